/*
 * Models the common response envelope: a code, a message, a success flag and the payload kept as a
 * raw JSON string in response. getObjectFromJson builds the envelope from text and sets isSuccess
 * from the sign of code. getArrayData and getObjectData then parse response into typed data
 * through JsonUtils.
 */
package com.qx.student.bean;

import app.json.JsonParseException;

import java.util.ArrayList;

import org.json.JSONException;

import app.util.JsonUtils;

public class NetBaseBean {

    private String appImgUrl;

    private int code;

    /**
     * 是否成功
     */
    private boolean isSuccess;


    private String msg;
    private String response;
    private String systemDate;

    public String getAppImgUrl() {
        return appImgUrl;
    }

    /**
     * 获得数组类型的json数据
     */
    public <T> ArrayList<T> getArrayData(Class<T> clazz) throws JSONException {
        ArrayList<T> returnList = new ArrayList<>();
        try {
            returnList.addAll(JsonUtils.parseJsonArray(response, clazz));
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new JSONException(e.getMessage());
        }
        return returnList;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Unlike getArrayData, a parse failure here is only printed and the method returns null, so
     * callers must check for null rather than wait for an exception.
     */
    public <T> T getObjectData(Class<T> clazz) throws JSONException {
        T returnData = null;
        try {
            returnData = JsonUtils.parseJsonObject(response, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return returnData;
    }


    public String getResponse() {
        return response;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAppImgUrl(String appImgUrl) {
        this.appImgUrl = appImgUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    /**
     * Success follows the code: for example, code 0 or 200 gives isSuccess true and code -1 gives
     * false. When the parser returns null, a fresh bean with code -1 is used, and the check below
     * marks it as failed.
     */
    public static NetBaseBean getObjectFromJson(String jsonStr) {
        NetBaseBean netBaseBean = new NetBaseBean();
        try {
            netBaseBean = JsonUtils.parseJsonObject(jsonStr, NetBaseBean.class);
            if (netBaseBean == null) {
                netBaseBean = new NetBaseBean();
                netBaseBean.setIsSuccess(false);
                netBaseBean.setCode(-1);
            }
            //<0则是失败
            if (netBaseBean.getCode() < 0) {
                netBaseBean.setIsSuccess(false);
            } else {
                netBaseBean.setIsSuccess(true);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return netBaseBean;
    }
}
