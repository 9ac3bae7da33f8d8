/*
 * Parcelable record of one booking, holding twenty-two strings, one double price and two ints
 * behind plain getters and setters. getStateStr turns the int state into a Chinese label for
 * display. writeToParcel and the Parcel constructor copy every field in one shared sequence so an
 * instance can travel between Android components. Only state is interpreted here; statename,
 * typename and the other fields are passed through exactly as set.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentRecordBean implements Parcelable {

    private String trainexam;
    private String position;
    private String platform;
    private String reservedate;
    private String simreservetime;
    /**
     * The price is held as a double, so values such as 0.1 are not stored exactly; format it
     * before showing it.
     */
    private double totalprice;
    private String refundstatus;
    private String gssid;
    /**
     * state drives getStateStr; an unset record has state 0 and so shows the label 预约.
     */
    private int state;

    private String type;
    private String paytime;
    private String cratetime;
    private String ispayname;
    private String address;
    private String typename;
    private String isbankpay;
    private String ordertitle;
    private String statename;
    private String ispay;
    private String ordercode;
    private String bcsid;
    private String schoollocalname;
    private String platname;
    private String remark;
    /**
     * Second int field; it is written and read last in the parcel, after remark.
     */
    private int isxsstate;

    /**
     * The no-argument constructor leaves every string null, totalprice at 0.0 and both ints at 0.
     */
    public AppointmentRecordBean() {
    }

    public String getTrainexam() {
        return trainexam;
    }

    public String getPosition() {
        return position;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReservedate() {
        return reservedate;
    }

    public String getSimreservetime() {
        return simreservetime;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public String getRefundstatus() {
        return refundstatus;
    }

    public String getGssid() {
        return gssid;
    }

    public int getState() {
        return state;
    }

    /**
     * A switch maps state codes 0 to 8 to labels. Codes 0, 5 and 6 all give 预约, so the label alone
     * cannot tell them apart. For example, state 7 returns 预约处理中, while 9 or -1 falls to default
     * and returns an empty string, never null.
     */
    public String getStateStr() {
        String stateStr = "";
        switch (state) {
            case 0:
                stateStr = "预约";
                break;
            case 1:
                stateStr = "取消";
                break;
            case 2:
                stateStr = "完成";
                break;
            case 3:
                stateStr = "缺课";
                break;
            case 4:
                stateStr = "违规";
                break;
            case 5:
                stateStr = "预约";
                break;
            case 6:
                stateStr = "预约";
                break;
            case 7:
                stateStr = "预约处理中";
                break;
            case 8:
                stateStr = "预约作废";
                break;
            default:
                stateStr = "";
                break;
        }

        return stateStr;
    }

    public String getType() {
        return type;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getCratetime() {
        return cratetime;
    }

    public String getIspayname() {
        return ispayname;
    }

    public String getAddress() {
        return address;
    }

    public String getTypename() {
        return typename;
    }

    public String getIsbankpay() {
        return isbankpay;
    }

    public String getOrdertitle() {
        return ordertitle;
    }

    /**
     * statename is a separately stored string and is independent of getStateStr; nothing here
     * keeps the two in agreement.
     */
    public String getStatename() {
        return statename;
    }

    public String getIspay() {
        return ispay;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getBcsid() {
        return bcsid;
    }

    public String getSchoollocalname() {
        return schoollocalname;
    }

    public String getPlatname() {
        return platname;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsxsstate() {
        return isxsstate;
    }

    public void setTrainexam(String trainexam) {
        this.trainexam = trainexam;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReservedate(String reservedate) {
        this.reservedate = reservedate;
    }

    public void setSimreservetime(String simreservetime) {
        this.simreservetime = simreservetime;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public void setRefundstatus(String refundstatus) {
        this.refundstatus = refundstatus;
    }

    public void setGssid(String gssid) {
        this.gssid = gssid;
    }

    /**
     * Any int is accepted; a value outside 0 to 8 makes getStateStr return an empty string.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setCratetime(String cratetime) {
        this.cratetime = cratetime;
    }

    public void setIspayname(String ispayname) {
        this.ispayname = ispayname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setIsbankpay(String isbankpay) {
        this.isbankpay = isbankpay;
    }

    public void setOrdertitle(String ordertitle) {
        this.ordertitle = ordertitle;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setBcsid(String bcsid) {
        this.bcsid = bcsid;
    }

    public void setSchoollocalname(String schoollocalname) {
        this.schoollocalname = schoollocalname;
    }

    public void setPlatname(String platname) {
        this.platname = platname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsxsstate(int isxsstate) {
        this.isxsstate = isxsstate;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 25 fields in a fixed order that the Parcel constructor must read back
     * identically: strings with writeString, totalprice with writeDouble, and state and isxsstate
     * with writeInt. Swapping two lines in only one of the two methods shifts every later read,
     * for example reading state's int where a string is expected.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trainexam);
        dest.writeString(this.position);
        dest.writeString(this.platform);
        dest.writeString(this.reservedate);
        dest.writeString(this.simreservetime);
        // totalprice is the sixth value written, so the reader must call readDouble at that same
        // point.
        dest.writeDouble(this.totalprice);
        dest.writeString(this.refundstatus);
        dest.writeString(this.gssid);
        // state goes in as an int between gssid and type, and readInt must sit at the same place
        // when reading.
        dest.writeInt(this.state);
        dest.writeString(this.type);
        dest.writeString(this.paytime);
        dest.writeString(this.cratetime);
        dest.writeString(this.ispayname);
        dest.writeString(this.address);
        dest.writeString(this.typename);
        dest.writeString(this.isbankpay);
        dest.writeString(this.ordertitle);
        dest.writeString(this.statename);
        dest.writeString(this.ispay);
        dest.writeString(this.ordercode);
        dest.writeString(this.bcsid);
        dest.writeString(this.schoollocalname);
        dest.writeString(this.platname);
        dest.writeString(this.remark);
        dest.writeInt(this.isxsstate);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a reordered or missing
     * line here corrupts every field after it.
     */
    public AppointmentRecordBean(Parcel in) {
        this.trainexam = in.readString();
        this.position = in.readString();
        this.platform = in.readString();
        this.reservedate = in.readString();
        this.simreservetime = in.readString();
        this.totalprice = in.readDouble();
        this.refundstatus = in.readString();
        this.gssid = in.readString();
        this.state = in.readInt();
        this.type = in.readString();
        this.paytime = in.readString();
        this.cratetime = in.readString();
        this.ispayname = in.readString();
        this.address = in.readString();
        this.typename = in.readString();
        this.isbankpay = in.readString();
        this.ordertitle = in.readString();
        this.statename = in.readString();
        this.ispay = in.readString();
        this.ordercode = in.readString();
        this.bcsid = in.readString();
        this.schoollocalname = in.readString();
        this.platname = in.readString();
        this.remark = in.readString();
        this.isxsstate = in.readInt();
    }

    /**
     * Android rebuilds instances through this static CREATOR; newArray lets it create typed arrays
     * of the bean.
     */
    public static final Parcelable.Creator<AppointmentRecordBean> CREATOR = new Parcelable.Creator<AppointmentRecordBean>() {
        @Override
        public AppointmentRecordBean createFromParcel(Parcel source) {
            return new AppointmentRecordBean(source);
        }

        @Override
        public AppointmentRecordBean[] newArray(int size) {
            return new AppointmentRecordBean[size];
        }
    };
}
