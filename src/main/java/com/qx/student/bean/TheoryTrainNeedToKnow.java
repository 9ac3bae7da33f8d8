/*
 * Holds three notice strings: content, a show type and a URL. The show type is kept as text, and
 * nothing here chooses between showing the content or the URL.
 */
package com.qx.student.bean;

/**
 * 课前须知
 */
public class TheoryTrainNeedToKnow {
    private String noticeContent;
    private String noticeShowType;
    private String noticeUrl;

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeShowType() {
        return noticeShowType;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeShowType(String noticeShowType) {
        this.noticeShowType = noticeShowType;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
