/*
 * Carries a few exam and training values as private fields with plain accessors; it implements
 * Serializable so an instance can be written with Java serialization, and its fields are all
 * Strings or a boolean.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class ConfirmBean implements Serializable {
    private String examname;
    private String toatltenor;
    private String totaltime;
    private boolean train;
    private String trainid;

    public String getExamname() {
        return this.examname;
    }

    public String getToatltenor() {
        return this.toatltenor;
    }

    public String getTotaltime() {
        return this.totaltime;
    }

    public String getTrainid() {
        return this.trainid;
    }

    /**
     * The boolean uses the is-prefix accessor, so bean tools see a property named train; it
     * defaults to false.
     */
    public boolean isTrain() {
        return this.train;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }

    public void setToatltenor(String toatltenor) {
        this.toatltenor = toatltenor;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public void setTrain(boolean train) {
        this.train = train;
    }

    public void setTrainid(String trainid) {
        this.trainid = trainid;
    }
}
