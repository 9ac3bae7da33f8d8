/*
 * Holds a title and an image address in public fields, without accessors.
 */
package com.qx.student.bean;

public class ExamKnowledgeBean {
    public String title; //标题
    public String imgUrl;
}
