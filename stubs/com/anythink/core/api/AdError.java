// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: why no ad was
// given. Every load here ends in a "no fill" error.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error every load gets here: no ad network is reachable, so no ad fills. */
    public static AdError noFill() {
        return new AdError("4001", "No Fill");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformMSG() {
        return "";
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ],desc[ " + desc + " ]";
    }
}
