/*
 * Holds the detail record of one driving school: identity and licensing strings, contact data,
 * status and flag values, counts of staff and cars, classroom areas, and a nested FacilityInfoDTO
 * of on-site facilities. Every field is a String or a boxed Double with a plain getter and setter,
 * so a missing value reads as null. Nothing is derived, validated or cross-checked between fields.
 * Flags, counts, levels and sort keys all share the Double type, which decides how callers must
 * compare them.
 */
package com.qx.student.bean;

// 驾校信息
public class SchoolInfoDetailBean {

    /**
     * The id is a String, so it is compared with equals. The class defines no equals or hashCode,
     * so two beans with the same id are still distinct keys in sets and maps.
     */
    private String id;
    private String name;
    private String shortName;
    /**
     * The school number is kept as a String, so leading zeros and non-digit characters survive as
     * received.
     */
    private String schoolNum; //校区编号
    private String address; //地址
    private String schoolType; //驾校类型
    private String businessLicenseNo; //营业执照号
    private String socialCreditCode; //社会信用代码
    private String licenseKey; //许可证号
    /**
     * Dates and times here stay unparsed Strings with no enforced format, so any ordering on them
     * is plain string order unless the caller parses them first.
     */
    private String licenseDate; //发证日期
    private String legalRepresent; //法人
    private String businessScope; //业务范围
    /**
     * The phone is a String, which keeps leading zeros, plus signs and separators that a numeric
     * type would drop.
     */
    private String phone; //紧急联系电话
    private String contact; //联系人
    private String postcode; //校区邮编
    /**
     * Status and level codes are Doubles, so a code received as 1 is held as 1.0.
     * Double.valueOf(1).equals(getRecordStatus()) then succeeds, while equals against Integer 1 is
     * false because the boxed types differ.
     */
    private Double recordStatus; //备案状态
    private Double operatingStatus; //经营状态
    private Double classificationLevel; //分级
    /**
     * sort is only stored here; callers that order schools by it must handle null before unboxing.
     */
    private Double sort; // 排序
    /**
     * The is-prefixed fields hold flags as Doubles rather than booleans, so a test such as
     * getIsDisplay() == 1 unboxes the value and throws NullPointerException when the field was
     * never set.
     */
    private Double isDisplay; // 是否显示
    private String description; //校区描述
    /**
     * bannerImg and bannerImgUrl are separate Strings, and neither is built from the other here.
     */
    private String bannerImg; //照片
    private String createTime;
    private String updateTime;
    private String bannerImgUrl;
    /**
     * Counts are Doubles as well, so a total of 12 coaches is held as 12.0 and needs casting or
     * formatting to show as a whole number.
     */
    private Double totalCoachCnt; //总教练
    private Double totalSafetyCnt; //总安全员
    private Double totalCoachCar; // 总教练车
    /**
     * Area values carry no unit in this class. totalClassroomArea is not computed from
     * theoryClassroomArea, and each is set on its own.
     */
    private Double totalClassroomArea; // 总教室面积
    private Double theoryClassroomArea; // 理论教室
    private Double isClassroomTheoryTeach; // 教室理论教学
    private Double isSimulateTeach;//模拟器教学
    private Double isNetTheoryTeach;//网络远程教学
    private Double totalAuditorCnt; //考核员数量
    private Double isPracticalTeach; //有无培训场地
    /**
     * Like the other areas, this value has no unit and no check, and it has no field comment of
     * its own.
     */
    private Double totalCoachArea;
    private Double isMineDisplay; // 正式培训
    private Double isShare; //是否可分享驾校
    /**
     * The area code stays a String; it is not looked up or validated here.
     */
    private String areaCode;//所属区域
    /**
     * Holds the nested facility flags, which are null until set, so callers must check this before
     * calling its getters.
     */
    private FacilityInfoDTO facilityInfo;


    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public String getBusinessLicenseNo() {
        return businessLicenseNo;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public Double getClassificationLevel() {
        return classificationLevel;
    }

    public String getContact() {
        return contact;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored nested object itself, so changes made through it show up in this bean.
     */
    public FacilityInfoDTO getFacilityInfo() {
        return facilityInfo;
    }

    public String getId() {
        return id;
    }

    public Double getIsClassroomTheoryTeach() {
        return isClassroomTheoryTeach;
    }

    public Double getIsDisplay() {
        return isDisplay;
    }

    public Double getIsMineDisplay() {
        return isMineDisplay;
    }

    public Double getIsNetTheoryTeach() {
        return isNetTheoryTeach;
    }

    public Double getIsPracticalTeach() {
        return isPracticalTeach;
    }

    public Double getIsShare() {
        return isShare;
    }

    public Double getIsSimulateTeach() {
        return isSimulateTeach;
    }

    public String getLegalRepresent() {
        return legalRepresent;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getName() {
        return name;
    }

    public Double getOperatingStatus() {
        return operatingStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public Double getRecordStatus() {
        return recordStatus;
    }

    public String getSchoolNum() {
        return schoolNum;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public Double getSort() {
        return sort;
    }

    public Double getTheoryClassroomArea() {
        return theoryClassroomArea;
    }

    public Double getTotalAuditorCnt() {
        return totalAuditorCnt;
    }

    public Double getTotalClassroomArea() {
        return totalClassroomArea;
    }

    public Double getTotalCoachArea() {
        return totalCoachArea;
    }

    public Double getTotalCoachCar() {
        return totalCoachCar;
    }

    public Double getTotalCoachCnt() {
        return totalCoachCnt;
    }

    public Double getTotalSafetyCnt() {
        return totalSafetyCnt;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public void setBusinessLicenseNo(String businessLicenseNo) {
        this.businessLicenseNo = businessLicenseNo;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setClassificationLevel(Double classificationLevel) {
        this.classificationLevel = classificationLevel;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFacilityInfo(FacilityInfoDTO facilityInfo) {
        this.facilityInfo = facilityInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsClassroomTheoryTeach(Double isClassroomTheoryTeach) {
        this.isClassroomTheoryTeach = isClassroomTheoryTeach;
    }

    public void setIsDisplay(Double isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setIsMineDisplay(Double isMineDisplay) {
        this.isMineDisplay = isMineDisplay;
    }

    public void setIsNetTheoryTeach(Double isNetTheoryTeach) {
        this.isNetTheoryTeach = isNetTheoryTeach;
    }

    public void setIsPracticalTeach(Double isPracticalTeach) {
        this.isPracticalTeach = isPracticalTeach;
    }

    public void setIsShare(Double isShare) {
        this.isShare = isShare;
    }

    public void setIsSimulateTeach(Double isSimulateTeach) {
        this.isSimulateTeach = isSimulateTeach;
    }

    public void setLegalRepresent(String legalRepresent) {
        this.legalRepresent = legalRepresent;
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatingStatus(Double operatingStatus) {
        this.operatingStatus = operatingStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRecordStatus(Double recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setSchoolNum(String schoolNum) {
        this.schoolNum = schoolNum;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    public void setSort(Double sort) {
        this.sort = sort;
    }

    public void setTheoryClassroomArea(Double theoryClassroomArea) {
        this.theoryClassroomArea = theoryClassroomArea;
    }

    public void setTotalAuditorCnt(Double totalAuditorCnt) {
        this.totalAuditorCnt = totalAuditorCnt;
    }

    public void setTotalClassroomArea(Double totalClassroomArea) {
        this.totalClassroomArea = totalClassroomArea;
    }

    public void setTotalCoachArea(Double totalCoachArea) {
        this.totalCoachArea = totalCoachArea;
    }

    public void setTotalCoachCar(Double totalCoachCar) {
        this.totalCoachCar = totalCoachCar;
    }

    public void setTotalCoachCnt(Double totalCoachCnt) {
        this.totalCoachCnt = totalCoachCnt;
    }

    public void setTotalSafetyCnt(Double totalSafetyCnt) {
        this.totalSafetyCnt = totalSafetyCnt;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Records facility availability with one nullable Double per kind of facility; the class gives
     * no meaning to particular values. As with the outer flags, unboxing an unset value throws
     * NullPointerException.
     */
    public static class FacilityInfoDTO {

        private Double shop; // 商店
        private Double locker; //储物柜
        private Double internetBar; // 网吧
        private Double bathroom; // 浴室
        private Double cofferShop; // 咖啡厅
        private Double restArea; // 休息区
        private Double freeNet; // 免费无线网络
        private Double canteen; // 餐厅

        public Double getBathroom() {
            return bathroom;
        }

        public Double getCanteen() {
            return canteen;
        }

        public Double getCofferShop() {
            return cofferShop;
        }

        public Double getFreeNet() {
            return freeNet;
        }

        public Double getInternetBar() {
            return internetBar;
        }

        public Double getLocker() {
            return locker;
        }

        public Double getRestArea() {
            return restArea;
        }

        public Double getShop() {
            return shop;
        }

        public void setBathroom(Double bathroom) {
            this.bathroom = bathroom;
        }

        public void setCanteen(Double canteen) {
            this.canteen = canteen;
        }

        public void setCofferShop(Double cofferShop) {
            this.cofferShop = cofferShop;
        }

        public void setFreeNet(Double freeNet) {
            this.freeNet = freeNet;
        }

        public void setInternetBar(Double internetBar) {
            this.internetBar = internetBar;
        }

        public void setLocker(Double locker) {
            this.locker = locker;
        }

        public void setRestArea(Double restArea) {
            this.restArea = restArea;
        }

        public void setShop(Double shop) {
            this.shop = shop;
        }
    }
}
