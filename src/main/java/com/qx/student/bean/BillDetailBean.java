/*
 * Simple bill line with a subject name, amount and time; the empty constructor leaves money at 0.0
 * and the strings null, to be filled by direct field assignment.
 */
package com.qx.student.bean;

public class BillDetailBean {
    public String subjectName;
    public double money;
    public String time;

    public BillDetailBean() {
    }

    public BillDetailBean(String subjectName, double money, String time) {
        this.subjectName = subjectName;
        this.money = money;
        this.time = time;
    }
}
