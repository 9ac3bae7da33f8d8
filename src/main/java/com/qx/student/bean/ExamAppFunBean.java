/*
 * Groups a list of ExamVideoProductBean products under the province and city codes, car type code,
 * part type code and function code they belong to. Every field starts null, and nothing here
 * checks or links the codes.
 */
package com.qx.student.bean;

import java.util.List;

public class ExamAppFunBean {

    /**
     * Held as one String despite the name; this class does not split it into separate codes.
     */
    private String appFunctionCodeArray;
    private String carTypeCode;
    private String cityCode;
    private List<ExamVideoProductBean> productVOS;
    private String provinceCode;
    private String transPartTypeCode;

    public String getAppFunctionCodeArray() {
        return appFunctionCodeArray;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Returns the live list, not a copy, and returns null if it was never set.
     */
    public List<ExamVideoProductBean> getProductVOS() {
        return productVOS;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getTransPartTypeCode() {
        return transPartTypeCode;
    }

    public void setAppFunctionCodeArray(String appFunctionCodeArray) {
        this.appFunctionCodeArray = appFunctionCodeArray;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProductVOS(List<ExamVideoProductBean> productVOS) {
        this.productVOS = productVOS;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setTransPartTypeCode(String transPartTypeCode) {
        this.transPartTypeCode = transPartTypeCode;
    }
}
