/*
 * Holds city and province codes and names plus two more strings. The fields are public, so code
 * can read and write them directly or through the matching getters and setters, which add no
 * checks.
 */
package com.rendatro.bean;

public class FlutterCityInfo {

    public String namePinyin;
    public String funcCityName;
    public String funcCityCode;
    public String funcProvinceCode;
    public String funcProvinceName;
    public String tagIndex;

    /**
     * Sets only the city name, city code and province code; namePinyin, funcProvinceName and
     * tagIndex stay null until they are assigned or set.
     */
    public FlutterCityInfo(String funcCityName, String funcCityCode, String funcProvinceCode) {
        this.funcCityName = funcCityName;
        this.funcCityCode = funcCityCode;
        this.funcProvinceCode = funcProvinceCode;
    }

    public String getFuncCityCode() {
        return funcCityCode;
    }

    public String getFuncCityName() {
        return funcCityName;
    }

    public String getFuncProvinceCode() {
        return funcProvinceCode;
    }

    public String getFuncProvinceName() {
        return funcProvinceName;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getTagIndex() {
        return tagIndex;
    }

    public void setFuncCityCode(String funcCityCode) {
        this.funcCityCode = funcCityCode;
    }

    public void setFuncCityName(String funcCityName) {
        this.funcCityName = funcCityName;
    }

    public void setFuncProvinceCode(String funcProvinceCode) {
        this.funcProvinceCode = funcProvinceCode;
    }

    public void setFuncProvinceName(String funcProvinceName) {
        this.funcProvinceName = funcProvinceName;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setTagIndex(String tagIndex) {
        this.tagIndex = tagIndex;
    }
}
