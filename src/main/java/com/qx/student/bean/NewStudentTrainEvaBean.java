/*
 * Holds one page of training evaluation items in rows together with an int total, with plain
 * getters and setters.
 */
package com.qx.student.bean;

import java.util.List;

/**
 * 学员培训评价列表bean
 */
public class NewStudentTrainEvaBean {

    private List<StudentTrainEvaItemBean> rows;
    /**
     * Stored separately from rows; nothing here keeps it equal to rows.size().
     */
    private int total;

    public List<StudentTrainEvaItemBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<StudentTrainEvaItemBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}
