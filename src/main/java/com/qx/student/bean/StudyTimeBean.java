package com.qx.student.bean;

/*
* 环形图表中,显示的实体类
* */
public class StudyTimeBean {
    /**
     * Every field is text, including the hour values, which callers must parse themselves.
     */
    public String applystatus;// 当前套状态

    public String showName;//显示的文字
    public String showTime;//学时
    public String showTimerated;//满学时

    public String cartype;//该类型的车型是否等于项目车型

}
