/*
 * Key-value helpers built on MMKV. Static methods read and write fixed keys in the default store,
 * in a store named multi_process opened in multi-process mode, and in separate stores for the HTTP
 * cache, the city list and clipboard flags. App params and the city list are saved as JSON
 * strings. The singleton adds typed encode and decode calls on the default store through the
 * static mmkv field, which getInstance sets when it first builds the instance.
 */
package com.qx.student.utils;

import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.rendatro.bean.CityCacheBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.bean.AppParamsBean;
import com.tencent.mmkv.MMKV;

import app.json.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.util.CacheStore;
import app.util.JsonUtils;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * 描述：腾讯开源SP库替换库用户工具包
 */
public class MMKVUtils extends CacheStore {
    /**
     * Assigns the static mmkv field that every instance method uses; this is the only assignment.
     */
    private MMKVUtils() {
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both passed the first test from each constructing an instance.
     */
    public static MMKVUtils getInstance() {
        if (mInstance == null) {
            synchronized (MMKVUtils.class) {
                if (mInstance == null) {
                    mInstance = new MMKVUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stays null until getInstance has run once.
     */
    private static MMKV mmkv = null;
    public static MMKVUtils mInstance;

    /**
     * 判断SP key 是否添加（添加了就修改boolean）
     */
    public static boolean isReplaceSp(String key) {
        // A missing key reads as false, so a key reports as replaced only after
        // saveReplaceSpKeyTrue has stored it.
        return MMKV.defaultMMKV().decodeBool(key, false);
    }

    /**
     * sp key 添加修改，不需要重复修改
     */
    public static boolean saveReplaceSpKeyTrue(String key) {
        return MMKV.defaultMMKV().encode(key, true);
    }

    /*************后台配置参数信息*************/
    public static AppParamsBean getAppParams() {
        // Returns null when parsing throws JsonParseException; isPwdShow treats a null result as
        // default settings.
        AppParamsBean appParams = null;
        MMKV mmkv = MMKV.defaultMMKV();
        String s = mmkv.decodeString("appParams");
        try {
            appParams = JsonUtils.parseJsonObject(s,AppParamsBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return appParams;
    }

    /**
     * 是否切换车型后更新exam zip包
     * @param isChange
     */
    public static void saveChangeCarTypeUpdateExamZip(boolean isChange) {
        MMKV.defaultMMKV().encode("changeCarTypeUpdateExamZip", isChange);
    }

    /**
     * 获取是否需要更新exam zip
     */
    public static boolean getChangeCarTypeUpdateExamZip() {
        return MMKV.defaultMMKV().decodeBool("changeCarTypeUpdateExamZip", false);
    }

    public static void saveAppParams(AppParamsBean appParamsBean) {
        MMKV.defaultMMKV().encode("appParams", JsonUtils.toJsonString(appParamsBean));
    }

    public static void saveIsCallPhone(String type) {
        MMKV.defaultMMKV().encode("mobileEntrance", type);
    }

    public static boolean getIsCallPhone() {
        String type = MMKV.defaultMMKV().decodeString("mobileEntrance", "0");
        // Only the stored string "1" yields true. A missing key reads as "0" and yields false.
        if ("1".equals(type)) {//移动拨打电话
            return true;
        } else {//专人接待
            return false;
        }
    }

    public static void saveCompensationInfo(String cityName) {
        MMKV.defaultMMKV().encode("compensateInfo", cityName);
    }

    public static String getCloudUrl() {
        MMKV mmkv = MMKV.defaultMMKV();
        String url;
        // Falls back to SpUtil.getCloudUrl whenever the MMKV entry is null or blank.
        if (AppUtils.isNotBlank(mmkv.decodeString("cloud_base_url"))) {

            url = mmkv.decodeString("cloud_base_url");
        } else {//切换sp的操作替换

            url = SpUtil.getCloudUrl();
        }

        return url;
    }

    public static void saveCloudUrl(String cloudUrl) {
        MMKV.defaultMMKV().encode("cloud_base_url", cloudUrl);
    }

    /**
     * 是否显示密码登录
     */
    public static boolean isPwdShow() {
        AppParamsBean appParams = MMKVUtils.getAppParams();

        // Password login stays shown when no params are stored; only a stored value of 0 hides it.
        return appParams == null || appParams.getPwdLoginOpen() != 0;
    }

    public static void saveWrjType(String wrjType) {
        MMKV.defaultMMKV().encode("wrj_type", wrjType);
    }

    public static String getWrjType() {
        return MMKV.defaultMMKV().decodeString("wrj_type", "");
    }

    /**
     * 【一键登录】保存本地刷新token
     */
    public static void saveRefreshToken(String refreshToken) {
        MMKV.defaultMMKV().encode("refreshToken", refreshToken);
    }

    /**
     * 【一键登录】获取本地刷新token
     */
    public static String getRefreshToken() {
        return MMKV.defaultMMKV().decodeString("refreshToken", "");
    }

    public static void saveIsOneKeyLogin(boolean isOneLogin) {
        MMKV.defaultMMKV().encode("oneLoginState", isOneLogin);
    }

    public static boolean getIsOneKeyLogin() {
        return MMKV.defaultMMKV().decodeBool("oneLoginState", false);
    }

    /**
     * 是否显示在线答疑帮助弹框
     */
    public static boolean isShowZxdsHelp() {
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        MMKV mmkv = MMKV.defaultMMKV();
        // Shown only to a logged-in user. The flag defaults to true until setIsNeedZxdsHelp writes
        // false.
        return userInfoBean != null && mmkv.decodeBool("zxdsKey", true);
    }

    /**
     * 设置不再显示在线答疑帮助弹框
     */
    public static void setIsNeedZxdsHelp(boolean isNeedHelp) {
        MMKV.defaultMMKV().encode("zxdsKey", false);
    }

    /**
     * 是否是付费用户
     */
    public static boolean isPaidUser() {
        return MMKV.defaultMMKV().decodeBool("isPaidUser", false);
    }

    public static void savePaidUser(boolean isPaid) {
        MMKV.defaultMMKV().encode("isPaidUser", isPaid);
    }

    public static String getStringData(String key) {
        // Opened in MULTI_PROCESS_MODE so every process of the app reads the same values. A
        // missing key returns null.
        return MMKV.mmkvWithID("multi_process", MMKV.MULTI_PROCESS_MODE).decodeString(key, null);
    }

    public static void saveIntData(String key, int value) {
        MMKV.mmkvWithID("multi_process", MMKV.MULTI_PROCESS_MODE).encode(key, value);
    }

    public static int getIntData(String key) {
        return MMKV.mmkvWithID("multi_process", MMKV.MULTI_PROCESS_MODE).decodeInt(key, 0);
    }

    public static void saveBoolData(String key, boolean isShow) {
        MMKV.mmkvWithID("multi_process", MMKV.MULTI_PROCESS_MODE).encode(key, isShow);
    }

    public static boolean getBoolData(String key) {
        return MMKV.mmkvWithID("multi_process", MMKV.MULTI_PROCESS_MODE).decodeBool(key, false);
    }

    public static void saveMMKVBoolData(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static boolean getMMKVBoolData(String key) {
        return MMKV.defaultMMKV().decodeBool(key, false);
    }

    public static void saveStringData(String key,String stringData) {
        MMKV.mmkvWithID("multi_process", MMKV.MULTI_PROCESS_MODE).encode(key, stringData);
    }

    public static void saveHttpCache(String key, String value) {
        // Keys get the HttpCache prefix inside their own store, so key "a" is stored as
        // "HttpCachea".
        MMKV.mmkvWithID("Yf_HttpCache").encode("HttpCache" + key, value);
    }

    public static String getHttpCache(String key) {
        return MMKV.mmkvWithID("Yf_HttpCache").decodeString("HttpCache" + key, null);
    }

    public static List<SortModelBean> getCityList() {
        // Returns an empty list when nothing is cached. Otherwise it reads the sortModelBeans
        // array from the JSON that saveCityList wrote, and any parse exception propagates to the
        // caller.
        MMKV cacheMMKV = MMKV.mmkvWithID("Yf_CityListCache");
        List<SortModelBean> sortModelBeans = new ArrayList<>();

        String cityListCache = cacheMMKV.decodeString("CityListCache", null);
        if (AppUtils.isNotBlank(cityListCache)) {
            sortModelBeans = JSON.parseObject(cityListCache)
                    .getJSONArray("sortModelBeans")
                    .toJavaList(SortModelBean.class);
        }

        return sortModelBeans;
    }

    public static void saveCityList(CityCacheBean cityCacheBean) {
        MMKV.mmkvWithID("Yf_CityListCache").encode("CityListCache", JsonUtils.toJsonString(cityCacheBean));
    }

    public static void saveClipBord(String param_key, boolean param_value) {
        MMKV.mmkvWithID("Yf_ClipBord").encode(param_key, param_value);
    }

    public static boolean getClipBord(String param_key) {
        return MMKV.mmkvWithID("Yf_ClipBord").decodeBool(param_key, false);
    }

    public static boolean getLocalIsQuestion(String param_middleStr, int param_position) {
        // Builds the key from both parts; for example, "math" and 3 give "math_3_isLocalQuestion".
        // Unknown keys read as false.
        return MMKV.defaultMMKV().decodeBool(param_middleStr + "_" + param_position + "_" + "isLocalQuestion", false);
    }

    public static void saveFlutterSelectCityName(String cityName) {
        MMKV.defaultMMKV().encode("compensateCityName", cityName);
    }

    public static void setHaveShowFastStudyPassTip(boolean isShow) {
        MMKV.defaultMMKV().encode("ShowFastStudyPassTip" , isShow);
    }

    public static boolean isHaveShowFastStudyPassTip() {
        return MMKV.defaultMMKV().decodeBool("ShowFastStudyPassTip", false);
    }

    /**
     * 设置是否展示入驻信息
     * @param isShow
     */
    public static void saveSchoolShow(boolean isShow) {
        MMKV.defaultMMKV().encode("param_school_show", isShow);
    }

    /**
     * 查询是否展示入驻
     */
    public static boolean isSchoolShow() {
        // Uses the one-argument decodeBool, which defaults to false, and LogoutUtil resets the
        // value to false.
        return MMKV.defaultMMKV().decodeBool("param_school_show");
    }

    public void encode(String key, Object object) {
        // Picks the typed MMKV overload by runtime type, testing in this order. Any other type is
        // stored as its toString text, so a null object throws NullPointerException at that last
        // call.
        if (object instanceof String) {
            mmkv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            mmkv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            mmkv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            mmkv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            mmkv.encode(key, (Long) object);
        } else if (object instanceof Double) {
            mmkv.encode(key, (Double) object);
        } else if (object instanceof byte[]) {
            mmkv.encode(key, (byte[]) object);
        } else {
            mmkv.encode(key, object.toString());
        }
    }

    public void encodeSet(String key, Set<String> sets) {
        mmkv.encode(key, sets);
    }

    public void encodeParcelable(String key, Parcelable obj) {
        mmkv.encode(key, obj);
    }

    public Boolean decodeBoolean(String key) {
        // Each typed getter returns a fixed default for a missing key: false, an empty string, 0,
        // 0.0 or an empty set.
        return mmkv.decodeBool(key, false);
    }

    public String decodeString(String key) {
        return mmkv.decodeString(key, "");
    }

    public Integer decodeInt(String key) {
        return mmkv.decodeInt(key, 0);
    }

    public Integer decodeDefaultValueInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public Float decodeFloat(String key) {
        return mmkv.decodeFloat(key, 0.0f);
    }

    public byte[] decodeBytes(String key) {
        return mmkv.decodeBytes(key);
    }

    public Double decodeDouble(String key) {
        return mmkv.decodeDouble(key, 0.0f);
    }

    public Long decodeLong(String key) {
        return mmkv.decodeLong(key, 0);
    }

    public Set<String> decodeStringSet(String key) {
        return mmkv.decodeStringSet(key, Collections.<String>emptySet());
    }

    public Parcelable decodeParcelable(String key) {
        return mmkv.decodeParcelable(key, null);
    }

    public void removeKey(String key) {
        mmkv.removeValueForKey(key);
    }

    public void clearAll() {
        // Wipes every key in the default store, including those written by the static helpers
        // above, because both use defaultMMKV.
        mmkv.clearAll();
    }
}
