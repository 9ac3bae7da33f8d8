/*
 * Combines int success and error codes, a message, a token, a Base object and a list of
 * Studentstudytimedetailvos stage records in one bean. Every field is set and read through plain
 * accessors with no checks.
 */
package com.rendatro.bean;

import java.util.List;

public class TheoryMainInfo {

    /**
     * 头部
     */
    private Base base;
    /**
     * 错误代码
     */
    private int errorcode;
    /**
     * 消息
     */
    private String message;
    /**
     * 理论信息列表
     */
    private List<Studentstudytimedetailvos> studentstudytimedetailvos;
    /**
     * 成功标志
     */
    private int success;
    /**
     * token
     */
    private String token;

    public Base getBase() {
        return base;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the list itself rather than a copy, and null when it was never set, so callers must
     * check for null before iterating.
     */
    public List<Studentstudytimedetailvos> getStudentstudytimedetailvos() {
        return studentstudytimedetailvos;
    }

    /**
     * success and errorcode both default to 0 and are set independently, and nothing here keeps
     * them consistent with each other.
     */
    public int getSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }


    public void setBase(Base base) {
        this.base = base;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStudentstudytimedetailvos(List<Studentstudytimedetailvos> studentstudytimedetailvos) {
        this.studentstudytimedetailvos = studentstudytimedetailvos;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
