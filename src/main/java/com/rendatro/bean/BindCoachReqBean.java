/*
 * Wraps a BindCoachBean with a separate cid; serializing it also serializes the nested binding,
 * which is Serializable too.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class BindCoachReqBean implements Serializable {

    private BindCoachBean bsUserBind;
    private long cid;

    public BindCoachBean getBsUserBind() {
        return bsUserBind;
    }

    public void setBsUserBind(BindCoachBean bsUserBind) {
        this.bsUserBind = bsUserBind;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

}
