/*
 * Groups four strings describing a product for a payment event. All are set by the only
 * constructor and can be replaced later through setters, with no validation.
 */
package com.qx.student.bean;

public class ProductPayEventBean {
    private String productName;//商品名称
    private String productFunctionPath;//支付功能页路径：学车服务页/学车进度页
    private String productFunction;//支付功能页/科目/其他
    private String productCarType;//车型

    /**
     * Arguments follow field order: name, function path, function, car type. All four are Strings,
     * so swapping two compiles silently and misreports the event.
     */
    public ProductPayEventBean(String productName, String productFunctionPath, String productFunction, String productCarType) {
        this.productName = productName;
        this.productFunctionPath = productFunctionPath;
        this.productFunction = productFunction;
        this.productCarType = productCarType;
    }

    public String getProductCarType() {
        return productCarType;
    }

    public String getProductFunction() {
        return productFunction;
    }

    public String getProductFunctionPath() {
        return productFunctionPath;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductCarType(String productCarType) {
        this.productCarType = productCarType;
    }

    public void setProductFunction(String productFunction) {
        this.productFunction = productFunction;
    }

    public void setProductFunctionPath(String productFunctionPath) {
        this.productFunctionPath = productFunctionPath;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
