/*
 * Describes one SKU: id, name, description, label, memo, a discount string, a selling price, a
 * stored price sum, a transFactor and a list of PrdList entries. Nothing here computes one value
 * from another.
 */
package com.rendatro.bean;

import java.util.List;

public class Sku {
	/**
	 * The discount is kept as text and is never parsed into a number here.
	 */
	private String discount;
	private String labelId;
	private String memo;
	private List<PrdList> prdList;
	/**
	 * proPriceSum is only stored; it is not recalculated when prdList changes.
	 */
	private double proPriceSum;
	/**
	 * Prices are binary doubles, so decimal amounts are not exact: 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double sellPrice;
	private String skuDesc;
	private String skuId;
	private String skuName;
	private double transFactor;

	public String getDiscount() {
		return discount;
	}

	public String getLabelId() {
		return labelId;
	}

	public String getMemo() {
		return memo;
	}

	public List<PrdList> getPrdList() {
		return prdList;
	}

	public double getProPriceSum() {
		return proPriceSum;
	}

	public double getSellPrice() {
		return sellPrice;
	}

	public String getSkuDesc() {
		return skuDesc;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getSkuName() {
		return skuName;
	}

	public double getTransFactor() {
		return transFactor;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPrdList(List<PrdList> prdList) {
		this.prdList = prdList;
	}

	public void setProPriceSum(double proPriceSum) {
		this.proPriceSum = proPriceSum;
	}

	public void setSellPrice(double sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setSkuDesc(String skuDesc) {
		this.skuDesc = skuDesc;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setTransFactor(double transFactor) {
		this.transFactor = transFactor;
	}
}
