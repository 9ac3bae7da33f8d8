/*
 * Holds a page of TrainEvaItem rows and an int total that is kept apart from the list size.
 * Because the class is Serializable, its rows must be serializable too when it is written out.
 */
package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点评列表bean
 */
public class TrainEvaBean implements Serializable {

    private List<TrainEvaItem> rows;
    private int total;

    public List<TrainEvaItem> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<TrainEvaItem> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
