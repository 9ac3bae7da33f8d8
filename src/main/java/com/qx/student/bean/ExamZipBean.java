/*
 * Describes one package entry through plain getters and setters. It holds a category path, a
 * forbidden flag, a count, a size, a URL and a version.
 */
package com.qx.student.bean;

public class ExamZipBean {
    private String categoryPath;
    private boolean forbidden;
    private int num;
    /**
     * size is a double and version is a long. Neither has a unit or range enforced here, so
     * comparing versions is left to callers.
     */
    private double size;
    private String url;
    private long version;

    public String getCategoryPath() {
        return categoryPath;
    }

    public int getNum() {
        return num;
    }

    public double getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public long getVersion() {
        return version;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
