package com.qx.student.bean;

/**
 * type "1" means the theory order goes to the activity page instead of being paid.
 */
public class TheoryAccount2ActivityBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
