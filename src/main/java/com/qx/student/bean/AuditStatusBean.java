/*
 * Holds a student's submitted registration record and its review state, and turns coded fields
 * into display text. The status field drives both getStatusText and isEnableModify. getCardTypeStr
 * and getDriveTypeStr map the idtype and drivecartype codes to labels, and return an empty string
 * for blank or unlisted codes. Instances pass between Android components as a Parcelable:
 * writeToParcel and the Parcel constructor must handle the same sixteen fields in the same order,
 * and CREATOR is the hook the framework uses to rebuild them.
 */
package com.qx.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class AuditStatusBean implements Parcelable {
    /**
     * 0-待审核 1-审核通过 2-审核不通过
     */
    private int status = -1;
    private String address;
    private String studentname;
    private int sex;
    private String photo;
    private String remark;
    private String schoolcode;
    private String drivecartype;
    private String schoolname;
    private String sid;
    private String idtype;
    private String nationality;
    private String phone;
    private String studenttype;
    private String idphoto;
    private String idnum;

    /**
     * Must be declared explicitly, because the Parcel constructor below removes the implicit
     * no-argument one; leaves status at -1 and every other field null or 0.
     */
    public AuditStatusBean() {
    }

    public String getAddress() {
        return address;
    }

    /**
     * Maps idtype to its Chinese certificate label with a string switch. The blank check comes
     * first because switching on a null String throws NullPointerException. A code not listed,
     * such as "zjlx13", falls through to the empty string, the same result as a blank idtype.
     */
    public String getCardTypeStr() {
        if (AppUtils.isBlank(idtype)) {
            return "";
        }
        switch (idtype) {
            case "zjlx01":
                return "军官证";
            case "zjlx03":
                return "其他";
            case "zjlx04":
                return "士兵证";
            case "zjlx11":
                return "驻华机构证明";
            case "zjlx12":
                return "居民暂住证明";
            case "zjlx08":
                return "军民户口薄";
            case "zjlx09":
                return "组织机构代码证书";
            case "zjlx02":
                return "护照";
            case "zjlx00":
                return "身份证";
            case "zjlx05":
                return "外交人员身份证";
            case "zjlx06":
                return "军官离退休证";
            case "zjlx07":
                return "单位注销证明";
            case "zjlx10":
                return "临时居民身份证";
        }
        return "";
    }

    /**
     * Maps the codes dct01..dct16 to licence class letters, e.g. "dct06" gives "C1" and "dct16"
     * gives "C5", so code order does not follow letter order. Blank or unknown codes give "", and
     * the blank check keeps a null out of the switch.
     */
    public String getDriveTypeStr() {
        if (AppUtils.isBlank(drivecartype)) {
            return "";
        }
        switch (drivecartype) {
            case "dct01":
                return "A1";
            case "dct02":
                return "A2";
            case "dct03":
                return "A3";
            case "dct04":
                return "B1";
            case "dct05":
                return "B2";
            case "dct06":
                return "C1";
            case "dct07":
                return "C2";
            case "dct08":
                return "C3";
            case "dct09":
                return "C4";
            case "dct10":
                return "D";
            case "dct11":
                return "E";
            case "dct12":
                return "F";
            case "dct13":
                return "M";
            case "dct14":
                return "N";
            case "dct15":
                return "P";
            case "dct16":
                return "C5";
        }
        return "";
    }

    public String getDrivecartype() {
        return drivecartype;
    }

    public String getIdnum() {
        return idnum;
    }

    public String getIdphoto() {
        return idphoto;
    }

    public String getIdtype() {
        return idtype;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public int getSex() {
        return sex;
    }

    public String getSid() {
        return sid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status 0, and any value other than 1 or 2 (including the initial -1), all show as pending
     * (待审核), so this text alone cannot tell an unset status from a pending one.
     */
    public String getStatusText() {
        if (status == 0) {
            return "待审核";
        } else if (status == 2) {
            return "审核不通过";
        } else if (status == 1) {
            return "审核通过";
        } else {
            return "待审核";
        }
    }

    public String getStudentname() {
        return studentname;
    }

    public String getStudenttype() {
        return studenttype;
    }

    /**
     * True only when status is outside 0, 1 and 2, for example the initial -1 before a record is
     * loaded; each of the three known states returns false.
     */
    public boolean isEnableModify() {
        return status != 1 && status != 0 && status != 2;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDrivecartype(String drivecartype) {
        this.drivecartype = drivecartype;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setIdphoto(String idphoto) {
        this.idphoto = idphoto;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public void setStudenttype(String studenttype) {
        this.studenttype = studenttype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.address);
        dest.writeString(this.studentname);
        dest.writeInt(this.sex);
        dest.writeString(this.photo);
        dest.writeString(this.remark);
        dest.writeString(this.schoolcode);
        dest.writeString(this.drivecartype);
        dest.writeString(this.schoolname);
        dest.writeString(this.sid);
        dest.writeString(this.idtype);
        dest.writeString(this.nationality);
        dest.writeString(this.phone);
        dest.writeString(this.studenttype);
        dest.writeString(this.idphoto);
        dest.writeString(this.idnum);
    }

    /**
     * Reads the parcel in exactly the order writeToParcel wrote it, with readInt for the two int
     * fields and readString for the rest.
     */
    public AuditStatusBean(Parcel in) {
        this.status = in.readInt();
        this.address = in.readString();
        this.studentname = in.readString();
        this.sex = in.readInt();
        this.photo = in.readString();
        this.remark = in.readString();
        this.schoolcode = in.readString();
        this.drivecartype = in.readString();
        this.schoolname = in.readString();
        this.sid = in.readString();
        this.idtype = in.readString();
        this.nationality = in.readString();
        this.phone = in.readString();
        this.studenttype = in.readString();
        this.idphoto = in.readString();
        this.idnum = in.readString();
    }

    /**
     * Static creator that the Android framework looks up by name to unparcel this type;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<AuditStatusBean> CREATOR = new Parcelable.Creator<AuditStatusBean>() {
        @Override
        public AuditStatusBean createFromParcel(Parcel source) {
            return new AuditStatusBean(source);
        }

        @Override
        public AuditStatusBean[] newArray(int size) {
            return new AuditStatusBean[size];
        }
    };
}
