/*
 * Holds one app version record: an image address, an upgrade URL, a description, a creation date,
 * an id, three numeric codes and the version string. These are private fields with plain getters
 * and setters and no derived values.
 */
package com.rendatro.bean;

public class VersionBean {

/*
appImgUrl	文件地址
content	描述
createDate	创建时间
id	ID
osTypeCd	操作系统类型
statusCd	状态
url	升级地址
userTypeCd	用户端类型
version
 */
    private String appImgUrl;
    private String content;
    /**
     * An unparsed date string, null until set.
     */
    private String createDate;
    private long id;
    /**
     * osTypeCd, statusCd and userTypeCd are ints that default to 0, so an unset code cannot be
     * told apart from a code of 0.
     */
    private int osTypeCd;
    private int statusCd;
    private String url;
    private int userTypeCd;
    /**
     * Kept as text, so comparing two versions with String ordering puts "1.10" before "1.9"; to
     * compare them as numbers, split each version on the dots first.
     */
    private String version;

    public String getAppImgUrl() {
        return appImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getId() {
        return id;
    }

    public int getOsTypeCd() {
        return osTypeCd;
    }

    public int getStatusCd() {
        return statusCd;
    }

    public String getUrl() {
        return url;
    }

    public int getUserTypeCd() {
        return userTypeCd;
    }

    public String getVersion() {
        return version;
    }

    public void setAppImgUrl(String appImgUrl) {
        this.appImgUrl = appImgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOsTypeCd(int osTypeCd) {
        this.osTypeCd = osTypeCd;
    }

    public void setStatusCd(int statusCd) {
        this.statusCd = statusCd;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserTypeCd(int userTypeCd) {
        this.userTypeCd = userTypeCd;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
