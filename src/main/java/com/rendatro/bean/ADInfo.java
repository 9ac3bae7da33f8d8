package com.rendatro.bean;

/**
 * A picture of a school's image carousel: fileUrl is the picture address; color is a colour
 * resource for a placeholder.
 */
public class ADInfo {

    private String id;
    private String title;
    private String content;
    private String type;
    private String fileUrl;
    public int color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
