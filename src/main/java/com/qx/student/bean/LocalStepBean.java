package com.qx.student.bean;

/**
 * A step of the training notice, built in the app: its title and its text.
 */
public class LocalStepBean {

    private String title;
    private String content;

    public LocalStepBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
