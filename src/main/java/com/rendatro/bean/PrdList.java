/*
 * Describes one product listing as plain mutable fields with direct getters and setters and no
 * logic. Codes, names and times are unparsed Strings, prices are doubles and the owner is a long
 * id with a separate name. No field is derived from another, so any link between the price fields,
 * or between each code and its name, must be kept by callers.
 */
package com.rendatro.bean;

public class PrdList {
    private String areacode;/*地域码*/

    private String categoryId;/*品类code*/

    private String categoryName;/*品类名称*/

    /**
     * Times here are plain Strings; no format is enforced and nothing compares createTime with
     * updateTime.
     */
    private String createTime;/*创建时间*/

    /**
     * Nothing checks minProPrice <= proPrice <= maxProPrice; values such as min 50, price 40, max
     * 30 are stored as given.
     */
    private double maxProPrice;/*最大价格*/

    private String memo;/*描述*/

    private double minProPrice;/*最低价格*/

    /**
     * prdTarget and prdTargetName are set separately, as are categoryId and categoryName, and
     * resourceId and resourceName.
     */
    private String prdTarget;/*购买人群*/

    private String prdTargetName;/*购买人群*/

    private double proPrice;/*方案价格*/

    /**
     * Cut and increase are kept apart from proPrice; the class never applies them, so proPrice
     * stays what the caller set.
     */
    private double proPriceCut;/*商品减价*/

    private double proPriceIncrease;/*商品加价*/

    /**
     * A long id, 0 until set, paired with productBelongName; changing one never updates the other.
     */
    private long productBelong;/*产品归属人*/

    private String productBelongName;/*产品归属人*/

    /**
     * productCode and productId are two distinct Strings; neither is derived from the other.
     */
    private String productCode;/*对外商品code*/

    private String productId;/*系统产品编号*/

    private String resourceId;/*资源code*/

    private String resourceName;/*资源名称*/

    /**
     * Primitive boolean, false until set; it is not tied to saleableTime, which stays null unless
     * set.
     */
    private boolean saleable;

    private String saleableTime;/*上架时间*/

    private String shopId;/*团体code*/

    private String title;/*标题*/

    private String updateTime;/*更新时间*/

    public String getAreacode() {
        return areacode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getMaxProPrice() {
        return maxProPrice;
    }

    public String getMemo() {
        return memo;
    }

    public double getMinProPrice() {
        return minProPrice;
    }

    public String getPrdTarget() {
        return prdTarget;
    }

    public String getPrdTargetName() {
        return prdTargetName;
    }

    public double getProPrice() {
        return proPrice;
    }

    public double getProPriceCut() {
        return proPriceCut;
    }

    public double getProPriceIncrease() {
        return proPriceIncrease;
    }

    public long getProductBelong() {
        return productBelong;
    }

    public String getProductBelongName() {
        return productBelongName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    /**
     * Uses the get prefix for a boolean, so callers read it through getSaleable; there is no
     * isSaleable.
     */
    public boolean getSaleable() {
        return saleable;
    }

    public String getSaleableTime() {
        return saleableTime;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMaxProPrice(double maxProPrice) {
        this.maxProPrice = maxProPrice;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMinProPrice(double minProPrice) {
        this.minProPrice = minProPrice;
    }

    public void setPrdTarget(String prdTarget) {
        this.prdTarget = prdTarget;
    }

    public void setPrdTargetName(String prdTargetName) {
        this.prdTargetName = prdTargetName;
    }

    public void setProPrice(double proPrice) {
        this.proPrice = proPrice;
    }

    public void setProPriceCut(double proPriceCut) {
        this.proPriceCut = proPriceCut;
    }

    public void setProPriceIncrease(double proPriceIncrease) {
        this.proPriceIncrease = proPriceIncrease;
    }

    public void setProductBelong(long productBelong) {
        this.productBelong = productBelong;
    }

    public void setProductBelongName(String productBelongName) {
        this.productBelongName = productBelongName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setSaleable(boolean saleable) {
        this.saleable = saleable;
    }

    public void setSaleableTime(String saleableTime) {
        this.saleableTime = saleableTime;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
