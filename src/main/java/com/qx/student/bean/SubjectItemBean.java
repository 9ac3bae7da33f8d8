package com.qx.student.bean;

/**
 * 模拟考试 - 考试规则 -type 数据
 * */
public class SubjectItemBean {

    /**
     * Both fields are public and mutable, even though they are only filled through the
     * constructor.
     */
    public String title;
    public int type;//0:C 1:A

    public SubjectItemBean(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
