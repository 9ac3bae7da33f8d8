/*
 * Wraps a server reply. fromJson sorts raw JSON into either an OAuth token payload or a
 * code/message/data envelope, and getObj or getObjList later parse the data string into typed
 * beans. The success flag is derived from code rather than taken from the JSON.
 */
package com.qx.student.bean;

import app.json.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.JsonUtils;

public class BaseRespense {

    @Override
    public String toString() {
        return "BaseRespense{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                ", success=" + success +
                ", oauthBean=" + oauthBean +
                '}';
    }

    private int code;
    private String message;
    /**
     * Kept as a raw JSON string so one envelope type serves every endpoint; callers choose the
     * target class when they call getObj or getObjList.
     */
    private String data;
    private boolean success;

    private OauthBean oauthBean;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public OauthBean getOauthBean() {
        return oauthBean;
    }

    public void setOauthBean(OauthBean oauthBean) {
        this.oauthBean = oauthBean;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Parses data into one object of cls. On JsonParseException the stack trace is printed and
     * null is returned, so callers must null-check; a JSONException still propagates.
     */
    public <T> T getObj(Class<T> cls) throws JSONException {
        T obj = null;
        try {
            obj = JsonUtils.parseJsonObject(data, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns a new ArrayList, which is empty when parsing data fails with JsonParseException, so
     * callers can iterate without a null check.
     */
    public <T> ArrayList<T> getObjList(Class<T> cls) throws JSONException {
        ArrayList<T> objList = new ArrayList<T>();

        try {
            List<T> temp = JsonUtils.parseJsonArray(data, cls);
            objList.addAll(temp);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return objList;
    }

    /**
     * Routes by substring: if all three token keys appear anywhere in the text, only oauthBean is
     * filled, and code stays 0 with success false. Otherwise the envelope is parsed and success is
     * set from code, overriding any success value in the JSON; code 200 gives true and 401 gives
     * false. A null json throws NullPointerException at contains.
     */
    public static BaseRespense fromJson(String json) {
        BaseRespense resense = new BaseRespense();
        if (json.contains("access_token") && json.contains("token_type") && json.contains("expires_in")) {
            try {
                resense.setOauthBean(JsonUtils.parseJsonObject(json, OauthBean.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                resense = JsonUtils.parseJsonObject(json, BaseRespense.class);
                // A null parse result is replaced by an instance with code -1, so the code check
                // below marks it as failed.
                if (resense == null) {
                    resense = new BaseRespense();
                    resense.setSuccess(false);
                    resense.setCode(-1);
                }

                if (resense.getCode() == 200) {
                    resense.setSuccess(true);
                } else {
                    resense.setSuccess(false);
                }

            } catch (JsonParseException e) {
                // If parsing throws, resense is still the blank instance created above and is
                // returned with code 0 and success false.
                e.printStackTrace();
            }
        }

        return resense;
    }
}
