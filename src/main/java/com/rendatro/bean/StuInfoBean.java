/*
 * Holds one student record as a mutable set of properties, each read and written through a getter
 * and setter that only returns or assigns its field. Nearly every value, dates and flags included,
 * is kept as a String with no parsing, checking or defaulting, so a property that was never set
 * reads as null. train_price is an int and reads as 0, and the two image properties hold object
 * references. No accessor depends on another and properties can be set in any order; there is no
 * synchronization, so one instance shared across threads needs outside coordination.
 */
package com.rendatro.bean;

/**
 * Accessor names copy the field names exactly, underscores and unusual capitalization included
 * (getCreate_date, getRegistered_NationalFlag, getJump_fromarea). Any reflection- or name-based
 * mapping of this bean sees those spellings, so renaming a field or accessor changes the property
 * name it is matched under.
 */
public class StuInfoBean {
    /**
     * 开户行
     */
    private String acctBank;
    private String address;
    /**
     * Kept as raw text, like birthday, create_date, fstdrilicdate and update_date. No format is
     * imposed, so comparing or sorting dates needs parsing by the caller. A plain string
     * comparison orders them correctly only if every value shares one fixed-width layout, such as
     * year, then month, then day.
     */
    private String applydate;
    private String bankaccount;
    /**
     * This flag, like contractflag, registered_Flag, isOpenRobotCoach and isotherprovince, is a
     * String rather than a boolean. Callers must compare the text themselves and handle null as a
     * separate, unset case.
     */
    private String bankaccountflag;
    private String bankchannelid;
    private String birthday;
    private String busitype;
    private String cardstu;
    private String cardtype;
    private String certproclass;
    private String cityCode;
    private String cityName;
    private String contractflag;
    private String create_date ;
    private String drilicnum;
    private String fstdrilicdate;
    /**
     * Held by reference: the setter stores the object passed in and the getter hands back that
     * same object. Changes made to it through either side are therefore seen by every holder, and
     * null is accepted.
     */
    private HeadImgVO headImgVO;
    private String iccardcode;
    private String idcard;
    private String isOpenRobotCoach;
    private String isotherprovince;
    private String jump_fromarea;
    private String myCoaConfirmFlag;
    private String name ;
    private String nationality ;
    private String package_id;
    private String package_name;
    private String phone;
    private String registered_Flag;
    private String registered_NationalFlag;
    private String schoolid;
    private String sex;
    private String sid;
    /**
     * Same reference handling as headImgVO: no copy is made on set or get.
     */
    private SignNoteImgVO signNoteImgVO ;
    private String status ;
    private String stuConfirmCoachName ;
    private String stuConfirmCoachPhone ;
    private String stuchargemode;
    /**
     * studentnum and stunum are independent fields, and nothing here keeps them equal. Code that
     * sets one and reads the other gets whatever was stored separately, or null.
     */
    private String studentnum;
    private String studenttype ;
    private String stunum ;
    private String subject ;
    private String teachplanId;
    /**
     * The only primitive field, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0, whereas the String fields read as null when unset.
     */
    private int train_price;
    private String traintype ;
    private String update_date ;

    public String getAcctBank() {
        return acctBank;
    }

