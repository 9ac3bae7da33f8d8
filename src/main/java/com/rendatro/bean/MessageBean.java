/*
 * Holds one message record as private fields with plain getters and setters, and does no checks,
 * conversions or derived values. Dates are kept as Strings exactly as set. Several flags and codes
 * are ints rather than booleans or enums, so callers compare the numbers themselves.
 */
package com.rendatro.bean;

public class MessageBean {
    private String batchCode;
    private String content;
    private String coverPic;
    private String createDate;
    private String dynamicTableName;
    /**
     * id and receiveUserId are longs, so they default to 0 rather than null when never set, and
     * that 0 cannot be told apart from a real value of 0.
     */
    private long id;
    /**
     * iscover and isrichtext are ints, not booleans, and nothing in this class limits them to 0
     * and 1.
     */
    private int iscover;
    private int isrichtext;
    private long receiveUserId;
    /**
     * Kept separate from content; nothing here fills one from the other.
     */
    private String richtextContent;
    /**
     * statusCd and typeCd are raw ints, and this class defines no named constants for them.
     */
    private int statusCd;
    private String title;
    private int typeCd;
    private String updateDate;

    public String getBatchCode() {
        return batchCode;
    }

    public String getContent() {
        return content;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDynamicTableName() {
        return dynamicTableName;
    }

    public long getId() {
        return id;
    }

    public int getIscover() {
        return iscover;
    }

    public int getIsrichtext() {
        return isrichtext;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public String getRichtextContent() {
        return richtextContent;
    }

    public int getStatusCd() {
        return statusCd;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeCd() {
        return typeCd;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDynamicTableName(String dynamicTableName) {
        this.dynamicTableName = dynamicTableName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIscover(int iscover) {
        this.iscover = iscover;
    }

    public void setIsrichtext(int isrichtext) {
        this.isrichtext = isrichtext;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setRichtextContent(String richtextContent) {
        this.richtextContent = richtextContent;
    }

    public void setStatusCd(int statusCd) {
        this.statusCd = statusCd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeCd(int typeCd) {
        this.typeCd = typeCd;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
