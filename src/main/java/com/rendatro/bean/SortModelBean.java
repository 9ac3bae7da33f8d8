/*
 * Holds a set of feature switches and settings for one entry identified by code and label, with a
 * parent code, sort letters, tree status and storage server details. The flags are a mix of
 * nullable Integer, primitive int and String fields. Each accessor only reads or writes its field,
 * and fields declared between accessors do not affect behaviour.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class SortModelBean implements Serializable {

	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 是否可以买车
	 */
    private Integer buyCarEntrance;
    
    /**
     * Integer flags may be null when unset; a caller that unboxes one, as in getBuyCarEntrance()
     * == 1, throws NullPointerException in that case.
     */
    public Integer getBuyCarEntrance() {
		return buyCarEntrance;
	}

	public void setBuyCarEntrance(Integer buyCarEntrance) {
		this.buyCarEntrance = buyCarEntrance;
	}

	/**
	 * cityChangeEntrance and cityChangeEntranceNew are separate fields with no link between them.
	 */
	private Integer cityChangeEntrance;
    
    private Integer cityChangeEntranceNew;
    
    public Integer getCityChangeEntranceNew() {
		return cityChangeEntranceNew;
	}

	public void setCityChangeEntranceNew(Integer cityChangeEntranceNew) {
		this.cityChangeEntranceNew = cityChangeEntranceNew;
	}

	/**
	 * 是否需要 学员确认课时
	 */
	private Integer classHourConfirm;
    private String code;
    
    /**
     * customerEntrance and jgVisitEntrance are Strings, unlike the numeric entrance flags, so they
     * hold text and are never converted here.
     */
    private String customerEntrance;
	private String extraTabs;
    private int hotArea;
	

	/**
	 * isOpen is an int that defaults to 0 and is kept apart from the String openFlag below;
	 * nothing keeps the two consistent.
	 */
	private int isOpen;

    private String jgVisitEntrance;

    private String label;

    private int mnksEntrance;

	public int getMnksEntrance() {
		return mnksEntrance;
	}

	public void setMnksEntrance(int mnksEntrance) {
		this.mnksEntrance = mnksEntrance;
	}

    private int mobileEntrance;
    
    //是否开通
    private String openFlag;
    
    public String getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	}

	/**
	 * parentCode and code are plain strings; no lookup or check between them happens here.
	 */
	private String parentCode;
    private int  promoterEntrance;
    /** 是否可以推荐 */
    private Integer recommendEntrance;
    
    public Integer getRecommendEntrance() {
		return recommendEntrance;
	}

	public void setRecommendEntrance(Integer recommendEntrance) {
		this.recommendEntrance = recommendEntrance;
	}

	private Integer shopEntrance;
    
    public Integer getShopEntrance() {
		return shopEntrance;
	}

	public void setShopEntrance(Integer shopEntrance) {
		this.shopEntrance = shopEntrance;
	}

	private String sortLetters;

	public String getSortLetters() {
        return this.sortLetters;
    }

	public Integer getClassHourConfirm() {
		return classHourConfirm;
	}

	public void setClassHourConfirm(Integer classHourConfirm) {
		this.classHourConfirm = classHourConfirm;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCustomerEntrance() {
		return customerEntrance;
	}

	public void setCustomerEntrance(String customerEntrance) {
		this.customerEntrance = customerEntrance;
	}

	public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * storageServer and storageServerUrl are set independently; the URL is not derived from the
     * number.
     */
    private int storageServer;
    private String storageServerUrl;
    
    public String getStorageServerUrl() {
		return storageServerUrl;
	}

	public void setStorageServerUrl(String storageServerUrl) {
		this.storageServerUrl = storageServerUrl;
	}

	private String treeStatus;
    private Integer videoEntrance;

	public String getExtraTabs() {
		return extraTabs;
	}

	public void setExtraTabs(String extraTabs) {
		this.extraTabs = extraTabs;
	}

	public Integer getVideoEntrance() {
		return videoEntrance;
	}

	public void setVideoEntrance(Integer videoEntrance) {
		this.videoEntrance = videoEntrance;
	}

    public Integer getCityChangeEntrance(){
        return cityChangeEntrance;
	}
	public void setCityChangeEntrance(Integer cityChangeEntrance){
        this.cityChangeEntrance = cityChangeEntrance;
	}
    public int getHotArea() {
        return this.hotArea;
    }

    public int getIsOpen() {
        return this.isOpen;
    }

	public String getJgVisitEntrance() {
		return jgVisitEntrance;
	}

	public void setJgVisitEntrance(String jgVisitEntrance) {
		this.jgVisitEntrance = jgVisitEntrance;
	}

	public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns 0 when the value was never set, since the field is primitive.
     */
    public int getMobileEntrance() {
        return this.mobileEntrance;
    }

    /**
     * The setter takes an Integer but the field is an int, so setMobileEntrance(null) throws
     * NullPointerException on unboxing, while setMobileEntrance(1) stores 1.
     */
    public void setMobileEntrance(Integer mobileEntrance) {
        this.mobileEntrance = mobileEntrance;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getPromoterEntrance() {
        return this.promoterEntrance;
    }

    public void setPromoterEntrance(int promoterEntrance) {
        this.promoterEntrance = promoterEntrance;
    }

    public int getStorageServer() {
        return this.storageServer;
    }

    public void setStorageServer(int storageServer) {
        this.storageServer = storageServer;
    }

    public String getTreeStatus() {
        return this.treeStatus;
    }

    public void setTreeStatus(String treeStatus) {
        this.treeStatus = treeStatus;
    }

    public void setHotArea(int hotArea) {
        this.hotArea = hotArea;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
