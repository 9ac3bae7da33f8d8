/*
 * Carries one entrance's function code and name, its subject, a paid flag and the list of purchase
 * options as ExamVideoPayListBean entries, all set and read through plain accessors.
 */
package com.qx.student.bean;

import java.util.List;

public class EntranceSkuBean {

    private List<ExamVideoPayListBean> appSKUListVO;
    private String funCode;
    private String funName;
    /**
     * A primitive boolean, so it reads false until set; data that leaves it out cannot be told
     * apart from an explicit false.
     */
    private boolean paid;
    private String subject;

    public List<ExamVideoPayListBean> getAppSKUListVO() {
        return appSKUListVO;
    }

    public String getFunCode() {
        return funCode;
    }

    public String getFunName() {
        return funName;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setAppSKUListVO(List<ExamVideoPayListBean> appSKUListVO) {
        this.appSKUListVO = appSKUListVO;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
