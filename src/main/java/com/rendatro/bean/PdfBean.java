/*
 * Holds two independent Strings, a link and an id, each null until set and stored without checks.
 */
package com.rendatro.bean;

public class PdfBean {
    private String pdfurl;/*pdfurl*/

    private String trainid;/*培训id*/

    public String getPdfurl() {
        return pdfurl;
    }

    public String getTrainid() {
        return trainid;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public void setTrainid(String trainid) {
        this.trainid = trainid;
    }
}
