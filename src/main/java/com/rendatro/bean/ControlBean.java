/*
 * Serializable holder for three String values with plain accessors.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class ControlBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable after compatible changes to the
     * class; changing it makes older streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    private String beginDate;
    private String objType;
    private String timeType;

    public String getBeginDate() {
        return this.beginDate;
    }

    public String getObjType() {
        return this.objType;
    }

    public String getTimeType() {
        return this.timeType;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
