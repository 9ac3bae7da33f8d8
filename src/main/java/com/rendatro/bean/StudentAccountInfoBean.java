/*
 * Carries one student account record, with money amounts, bank details and card data, and lets
 * Android pass it between components as a Parcel. writeToParcel and the Parcel constructor handle
 * the same fields in the same order with matching types, and CREATOR calls that constructor to
 * rebuild instances on the receiving side. Around that pair, the class is a plain mutable bean
 * whose setters assign values without checking. It adds toString for a text dump and
 * getCardTypeDes to turn idtype into a label.
 */
package com.rendatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentAccountInfoBean implements Parcelable {
    private String acctBank; //账户银行
    private String acctNo;  //账户号
    private String cardnum; //学员登记卡号
    /**
     * Primitive, like cardStatus and idtype, so it reads 0 until it is set or read back from a
     * Parcel; the meaning of each number is not defined here.
     */
    private int status;  // 账户状态
    private String userFlag; //账户类型
    private String pointsAmount; //积分账户的金额信息
    /**
     * Money values are split across types: assureAmt, availBal and cashAmt are doubles, while
     * pointsAmount, otheramount, couponAmount and k1amount to k4amount are Strings. A total across
     * them needs the String values parsed, and the double values carry binary floating-point
     * rounding.
     */
    private double assureAmt;  //保证金账户的金额信息
    private String bankChannelId; //签约渠道编号
    private String resourceId;
    private String otheramount;
    private String acctName; //账户名
    private double availBal; //总额
    private String k1amount; //科一金额
    private double cashAmt; //现金账户的金额信息
    private int cardStatus; // 卡状态
    private String schoolcode;
    private String bankType;
    private String acctMobile;
    private int idtype;
    private String studentname;
    private String idnum;
    private String bankName;

    public String getAcctBank() {return acctBank;}

    public void setAcctBank(String acctBank) {
        this.acctBank = acctBank;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(String pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public double getAssureAmt() {
        return assureAmt;
    }

    public void setAssureAmt(double assureAmt) {
        this.assureAmt = assureAmt;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getOtheramount() {
        return otheramount;
    }

    public void setOtheramount(String otheramount) {
        this.otheramount = otheramount;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public double getAvailBal() {
        return availBal;
    }

    public void setAvailBal(double availBal) {
        this.availBal = availBal;
    }

    public String getK1amount() {
        return k1amount;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setK1amount(String k1amount) {
        this.k1amount = k1amount;
    }

    public double getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(double cashAmt) {
        this.cashAmt = cashAmt;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getAcctMobile() {
        return acctMobile;
    }

    public void setAcctMobile(String acctMobile) {
        this.acctMobile = acctMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Although declared after the accessors, these are ordinary instance fields. couponAmount,
     * cardType, k2amount to k4amount and isopen are all written to and read from the Parcel like
     * the fields above.
     */
    private String couponAmount;
    private String cardType;

    private String k2amount;
    private String k3amount;
    private String k4amount;
    /**
     * Written to the Parcel as one byte, 1 for true and 0 for false, and read back as true for any
     * nonzero byte.
     */
    private boolean isopen;

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getK2amount() {
        return k2amount;
    }

    public void setK2amount(String k2amount) {
        this.k2amount = k2amount;
    }

    public String getK3amount() {
        return k3amount;
    }

    public void setK3amount(String k3amount) {
        this.k3amount = k3amount;
    }

    public String getK4amount() {
        return k4amount;
    }

    public void setK4amount(String k4amount) {
        this.k4amount = k4amount;
    }

    /**
     * Named isIsopen because the field itself starts with "is"; JavaBeans introspection derives
     * the property name isopen from this accessor.
     */
    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    @Override
    public String toString() {
        // Follows the Parcel field order for the first entries but stops after schoolcode.
        // bankType, acctMobile, idtype, studentname, idnum, bankName and cardType never appear in
        // the output.
        return "StudentAccountInfoBean{" +
                "k4amount='" + k4amount + '\'' +
                ", isopen=" + isopen +
                ", k2amount='" + k2amount + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", acctBank='" + acctBank + '\'' +
                ", acctNo='" + acctNo + '\'' +
                ", cardnum='" + cardnum + '\'' +
                ", status=" + status +
                ", k3amount='" + k3amount + '\'' +
                ", userFlag='" + userFlag + '\'' +
                ", pointsAmount='" + pointsAmount + '\'' +
                ", assureAmt=" + assureAmt +
                ", bankChannelId='" + bankChannelId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", otheramount='" + otheramount + '\'' +
                ", acctName='" + acctName + '\'' +
                ", availBal=" + availBal +
                ", k1amount='" + k1amount + '\'' +
                ", cashAmt=" + cashAmt +
                ", cardStatus=" + cardStatus +
                ", schoolcode='" + schoolcode + '\'' +
                '}';
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Android finds this public static field by name when unparceling. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array whose slots are null.
     */
    public static final Creator<StudentAccountInfoBean> CREATOR = new Creator<StudentAccountInfoBean>() {
        @Override
        public StudentAccountInfoBean createFromParcel(Parcel in) {
            return new StudentAccountInfoBean(in);
        }

        @Override
        public StudentAccountInfoBean[] newArray(int size) {
            return new StudentAccountInfoBean[size];
        }
    };

    /**
     * Returns the same shared instance held in the static field.
     */
    public static Creator<StudentAccountInfoBean> getCREATOR() {
        return CREATOR;
    }

    public int getIdtype() {
        return idtype;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    /**
     * Stored without a range check; in the Parcel it travels as an int between acctMobile and
     * studentname.
     */
    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    /**
     * Maps idtype to a display label: 1 gives 居民身份证, 2 gives 护照 and 3 gives 军官证. Every other value
     * gives 其他, including the default 0 on a bean built with the no-arg constructor.
     */
    public String getCardTypeDes() {
        switch (this.idtype) {
            case 1:
                return "居民身份证";
            case 2:
                return "护照";
            case 3:
                return "军官证";
            default:
                return "其他";
        }
    }
    @Override
    public int describeContents() {
        // Returns 0 because no written value is a file descriptor; only Strings, ints, doubles and
        // one byte are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.k4amount);
        parcel.writeByte(this.isopen ? (byte) 1 : (byte) 0);
        parcel.writeString(this.k2amount);
        parcel.writeString(this.couponAmount);
        parcel.writeString(this.acctBank);
        parcel.writeString(this.acctNo);
        parcel.writeString(this.cardnum);
        parcel.writeInt(this.status);
        parcel.writeString(this.k3amount);
        parcel.writeString(this.userFlag);
        parcel.writeString(this.pointsAmount);
        parcel.writeDouble(this.assureAmt);
        parcel.writeString(this.bankChannelId);
        parcel.writeString(this.resourceId);
        parcel.writeString(this.otheramount);
        parcel.writeString(this.acctName);
        parcel.writeDouble(this.availBal);
        parcel.writeString(this.k1amount);
        parcel.writeDouble(this.cashAmt);
        parcel.writeInt(this.cardStatus);
        parcel.writeString(this.schoolcode);
        parcel.writeString(this.bankType);
        parcel.writeString(this.acctMobile);
        parcel.writeInt(this.idtype);
        parcel.writeString(this.studentname);
        parcel.writeString(this.idnum);
        parcel.writeString(this.bankName);
        parcel.writeString(this.cardType);
    }

    /**
     * Must mirror writeToParcel field by field. readString returns null where null was written, so
     * null Strings survive the round trip. A Parcel written with any other layout yields misplaced
     * values or a read failure.
     */
    public StudentAccountInfoBean(Parcel in){
        this.k4amount = in.readString();
        this.isopen = in.readByte() != 0;
        this.k2amount = in.readString();
        this.couponAmount = in.readString();
        this.acctBank = in.readString();
        this.acctNo = in.readString();
        this.cardnum = in.readString();
        this.status = in.readInt();
        this.k3amount = in.readString();
        this.userFlag = in.readString();
        this.pointsAmount = in.readString();
        this.assureAmt = in.readDouble();
        this.bankChannelId = in.readString();
        this.resourceId = in.readString();
        this.otheramount = in.readString();
        this.acctName = in.readString();
        this.availBal = in.readDouble();
        this.k1amount = in.readString();
        this.cashAmt = in.readDouble();
        this.cardStatus = in.readInt();
        this.schoolcode = in.readString();
        this.bankType = in.readString();
        this.acctMobile = in.readString();
        this.idtype = in.readInt();
        this.studentname = in.readString();
        this.idnum = in.readString();
        this.bankName = in.readString();
        this.cardType = in.readString();

    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor.
     * It leaves Strings null, numbers at 0 or 0.0, and isopen false.
     */
    public StudentAccountInfoBean() {

    }
}