    public void setAcctBank(String acctBank) {
        this.acctBank = acctBank;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getBankaccountflag() {
        return bankaccountflag;
    }

    public void setBankaccountflag(String bankaccountflag) {
        this.bankaccountflag = bankaccountflag;
    }

    public String getBankchannelid() {
        return bankchannelid;
    }

    public void setBankchannelid(String bankchannelid) {
        this.bankchannelid = bankchannelid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBusitype() {
        return busitype;
    }

    public void setBusitype(String busitype) {
        this.busitype = busitype;
    }

    public String getCardstu() {
        return cardstu;
    }

    public void setCardstu(String cardstu) {
        this.cardstu = cardstu;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getCertproclass() {
        return certproclass;
    }

    public void setCertproclass(String certproclass) {
        this.certproclass = certproclass;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContractflag() {
        return contractflag;
    }

    public void setContractflag(String contractflag) {
        this.contractflag = contractflag;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getDrilicnum() {
        return drilicnum;
    }

    public void setDrilicnum(String drilicnum) {
        this.drilicnum = drilicnum;
    }

    public String getFstdrilicdate() {
        return fstdrilicdate;
    }

    public void setFstdrilicdate(String fstdrilicdate) {
        this.fstdrilicdate = fstdrilicdate;
    }

    public HeadImgVO getHeadImgVO() {
        return headImgVO;
    }

    public void setHeadImgVO(HeadImgVO headImgVO) {
        this.headImgVO = headImgVO;
    }

    public String getIccardcode() {
        return iccardcode;
    }

    public void setIccardcode(String iccardcode) {
        this.iccardcode = iccardcode;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIsOpenRobotCoach() {
        return isOpenRobotCoach;
    }

    public void setIsOpenRobotCoach(String isOpenRobotCoach) {
        this.isOpenRobotCoach = isOpenRobotCoach;
    }

    public String getIsotherprovince() {
        return isotherprovince;
    }

    public void setIsotherprovince(String isotherprovince) {
        this.isotherprovince = isotherprovince;
    }

    public String getJump_fromarea() {
        return jump_fromarea;
    }

    public void setJump_fromarea(String jump_fromarea) {
        this.jump_fromarea = jump_fromarea;
    }

    public String getMyCoaConfirmFlag() {
        return myCoaConfirmFlag;
    }

    public void setMyCoaConfirmFlag(String myCoaConfirmFlag) {
        this.myCoaConfirmFlag = myCoaConfirmFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegistered_Flag() {
        return registered_Flag;
    }

    /**
     * Stores the text as given; registered_Flag and registered_NationalFlag are set separately,
     * and neither setter changes the other.
     */
    public void setRegistered_Flag(String registered_Flag) {
        this.registered_Flag = registered_Flag;
    }

    public String getRegistered_NationalFlag() {
        return registered_NationalFlag;
    }

    public void setRegistered_NationalFlag(String registered_NationalFlag) {
        this.registered_NationalFlag = registered_NationalFlag;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public SignNoteImgVO getSignNoteImgVO() {
        return signNoteImgVO;
    }

    public void setSignNoteImgVO(SignNoteImgVO signNoteImgVO) {
        this.signNoteImgVO = signNoteImgVO;
    }

    /**
     * This status is a String, while StudentAccountInfoBean holds its status as an int, so code
     * copying a value between the two beans must convert it, and a null here has no int
     * equivalent.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStuConfirmCoachName() {
        return stuConfirmCoachName;
    }

    public void setStuConfirmCoachName(String stuConfirmCoachName) {
        this.stuConfirmCoachName = stuConfirmCoachName;
    }

    public String getStuConfirmCoachPhone() {
        return stuConfirmCoachPhone;
    }

    public void setStuConfirmCoachPhone(String stuConfirmCoachPhone) {
        this.stuConfirmCoachPhone = stuConfirmCoachPhone;
    }

    public String getStuchargemode() {
        return stuchargemode;
    }

    public void setStuchargemode(String stuchargemode) {
        this.stuchargemode = stuchargemode;
    }

    public String getStudentnum() {
        return studentnum;
    }

    public void setStudentnum(String studentnum) {
        this.studentnum = studentnum;
    }

    public String getStudenttype() {
        return studenttype;
    }

    public void setStudenttype(String studenttype) {
        this.studenttype = studenttype;
    }

    public String getStunum() {
        return stunum;
    }

    public void setStunum(String stunum) {
        this.stunum = stunum;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeachplanId() {
        return teachplanId;
    }

    public void setTeachplanId(String teachplanId) {
        this.teachplanId = teachplanId;
    }

    public int getTrain_price() {
        return train_price;
    }

    /**
     * Any int is stored, negative values included; no range check is made.
     */
    public void setTrain_price(int train_price) {
        this.train_price = train_price;
    }

    public String getTraintype() {
        return traintype;
    }

    public void setTraintype(String traintype) {
        this.traintype = traintype;
    }

    public String getUpdate_date() {
        return update_date;
    }

    /**
     * Nothing here refreshes update_date or create_date when other setters run; they change only
     * when set explicitly.
     */
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
}
