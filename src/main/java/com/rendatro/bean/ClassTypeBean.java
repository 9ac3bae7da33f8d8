/*
 * Describes one class type with its code, label, pay and open flags, a ratio and gearbox lists.
 * Every field is public and also has a getter and setter, so both routes read and write the same
 * state.
 */
package com.rendatro.bean;

public class ClassTypeBean {
    /**
     * An int, so a value that was never set reads as 0 rather than null.
     */
    public int code;
    /**
     * Flags and ratio are strings; a ratio needs parsing before use in arithmetic.
     */
    public String label, isPay, floatRatio;
    /**
     * Each plural-named field is a single String; this class does not split them or keep them in
     * step.
     */
    public String gearboxLabels, isOpen, gearboxCds;

    public int getCode() {
        return code;
    }

    public String getFloatRatio() {
        return floatRatio;
    }

    public String getGearboxCds() {
        return gearboxCds;
    }

    public String getGearboxLabels() {
        return gearboxLabels;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFloatRatio(String floatRatio) {
        this.floatRatio = floatRatio;
    }

    public void setGearboxCds(String gearboxCds) {
        this.gearboxCds = gearboxCds;
    }

    public void setGearboxLabels(String gearboxLabels) {
        this.gearboxLabels = gearboxLabels;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
