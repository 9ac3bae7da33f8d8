package com.qx.student.bean;

public class ClassPlanBean {
    public String day;//日期
    public String classcount;//课时计划数
    public String week; //“星期二”
}
