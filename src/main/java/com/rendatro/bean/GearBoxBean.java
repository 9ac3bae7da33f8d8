/*
 * Holds two public String fields that code can reach directly or through the getters and setters;
 * with no explicit constructor, both start null.
 */
package com.rendatro.bean;

public class GearBoxBean {

    public String gearboxCd;
    public String gearboxLabel;

    public String getGearboxCd() {
        return gearboxCd;
    }

    public String getGearboxLabel() {
        return gearboxLabel;
    }

    public void setGearboxCd(String gearboxCd) {
        this.gearboxCd = gearboxCd;
    }

    public void setGearboxLabel(String gearboxLabel) {
        this.gearboxLabel = gearboxLabel;
    }
}
