/*
 * Wraps a list of MessageVoDTO entries, each made of plain string fields, together with an Integer
 * messageRead value.
 */
package com.qx.student.bean;

import java.util.List;

/**
 * 消息Bean
 */
public class MessageBean {

    /**
     * Boxed Integer, so it stays null when unset; unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer messageRead;
    /**
     * May be null; the getter hands back the stored list itself, not a copy.
     */
    private List<MessageVoDTO> messageVo;

    public Integer getMessageRead() {
        return messageRead;
    }

    public List<MessageVoDTO> getMessageVo() {
        return messageVo;
    }

    public void setMessageRead(Integer messageRead) {
        this.messageRead = messageRead;
    }

    public void setMessageVo(List<MessageVoDTO> messageVo) {
        this.messageVo = messageVo;
    }

    /**
     * Static nested, so entries can be created without a MessageBean instance.
     */
    public static class MessageVoDTO {

        private String coverLink;
        private String id;
        /**
         * The send time is kept as a string and is not parsed here.
         */
        private String sendTime;
        /**
         * Status is a string, not an enum; any value set is kept as it is.
         */
        private String status;
        private String subTitle;
        private String targetUrl;
        private String title;

        public String getCoverLink() {
            return coverLink;
        }

        public String getId() {
            return id;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getStatus() {
            return status;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setCoverLink(String coverLink) {
            this.coverLink = coverLink;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
