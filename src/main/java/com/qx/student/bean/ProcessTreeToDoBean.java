/*
 * Holds three strings for a pending-item prompt, set together through the constructor and
 * changeable later through setters.
 */
package com.qx.student.bean;

import java.io.Serializable;

/**
 * 学车进度通知订单支付Bean
 */

public class ProcessTreeToDoBean implements Serializable {

    private String btText;//btn按钮文字
    private String funCode;//qrsq-确认授权，xcfw-学车服务
    private String toDoText;//跳转待办中心的文字

    public ProcessTreeToDoBean(String toDoText, String btText, String funCode) {
        this.toDoText = toDoText;
        this.btText = btText;
        this.funCode = funCode;
    }

    public String getBtText() {
        return btText;
    }

    public String getFunCode() {
        return funCode;
    }

    public String getToDoText() {
        return toDoText;
    }

    public void setBtText(String btText) {
        this.btText = btText;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public void setToDoText(String toDoText) {
        this.toDoText = toDoText;
    }
}
