/*
 * Holds one page of DriveExamInfoBean rows plus a total count. rows starts as an empty list, so
 * getRows returns non-null unless setRows(null) is called.
 */
package com.qx.student.bean;

import java.util.ArrayList;
import java.util.List;

public class DriveExamPageInfoBean {

    private int total;

    private List<DriveExamInfoBean> rows = new ArrayList<>();

    public List<DriveExamInfoBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<DriveExamInfoBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
