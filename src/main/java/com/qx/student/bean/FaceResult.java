/*
 * Holds the outcome of one face check: an object key, a result, a score and an info message.
 */
package com.qx.student.bean;

public class FaceResult {
    private String objectKey;

    private String result;

    /**
     * score is text, so any numeric comparison needs parsing first, and parsing fails on null or
     * non-numeric input.
     */
    private String score;
    private String info;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getInfo() {
        return info;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getResult() {
        return result;
    }

    public String getScore() {
        return score;
    }
}
