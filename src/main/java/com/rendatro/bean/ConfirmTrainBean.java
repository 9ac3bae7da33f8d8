/*
 * Holds one entry's display values as Strings plus a selected flag, with a getter and setter for
 * each and no logic beyond storing and returning them.
 */
package com.rendatro.bean;

public class ConfirmTrainBean {
    /**
     * Fee, date and time are kept as text, so no number or date parsing happens here and
     * formatting is left to whatever sets them.
     */
    private String headurl;
    private String name;
    /**
     * Defaults to false; isSelected and setSelected are the only way to read or change it, since
     * the field is private.
     */
    private boolean selected;
    private String traindate;
    private String trainfee;
    private String trainsubject;
    private String traintime;

    public String getHeadurl() {
        return this.headurl;
    }

    public String getName() {
        return this.name;
    }

    public String getTraindate() {
        return this.traindate;
    }

    public String getTrainfee() {
        return this.trainfee;
    }

    public String getTrainsubject() {
        return this.trainsubject;
    }

    public String getTraintime() {
        return this.traintime;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTraindate(String traindate) {
        this.traindate = traindate;
    }

    public void setTrainfee(String trainfee) {
        this.trainfee = trainfee;
    }

    public void setTrainsubject(String trainsubject) {
        this.trainsubject = trainsubject;
    }

    public void setTraintime(String traintime) {
        this.traintime = traintime;
    }
}
