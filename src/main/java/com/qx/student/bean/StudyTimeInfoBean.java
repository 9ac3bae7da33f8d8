/*
 * Wraps one list of ExamStudyTimeInfoBean under bslist; the list is neither copied nor checked and
 * stays null until set.
 */
package com.qx.student.bean;

import java.util.List;

public class StudyTimeInfoBean {

    private List<ExamStudyTimeInfoBean> bslist;

    public List<ExamStudyTimeInfoBean> getBslist() {
        return bslist;
    }

    public void setBslist(List<ExamStudyTimeInfoBean> bslist) {
        this.bslist = bslist;
    }
}
