/*
 * Wraps one list response: a message, a success flag kept as an int, a total count and a list of
 * Rows. Java serialization of it works only if Rows is also Serializable.
 */
package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;

public class ClassRecordBean implements Serializable {

    private String message;
    private List<Rows> rows;
    private int success;
    /**
     * total is stored on its own and is not derived from the size of rows.
     */
    private int total;

    public String getMessage() {
        return message;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public int getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
