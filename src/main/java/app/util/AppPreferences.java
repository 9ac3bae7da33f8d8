/*
 * Keeps the app's persisted settings and session data in Android SharedPreferences, always reached
 * through BootApp's application context. Most values sit in the file named by flutterPrefsName
 * under keys that start with "flutter.", which is the layout Flutter's shared_preferences plugin
 * uses, so native code and the Flutter side share the same entries. Other values go to smaller
 * files for login data, settings, messages, city choice, version info and local cache. Objects are
 * stored as JSON strings through JsonUtils and parsed back on read, and a parse failure is printed
 * and becomes null. A few values are mirrored in static fields (cachedCity, currentStageId,
 * examDialogState1 to 4) that the getters check before reading disk, so writes should go through
 * the matching save methods to keep memory and disk in step.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rendatro.BootApp;
import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.AppUpgradeBean;
import com.rendatro.bean.Base;
import com.rendatro.bean.BindCoachReqBean;
import com.rendatro.bean.CampQuestionBean;
import com.rendatro.bean.CoachAuthInfo;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.FlutterCarType;
import com.rendatro.bean.FlutterCityInfo;
import com.rendatro.bean.H5JumpOriBean;
import com.rendatro.bean.MyEvaluationBean;
import com.rendatro.bean.NewUrlDetailBean;
import com.rendatro.bean.SortDrivingSchoolBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.bean.TheoryMainInfo;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.UserInfoHeadImgBean;

import app.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Holds no instance state: every member is static, and each accessor opens its preferences file by
 * name for each call. Android returns the same SharedPreferences object for a given name within a
 * process, so repeated lookups are cheap. Getters pass a default that is returned when the key is
 * absent. These defaults differ from key to key (true, false, null, "", "0", "C1"), so changing
 * one changes what a fresh install sees. Savers mostly use commit(), which writes synchronously
 * and blocks the calling thread; those using apply() update memory at once and write to disk in
 * the background.
 */
public class AppPreferences {
    /**
     * Same file name and "flutter." key prefix that Flutter's shared_preferences plugin uses on
     * Android. Keys written here without that prefix sit in the same file but fall outside the
     * prefix the Flutter side works with.
     */
    public static final String flutterPrefsName = "FlutterSharedPreferences";

    /**
     * Holds coupon, evaluation, token, sid, sjpid, appConfig, orderPayFlag and studentInfo.
     * clearLoginInfo wipes the whole file, so every one of these is lost together when it runs.
     */
    public static final String loginInfoPrefsName = "login_info_new";
    /**
     * Holds the "firstlogin" and "healthcode" flags, both of which default to true when unset.
     */
    public static final String firstLoginPrefsName = "first_login_new";
    /**
     * Holds one key, "record", with the search history encoded by AppUtils.encodeList.
     */
    public static final String searchRecordPrefsName = "search_record";
    /**
     * Holds the chosen city as JSON under "city", plus the isFirstCarType flag.
     */
    public static final String cityChoicePrefsName = "city_choice";
    /**
     * Holds only the "versionUpdate" JSON; clearVersionUpdate empties the whole file.
     */
    public static final String versionUpdatePrefsName = "version_update";
    /**
     * Holds subject, car type, car type name, vibration, voice, push, background name, base URL,
     * account and password entries.
     */
    public static final String settingPrefsName = "setting";
    /**
     * Holds the message max_id string and the noti_state and info_state flags.
     */
    public static final String msgPrefsName = "msg";
    /**
     * Holds only the firstSignTip flag, which defaults to true.
     */
    public static final String firstTipPrefsName = "first_tip";
    /**
     * Holds only the trainTip flag, which defaults to true.
     */
    public static final String trainTipPrefsName = "train_tip";
    /**
     * Holds the selected driving school, the install-params flag and the two link-param strings.
     */
    public static final String localCachePrefsName = "local_cache";

    /**
     * Per-process mirrors of the exam dialog flags for types 1 to 4. Only saveExamDialogShown
     * fills them, and isExamDialogShown consults them before prefs. They reset to -1 on every
     * process start, so the first read after a restart goes to disk.
     */
    public static int examDialogState1 = -1;//-1未知 0不显示 1显示
    public static int examDialogState2 = -1;
    public static int examDialogState3 = -1;
    public static int examDialogState4 = -1;

    /**
     * Defaults to true, while isNewPlatform defaults to false. These are two separate keys, and
     * none of the methods here keeps them consistent with each other, so a fresh install reports
     * old=true and new=false.
     */
    public static boolean isOldPlatform(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).getBoolean("flutter.old_platform",true);
    }

    /**
     * Passes the stored string, or null when the key is absent, to JsonUtils.parseJsonObject. A
     * JsonParseException is printed and null is returned, so callers must handle null for both
     * "never saved" and "unreadable". The other JSON getters in this class follow the same
     * pattern.
     */
    public static UserInfoHeadImgBean getUserInfoHeadImg(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        UserInfoHeadImgBean userInfoHeadImgBean = null;
        try {
            userInfoHeadImgBean = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.user_info_head_img",null), UserInfoHeadImgBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return userInfoHeadImgBean;
    }

    /**
     * Serializes the bean with JsonUtils and commits synchronously, so the JSON is on disk when
     * this returns.
     */
    public static void saveUserInfoHeadImg(UserInfoHeadImgBean userInfoHeadImgBean){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(userInfoHeadImgBean);
        sharedPreferences.edit().putString("flutter.user_info_head_img",json).commit();
    }

    /**
     * Writes an empty string instead of removing the key. The key stays present, so
     * getUserInfoHeadImg passes "" rather than its null default to the parser.
     */
    public static void clearUserInfoHeadImg(){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).edit().putString("flutter.user_info_head_img","").commit();
    }

    /**
     * Reads "flutter.userinfo", the same key that getUserInfoJson returns unparsed.
     */
    public static UserInfoBean getUserInfo(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        UserInfoBean userInfoBean = null;
        try {
            userInfoBean = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.userinfo",null), UserInfoBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return userInfoBean;
    }

    /**
     * Overwrites the whole user JSON. No merge is done with the stored value, so any field missing
     * from the bean is lost.
     */
    public static void saveUserInfo(UserInfoBean userInfoBean){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(userInfoBean);
        sharedPreferences.edit().putString("flutter.userinfo",json).commit();
    }

    /**
     * Leaves "flutter.userinfo" as "", so getUserInfoJson afterwards returns "" rather than null.
     */
    public static void clearUserInfo(){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).edit().putString("flutter.userinfo","").commit();
    }

    /**
     * Returns the raw stored JSON without parsing it: null if the key was never written, "" after
     * clearUserInfo.
     */
    public static String getUserInfoJson(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).getString("flutter.userinfo",null);
    }

    /**
     * Reads from the version_update file. clearVersionUpdate empties that file, after which this
     * returns whatever the parser makes of a null string.
     */
    public static AppUpgradeBean getVersionUpdate(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(versionUpdatePrefsName, Context.MODE_PRIVATE);
        AppUpgradeBean appUpgradeBean = null;
        try {
            appUpgradeBean = JsonUtils.parseJsonObject(sharedPreferences.getString("versionUpdate", null), AppUpgradeBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return appUpgradeBean;
    }

    /**
     * Stores the upgrade info as JSON in version_update, replacing any earlier value.
     */
    public static void saveVersionUpdate(Context mContext, AppUpgradeBean appUpgradeBean) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(versionUpdatePrefsName, Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(appUpgradeBean);
        sharedPreferences.edit().putString("versionUpdate", json).commit();
    }

    /**
     * Parses "flutter.campQuestionBean" from the shared Flutter file; returns null on parse
     * failure.
     */
    public static CampQuestionBean getCampQuestion(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        CampQuestionBean bean = null;
        try {
            bean = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.campQuestionBean", null), CampQuestionBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Writes the camp question JSON that getCampQuestion reads back.
     */
    public static void saveCampQuestion(CampQuestionBean campQuestionBean){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(campQuestionBean);
        sharedPreferences.edit().putString("flutter.campQuestionBean",json).commit();
    }

    /**
     * Coupon JSON lives in login_info, so clearLoginInfo removes it. syncStudentCoupon takes a
     * coupon bean directly and does not read this value.
     */
    public static StudentCouponBean getCoupon(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        StudentCouponBean couponBean = null;
        try{
            couponBean = JsonUtils.parseJsonObject(sharedPreferences.getString("coupon", null),
                    StudentCouponBean.class);
        }catch(JsonParseException e){
            e.printStackTrace();
        }
        return couponBean;
    }

    /**
     * Replaces the stored coupon JSON in login_info with a synchronous commit.
     */
    public static void saveCoupon(Context mContext, StudentCouponBean couponBean) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(couponBean);
        sharedPreferences.edit().putString("coupon", json).commit();
    }

    /**
     * Parses "evaluation" from login_info; returns null when it is unreadable.
     */
    public static MyEvaluationBean getEvaluation(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(
                loginInfoPrefsName, Context.MODE_PRIVATE);
        MyEvaluationBean evaluationBean = null;
        try {
            evaluationBean = JsonUtils.parseJsonObject(sharedPreferences.getString("evaluation", null),
                    MyEvaluationBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return evaluationBean;
    }

    /**
     * Stores the evaluation JSON in login_info, which clearLoginInfo wipes.
     */
    public static void saveEvaluation(Context mContext, MyEvaluationBean myEvaluationBean) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(
                loginInfoPrefsName, Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(myEvaluationBean);
        sharedPreferences.edit().putString("evaluation", json).commit();
    }

    /**
     * The message id is stored as a string, so any numeric comparison is up to the caller.
     */
    public static void saveMaxId(Context mContext,String maxId) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(msgPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("max_id",maxId).commit();
    }

    /**
     * Returns null until saveMaxId has run at least once.
     */
    public static String getMaxId(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(msgPrefsName,Context.MODE_PRIVATE);
        String maxId = sharedPreferences.getString("max_id",null);
        return maxId;
    }

    /**
     * The Boolean is unboxed when passed to putBoolean, so a null argument throws
     * NullPointerException.
     */
    public static void saveNotiState(Context mContext, Boolean state) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(msgPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("noti_state",state).commit();
    }

    /**
     * Wraps a primitive read in a Boolean; it is never null and is false when unset.
     */
    public static Boolean getNotiState(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(msgPrefsName,Context.MODE_PRIVATE);
        Boolean state = sharedPreferences.getBoolean("noti_state",false);
        return state;
    }

    /**
     * Same unboxing rule as saveNotiState: null is not accepted.
     */
    public static void saveInfoState(Context mContext, Boolean state) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(msgPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("info_state",state).commit();
    }

    /**
     * Returns false until saveInfoState stores true.
     */
    public static Boolean getInfoState(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(msgPrefsName,Context.MODE_PRIVATE);
        Boolean state = sharedPreferences.getBoolean("info_state",false);
        return state;
    }

    /**
     * Defaults to true on read, so a fresh install counts as a first login until this is called
     * with false.
     */
    public static void saveFirstLogin(Context mContext, boolean firstlogin) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(firstLoginPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("firstlogin",firstlogin).commit();
    }

    /**
     * Returns true until saveFirstLogin(false) has been committed.
     */
    public static boolean isFirstLogin(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(firstLoginPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("firstlogin",true);
    }

    /**
     * Shares the first-login file with "firstlogin" but uses its own key "healthcode".
     */
    public static void saveHealthCodeFirst(Context mContext, boolean firstlogin) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(firstLoginPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("healthcode",firstlogin).commit();
    }

    /**
     * Returns true until saveHealthCodeFirst(false) runs.
     */
    public static boolean isHealthCodeFirst(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(firstLoginPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("healthcode",true);
    }

    /**
     * Reads a string under "flutter.sizePixel". This is a different key and type from the int
     * "androidSizePixel" that saveAndroidSizePixel writes.
     */
    public static String getSizePixel(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.sizePixel",null);
    }

    /**
     * Stored as an int under "androidSizePixel" with no "flutter." prefix.
     */
    public static  void saveAndroidSizePixel(Context mContext, int androidSizePixel) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("androidSizePixel", androidSizePixel).commit();
    }

    /**
     * Reads through the passed context rather than BootApp's, so mContext must be non-null.
     * Returns 0 when no size has been saved.
     */
    public static int getAndroidSizePixel(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("androidSizePixel", 0);
    }

    /**
     * Token is stored in login_info and is removed with the rest of that file by clearLoginInfo.
     */
    public static void saveToken(Context mContext, String token){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("token",token).commit();
    }

    /**
     * Returns null if never saved or after clearLoginInfo.
     */
    public static String getToken(Context mContext){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("token",null);
    }

    /**
     * Stored in login_info; clearLoginInfo removes it.
     */
    public static void saveSid(Context context, String sid) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("sid",sid).commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getSid(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("sid",null);
    }

    /**
     * Stored in login_info; clearLoginInfo removes it.
     */
    public static void saveSjpid(Context mContext, String sjpid) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("sjpid",sjpid).commit();
    }

    /**
     * Returns null when absent.
     */
    public static String getSjpid(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("sjpid",null);
    }

    /**
     * Process-wide copy of the chosen city, filled lazily by getCachedCity and eagerly by
     * saveCityChoice. It is public and mutable, so code that assigns it directly leaves it out of
     * step with the "city" entry on disk.
     */
    public static SortModelBean cachedCity;

    /**
     * Returns the in-memory city when present. Otherwise it parses the "city" JSON and caches the
     * result. A null result (never saved or unparsable) is cached as null, so the next call reads
     * disk again.
     */
    public static SortModelBean getCachedCity(Context mContext){
        if(cachedCity != null){
            return cachedCity;
        }
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(cityChoicePrefsName,Context.MODE_PRIVATE);
        SortModelBean city = null;
        try{
            city = JsonUtils.parseJsonObject(sharedPreferences.getString("city",null),
                    SortModelBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        cachedCity = city;
        return city;
    }

    /**
     * The city must be non-null because its code is read without a guard. The bean itself is
     * changed (parent code set) and kept as the cache, so later changes by the caller to that
     * object show up in cachedCity.
     */
    public static void saveCityChoice(Context mContext,SortModelBean city){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(cityChoicePrefsName,Context.MODE_PRIVATE);
        // Derives a parent code only for six-character codes; shorter, longer or blank codes leave
        // the parent code as given.
        if(city.getCode() != null && AppUtils.isNotBlank(city.getCode()) && city.getCode().length() == 6) {
            // The parent code keeps the first two characters and pads with zeros; for example,
            // code "123456" gives parent "120000".
            city.setParentCode(city.getCode().substring(0, 2) + "0000");
        }
        // The cache is set before the commit, so readers in this process see the new city even
        // while the write is still in progress.
        cachedCity = city;
        String json = JsonUtils.toJsonString(city);
        sharedPreferences.edit().putString("city",json).commit();
        // The Flutter-side city is written only for six-character codes, using the same derived
        // parent code. Other codes leave the previous Flutter city in place.
        if (AppUtils.isNotBlank(city.getCode()) && city.getCode().length() == 6) {
            CacheStore.saveFlutterCityInfo(new FlutterCityInfo(city.getLabel(), city.getCode(), city.getCode().substring(0, 2) + "0000"));
        }
        // Both entrance values are passed on for every city, including cities whose code was not
        // six characters.
        CacheStore.saveJgVisitEntrance(city.getJgVisitEntrance());
        CacheStore.saveCustomerEntrance(city.getCustomerEntrance());
    }

    /**
     * The default is a serialized FlutterCityInfo built from fixed values, so an absent key yields
     * that default object instead of null. Only a parse failure returns null.
     */
    public static FlutterCityInfo getCurrCity(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        FlutterCityInfo cityInfo = null;
        try{
            cityInfo = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.currCity",
                    JsonUtils.toJsonString(new FlutterCityInfo("杭州","330010","330000"))),
                    FlutterCityInfo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return cityInfo;
    }

    /**
     * Overwrites "flutter.currCity" with the given city as JSON. This is separate from the "city"
     * entry that saveCityChoice maintains.
     */
    public static void saveCurrCity(FlutterCityInfo currCity){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.currCity",JsonUtils.toJsonString(currCity)).commit();
    }

    /**
     * Derived from the cached city, not from its own key. Returns null when no city has been
     * chosen or parsed.
     */
    public static String getExtraTabs(Context mContext){
        SortModelBean city = getCachedCity(mContext);
        if(city == null){
            return null;
        }
        return city.getExtraTabs();
    }

    /**
     * Defaults to a fixed Chinese label when no subject was saved, so callers never get null.
     */
    public static String getSubject(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("subject","未报名");
    }

    /**
     * Stored in the settings file, which no clear method in this class wipes.
     */
    public static void saveSubject(String subject){
        BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE)
                .edit().putString("subject",subject).commit();
    }

    /**
     * Defaults to "C1". getNormalizedCarType, saveStageId and the per-car-type mock keys all build
     * on this value, so changing it changes which keys those methods read.
     */
    public static String getCarType(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("carType","C1");
    }

    /**
     * Defaults to a fixed Chinese label when nothing has been saved.
     */
    public static String getCarTypeName(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("carTypeName","小车");
    }

    /**
     * Updates only the display name. The "carType" code is saved separately by saveCarTypeSetting.
     */
    public static void saveCarTypeName(String carTypeName){
        BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE)
                .edit().putString("carTypeName",carTypeName).commit();
    }

    /**
     * Writes JSON under "flutter.carType" in the Flutter file. This is independent of the settings
     * "carType" string, and nothing here updates the two together.
     */
    public static void saveFlutterCarType(FlutterCarType flutterCarType){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.carType",JsonUtils.toJsonString(flutterCarType)).commit();
    }

    /**
     * Changing this value changes what getNormalizedCarType returns and therefore which
     * mock-secret, mock-clever and speed-up keys are read afterwards.
     */
    public static void saveCarTypeSetting(String carType){
        BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE)
                .edit().putString("carType",carType).commit();
    }

    /**
     * Stored under the Flutter key "flutter.signinId", with null allowed.
     */
    public static void saveSigninId(String signinId){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.signinId",signinId).commit();
    }

    /**
     * Returns null until saveSigninId has run.
     */
    public static String getSigninId(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE)
                .getString("flutter.signinId",null);
    }

    /**
     * Sets "flutter.signIn" to an empty string. The id saved under "flutter.signinId" is left
     * unchanged.
     */
    public static void clearSignIn(){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.signIn","").commit();
    }

    /**
     * Stores the coach binding request as JSON for getStuCoachInfo.
     */
    public static void saveStuCoachInfo(BindCoachReqBean bindCoachReq){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.stucoachinfo",JsonUtils.toJsonString(bindCoachReq)).commit();
    }

    /**
     * Leaves an empty string in place of the JSON rather than removing the key.
     */
    public static void clearStuCoachInfo(){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putString("flutter.stucoachinfo", "").commit();
    }
    /**
     * Parses "flutter.stucoachinfo"; returns null on a parse error.
     */
    public static BindCoachReqBean getStuCoachInfo(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        BindCoachReqBean bindCoachReq = null;
        try {
            bindCoachReq = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.stucoachinfo",null), BindCoachReqBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return bindCoachReq;
    }

    /**
     * Stores the student info bean as JSON under "flutter.stuinfo".
     */
    public static void saveStuInfo(StuInfoBean stuInfoBean){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.stuinfo",JsonUtils.toJsonString(stuInfoBean)).commit();
    }

    /**
     * Leaves "" under "flutter.stuinfo" instead of removing it.
     */
    public static void clearStuInfo(){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putString("flutter.stuinfo", "").commit();
    }
    /**
     * Parses "flutter.stuinfo"; returns null when the text cannot be parsed.
     */
    public static StuInfoBean getStuInfo(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        StuInfoBean stuInfoBean = null;
        try {
            stuInfoBean = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.stuinfo",null), StuInfoBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return stuInfoBean;
    }

    /**
     * Stores the coach auth info JSON in the shared Flutter file.
     */
    public static void saveCoachAuthInfo(CoachAuthInfo coachAuthInfo){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.coachAuthInfo",JsonUtils.toJsonString(coachAuthInfo)).commit();
    }

    /**
     * Returns null when the stored text cannot be parsed.
     */
    public static CoachAuthInfo getCoachAuthInfo(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        CoachAuthInfo coachAuthInfo = null;
        try {
            coachAuthInfo = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.coachAuthInfo",null), CoachAuthInfo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return coachAuthInfo;
    }

    /**
     * Kept in login_info, so clearLoginInfo drops it along with the token.
     */
    public static void saveAppConfig(Context mContext, AppConfigBean appConfig) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        //保存的是全局配置，而非参数
        String appConfigStr = JsonUtils.toJsonString(app.config.AppConfig.appConfig);
        sharedPreferences.edit().putString("appConfig",appConfigStr).commit();
    }

    /**
     * Returns the config as raw JSON, or null after clearLoginInfo or if it was never saved.
     */
    public static String getAppConfig(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("appConfig",null);
    }

    /**
     * Writes through the passed context, which therefore must be non-null. The key has no
     * "flutter." prefix.
     */
    public static void saveStudyTabShown(Context mContext, boolean isShow) {
        mContext.getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putBoolean("study_tab_is_show", isShow).commit();
    }

    /**
     * Defaults to true, and getExamTabPosition depends on this value.
     */
    public static boolean isStudyTabShown(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("study_tab_is_show", true);
    }

    /**
     * Writes through the passed context under an unprefixed key.
     */
    public static void saveProcessTreeShown(Context mContext, boolean isShow) {
        mContext.getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putBoolean("process_tree_is_show", isShow).commit();
    }

    /**
     * Defaults to false, so the process tree counts as hidden until saved.
     */
    public static boolean isProcessTreeShown(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("process_tree_is_show", false);
    }

    /**
     * A stored position always wins. Only the fallback depends on the study tab: with no saved
     * position, the result is 1 when isStudyTabShown is true and 0 otherwise.
     */
    public static int getExamTabPosition(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        if(isStudyTabShown(mContext)) {
            return sharedPreferences.getInt("exam_tab_position", 1);
        }else{
            return sharedPreferences.getInt("exam_tab_position", 0);
        }
    }

    /**
     * Once a value is stored, getExamTabPosition returns it no matter whether the study tab is
     * shown.
     */
    public static void saveExamTabPosition(int position) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putInt("exam_tab_position", position).commit();
    }

    /**
     * Updates the in-memory mirror first, for types 1 to 4, then commits the flag for any type
     * through the passed context.
     */
    public static void saveExamDialogShown(Context mContext,int type, boolean isShow) {//考试页弹窗
        if(type == 1){
            // Stores 1 for shown and 0 for hidden, so -1 stays reserved for "not loaded in this
            // process".
            examDialogState1 = isShow?1:0;
        }else if(type == 2) {
            examDialogState2 = isShow ? 1 : 0;
        }else if(type == 3) {
            examDialogState3 = isShow ? 1 : 0;
        }else if(type == 4) {
            examDialogState4 = isShow ? 1 : 0;
        }
        // The key carries the type number; for example, type 2 writes
        // "exam_activity_dialog_is_show2". Types outside 1 to 4 are persisted but get no mirror.
        mContext.getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putBoolean("exam_activity_dialog_is_show" + type, isShow).commit();
    }

    /**
     * Each of the four checks answers from memory only when that type's mirror has been set. Any
     * other type, or any unset mirror, falls through to prefs.
     */
    public static boolean isExamDialogShown(Context mContext,int type) {
        if(type == 1 && examDialogState1 != -1){
            return examDialogState1 == 1;
        }
        if(type == 2 && examDialogState2 != -1){
            return examDialogState2 == 1;
        }
        if(type == 3 && examDialogState3 != -1){
            return examDialogState3 == 1;
        }
        if(type == 4 && examDialogState4 != -1){
            return examDialogState4 == 1;
        }
        // The disk value is returned but not copied into the mirror, so a type keeps reading prefs
        // on every call until saveExamDialogShown sets it.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("exam_activity_dialog_is_show" + type, false);
    }

    /**
     * Answers from currentStageId once saveStageId has run in this process. Otherwise it reads
     * prefs without filling the field.
     */
    public static int getStageId() {
        // -1 marks "not yet saved in this process".
        if(currentStageId != -1){
            return currentStageId;
        }
        try {
            SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
            // Defaults to stage 1 when no stage has been stored.
            return sharedPreferences.getInt("flutter.stageId", 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Set only by saveStageId. isSubjectSpeedUpOn reads it directly, so before any save it sees -1
     * rather than the stored stage.
     */
    public static int currentStageId = -1;

    /**
     * The stage to store depends on the current normalized car type, so saveCarTypeSetting should
     * run before this when both change.
     */
    public static void saveStageId(int stageId) {
        String carType = getNormalizedCarType();
        // Stage 4 replaces the argument when the car type is bus or truck and the stage is 2 or 3,
        // and for C6 with any stage. For example, a bus or truck type with stageId 3 stores 4,
        // while the same type with stageId 1 stores 1.
        if(((VehicleTypeUtil.isBusOrTruck(carType) && (stageId == 2 || stageId == 3)) || VehicleTypeUtil.isC6(carType))){
            currentStageId = 4;
        }else {
            currentStageId = stageId;
        }
        // Persists the adjusted value, not the raw argument, so getStageId returns the same number
        // from both memory and disk.
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putInt("flutter.stageId",currentStageId).commit();
    }

    /**
     * Stores the stage as a string under "flutter.campStage".
     */
    public static void saveCampStage(String stage) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.campStage", stage).commit();
    }

    /**
     * Stored under "flutter.userCampStage", separate from "flutter.campStage" written by
     * saveCampStage.
     */
    public static void saveUserCampStage(String stage) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.userCampStage", stage).commit();
    }

    /**
     * Reads the flag that saveCampIsBuy writes; returns false when unset.
     */
    public static Boolean isCampBought() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.camp_is_buy", false);
    }

    /**
     * One product id per car type id; for example, id 3 uses "flutter.camp_productId_3". It is
     * written with apply().
     */
    public static void saveCampProductId(int carTypeId,String productId) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.camp_productId_"+carTypeId, productId).apply();
    }

    /**
     * Stored as Double.toString text, for example 0.85 becomes "0.85". A null argument throws
     * NullPointerException before any write.
     */
    public static void saveCampPassRate(Double passRate) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.campPassRate", passRate.toString()).commit();
    }

    /**
     * Defaults to item 0 when unset.
     */
    public static int getTheoryStageItem() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).getInt("flutter.theory_stageId_item",0);
    }

    /**
     * Saved with apply(), so a read right after in the same process sees it even before the disk
     * write ends.
     */
    public static void saveTheoryStageItem(int item) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).edit().putInt("flutter.theory_stageId_item", item).apply();
    }

    /**
     * Ad flags like this one are ints defaulting to 0; the meaning of each value belongs to the
     * caller.
     */
    public static int getThirdAdSplash() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getInt("flutter.ThirdAdSplash",0);
    }

    /**
     * Commits the int read back by getThirdAdSplash.
     */
    public static void saveThirdAdSplash(int thirdAdSplash) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putInt("flutter.ThirdAdSplash",thirdAdSplash).commit();
    }

    /**
     * Separate from the splash flag above; defaults to 0.
     */
    public static int getThirdAdSplashBackground() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getInt("flutter.ThirdAdSplashBackground",0);
    }

    /**
     * Writes "flutter.ThirdAdSplashBackground"; the parameter name matches the splash setter but
     * the key differs.
     */
    public static void saveThirdAdSplashBackground(int thirdAdSplash) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putInt("flutter.ThirdAdSplashBackground",thirdAdSplash).commit();
    }

    /**
     * Writes only; no getter for this key appears in this class.
     */
    public static void saveThirdAdDrawQuestionPageMnks(String thirdAdDrawQuestionPageMnks) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.ThirdAdDrawQuestionPageMNKS", thirdAdDrawQuestionPageMnks).commit();
    }

    /**
     * Same storage pattern as the MNKS setter, under its own key.
     */
    public static void saveThirdAdDrawQuestionPageXxlx(String thirdAdDrawQuestionPageXxlx) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.ThirdAdDrawQuestionPageXXLX", thirdAdDrawQuestionPageXxlx).commit();
    }

    /**
     * Stored as a string in the Flutter file.
     */
    public static void saveThirdAdDrawQuestionPage(String thirdAdDrawQuestionPage) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.ThirdAdDrawQuestionPage", thirdAdDrawQuestionPage).commit();
    }

    /**
     * Defaults to "" rather than null.
     */
    public static String getThirdAdBannerExam() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getString("flutter.ThirdAdBannerExam","");
    }

    /**
     * Commits the exam-page banner string.
     */
    public static void saveThirdAdBannerExam(String thirdAdBannerExam) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.ThirdAdBannerExam", thirdAdBannerExam).commit();
    }

    /**
     * Defaults to "" when no banner setting exists.
     */
    public static String getThirdAdBanner() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getString("flutter.ThirdAdBanner","");
    }

    /**
     * Commits "flutter.ThirdAdBanner" for getThirdAdBanner.
     */
    public static void saveThirdAdBanner(String thirdAdBanner) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.ThirdAdBanner", thirdAdBanner).commit();
    }

    /**
     * Ads count as switched off until saveAdSwitch(true) is stored.
     */
    public static boolean isAdSwitchOn() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getBoolean("flutter.AdSwitch",false);
    }

    /**
     * Commits the switch synchronously.
     */
    public static void saveAdSwitch(boolean adSwitch) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putBoolean("flutter.AdSwitch", adSwitch).commit();
    }


    /**
     * The four unified-ad getters read four separate int keys, each defaulting to 0.
     */
    public static int getThirdAdUnified(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getInt("flutter.ThirdAdUnified",0);
    }

    /**
     * Reads "flutter.ThirdAdUnifiedTheory"; defaults to 0.
     */
    public static int getThirdAdUnifiedTheory(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getInt("flutter.ThirdAdUnifiedTheory",0);
    }

    /**
     * Key ends in upper-case "WU", matching saveThirdAdUnifiedTheoryWu.
     */
    public static int getThirdAdUnifiedTheoryWu(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getInt("flutter.ThirdAdUnifiedTheoryWU",0);
    }

    /**
     * Defaults to 0 when unset.
     */
    public static int getThirdAdUnifiedBackground(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getInt("flutter.ThirdAdUnifiedBackground",0);
    }

    /**
     * Each unified-ad setter pairs with the getter of the same key above.
     */
    public static void saveThirdAdUnified(int state) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putInt("flutter.ThirdAdUnified", state).commit();
    }

    /**
     * Commits "flutter.ThirdAdUnifiedBackground".
     */
    public static void saveThirdAdUnifiedBackground(int state) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putInt("flutter.ThirdAdUnifiedBackground", state).commit();
    }

    /**
     * Commits "flutter.ThirdAdUnifiedTheory".
     */
    public static void saveThirdAdUnifiedTheory(int state) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putInt("flutter.ThirdAdUnifiedTheory", state).commit();
    }

    /**
     * Commits "flutter.ThirdAdUnifiedTheoryWU".
     */
    public static void saveThirdAdUnifiedTheoryWu(int state) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putInt("flutter.ThirdAdUnifiedTheoryWU", state).commit();
    }

    /**
     * Defaults to "" when unset.
     */
    public static String getThirdAdRewardedVideo() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getString("flutter.ThirdAdRewardedVideo","");
    }

    /**
     * Commits the rewarded-video setting string.
     */
    public static void saveThirdAdRewardedVideo(String thirdAdRewardedVideo) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("flutter.ThirdAdRewardedVideo", thirdAdRewardedVideo).commit();
    }

    /**
     * Unprefixed key in the Flutter file; returns a boxed false when unset.
     */
    public static Boolean isTheoryTrainSeen() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).getBoolean("theory_train_is_see",false);
    }

    /**
     * A null argument throws NullPointerException when unboxed for putBoolean.
     */
    public static void saveTheoryTrainSeen(Boolean isSeen) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putBoolean("theory_train_is_see", isSeen).commit();
    }

    /**
     * Unprefixed key, written with apply().
     */
    public static void saveTheoryStudyTime(String theoryStudyTime) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit()
                .putString("TheoryStudyTime", theoryStudyTime).apply();
    }

    /**
     * Returns null until a study time has been saved.
     */
    public static String getTheoryStudyTime() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getString("TheoryStudyTime", null );
    }

    /**
     * A null state cannot be unboxed and throws.
     */
    public static void saveVibration(Context mContext,Boolean state) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isVibration",state).commit();
    }

    /**
     * Vibration counts as on until explicitly turned off.
     */
    public static boolean isVibrationOn(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isVibration",true);
    }

    /**
     * Same Boolean unboxing rule as saveVibration.
     */
    public static void saveVoice(Context mContext,Boolean state) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isVoice",state).commit();
    }

    /**
     * Voice counts as on until saved as false.
     */
    public static boolean isVoiceOn(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isVoice",true);
    }

    /**
     * Push counts as on by default.
     */
    public static boolean isPushMsgOn(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isPushMsg",true);
    }

    /**
     * Writes through the passed context, which must be non-null, unlike the getter, which uses
     * BootApp's context.
     */
    public static void savePushMsgFlag(Context mContext,Boolean state) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isPushMsg",state).commit();
    }

    /**
     * Returns null when no background has been chosen.
     */
    public static String getBackgroundName(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("backgroundName",null);
    }

    /**
     * Commits the background name to the settings file.
     */
    public static void saveBackgroundName(Context mContext,String name) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("backgroundName",name).commit();
    }

    /**
     * Falls back to a fixed server URL built into the code when none has been saved.
     */
    public static String getBaseUrl() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("base_url","http://203.0.113.10:55005/client/");
    }

    /**
     * Returns commit()'s result: true when the new URL reached disk, false when the write failed.
     */
    public static boolean saveBaseUrl(String baseUrl) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.edit().putString("base_url",baseUrl).commit();
    }

    /**
     * Stored as a plain string in the settings file, which clearLoginInfo does not touch.
     */
    public static void savePassword(Context mContext,String password) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("password",password).commit();
    }

    /**
     * Returns null when no password has been saved.
     */
    public static String getPassword(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("password",null);
    }

    /**
     * Settings file, so the account survives clearLoginInfo.
     */
    public static void saveAccount(Context mContext,String account) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("account",account).commit();
    }

    /**
     * Returns null when no account has been saved.
     */
    public static String getAccount(Context mContext) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(settingPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("account",null);
    }

    /**
     * Empties every key in login_info, including the token, sid, sjpid, coupon, evaluation,
     * appConfig, orderPayFlag and studentInfo. The copy of the student JSON under
     * "flutter.studentInfo_4g" sits in the Flutter file and is left alone.
     */
    public static void clearLoginInfo(Context mContext){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();//清除所有缓存中的数据
        editor.commit();
    }

    /**
     * Empties the version_update file, whose only key written here is "versionUpdate".
     */
    public static void clearVersionUpdate(Context mContext){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(versionUpdatePrefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();//清除所有缓存中的数据
        editor.commit();
    }

    /**
     * Defaults to true when the flag was never saved.
     */
    public static boolean isFirstCarTypeFlag(Context mContext){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(cityChoicePrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isFirstCarType",true);
    }

    /**
     * Shares the city_choice file with the "city" JSON but does not affect cachedCity.
     */
    public static void saveFirstCarTypeFlag(Context mContext,boolean isFirst){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(cityChoicePrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isFirstCarType",isFirst).commit();
    }

    /**
     * Defaults to true until saveFirstSignTip(false).
     */
    public static boolean isFirstSignTip(Context mContext){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(firstTipPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("firstSignTip",true);
    }

    /**
     * Commits the first-sign tip flag.
     */
    public static void saveFirstSignTip(Context mContext,boolean isFirst){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(firstTipPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("firstSignTip", isFirst).commit();
    }

    /**
     * Defaults to true, so the tip shows until saveTrainTip(false).
     */
    public static boolean isTrainTip(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(trainTipPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("trainTip",true);
    }

    /**
     * Commits the train tip flag.
     */
    public static void saveTrainTip(boolean isShow){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(trainTipPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("trainTip", isShow).commit();
    }

    /**
     * Uses its own file named "Read", whose key is also "Read"; defaults to false.
     */
    public static boolean isReadFlag(Context mContext){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences("Read",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("Read",false);
    }

    /**
     * Commits the flag to the "Read" file.
     */
    public static void saveReadFlag(Context mContext,boolean isRead){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences("Read",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("Read", isRead).commit();
    }

    /**
     * Any exception from the prefs read or from AppUtils.decodeList is printed and yields null, so
     * callers must check for null. The raw List carries no element type.
     */
    public static List getSearchRecords(Context mContext){
        List list = null;
        try {
            SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(searchRecordPrefsName,Context.MODE_PRIVATE);
            list = AppUtils.decodeList(sharedPreferences.getString("record", null));
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * If encodeList throws IOException, nothing is written and the previous record stays.
     */
    public static void saveSearchRecords(Context mContext, ArrayList<String> list){
        try {
            String s = AppUtils.encodeList(list);
            SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(searchRecordPrefsName, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("record", s).commit();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * The key joins car type id and subject with no separator; for example, id 1 and subject "km1"
     * gives "flutter.five_hundred_total_count_1km1". Returns "0" when unset.
     */
    public static String getFiveHundredTotalCount(int carTypeId,String subject) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.five_hundred_total_count_"+carTypeId+subject+"",
                "0");
    }

    /**
     * Same key layout as the total count, with a "0" default.
     */
    public static String getFiveHundredCorrectCount(int carTypeId,String subject) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.five_hundred_correct_count_"+carTypeId+subject+"",
                "0");
    }

    /**
     * Same key layout; returns "0" when no wrong count exists.
     */
    public static String getFiveHundredWrongCount(int carTypeId,String subject) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.five_hundred_wrong_count_"+carTypeId+subject+"",
                "0");
    }

    /**
     * Defaults to "" and lives in login_info, so clearLoginInfo resets it.
     */
    public static String getOrderPayFlag() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("orderPayFlag","");
    }

    /**
     * Commits the pay flag into login_info.
     */
    public static void saveOrderPayFlag(String orderPayFlag) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("orderPayFlag",orderPayFlag).commit();
    }

    /**
     * Writes 0 rather than removing the key; for example, id 2 resets
     * "flutter.order_question_index2".
     */
    public static void resetOrderQuestionIndex(int carTypeId) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("flutter.order_question_index"+carTypeId,
                0).commit();
    }

    /**
     * Returns null when no API token has been saved.
     */
    public static String getApiToken() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.api_token",null);
    }

    /**
     * Commits "flutter.api_token" synchronously.
     */
    public static void saveApiToken(String apiToken) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.api_token",apiToken).commit();
    }

    /**
     * Separate from the API token; null when unset.
     */
    public static String getOpenApiToken() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.openapi_token",null);
    }

    /**
     * Commits "flutter.openapi_token".
     */
    public static void saveOpenApiToken(String apiToken) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.openapi_token",apiToken).commit();
    }

    /**
     * A third token key, "flutter.openapi_token_hw", with a null default.
     */
    public static String getOpenApiTokenHw() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.openapi_token_hw",null);
    }

    /**
     * Writes the key that getOpenApiTokenHw reads.
     */
    public static void saveHwOpenApiToken(String apiToken) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.openapi_token_hw",apiToken).commit();
    }

    /**
     * Parses "flutter.urlDetailBean"; null on a parse error.
     */
    public static NewUrlDetailBean getNewUrlDetail() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        NewUrlDetailBean urlDetailBean = null;
        try {
            urlDetailBean = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.urlDetailBean",null), NewUrlDetailBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return urlDetailBean;
    }

    /**
     * Commits the URL detail JSON read back by getNewUrlDetail.
     */
    public static void saveUrlDetail(NewUrlDetailBean urlDetailBean) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(urlDetailBean);
        sharedPreferences.edit().putString("flutter.urlDetailBean",json).commit();
    }

    /**
     * Parses the base params JSON; null when it cannot be parsed.
     */
    public static Base getBaseParams() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        Base base = null;
        try {
            base = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.baseParams",null), Base.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Replaces the stored base params with a fresh JSON dump of the bean.
     */
    public static void saveBaseParams(Base base) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(base);
        sharedPreferences.edit().putString("flutter.baseParams",json).commit();
    }

    // Written by the Flutter side under its own prefix, like the user-center name above
    public static String getMobile() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.mobile",null);
    }

    /**
     * Returns null until a username has been saved.
     */
    public static String getUserCenterUsername() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.userCenter_username",null);
    }

    /**
     * Commits under "flutter.userCenter_username" with a capital C.
     */
    public static void saveUserCenterUsername(String userCenterUsername) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.userCenter_username",userCenterUsername).commit();
    }

    /**
     * Key spelled "usercenter_password" in lower case, unlike the username key; returns null when
     * unset.
     */
    public static String getUserCenterPassword() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.usercenter_password",null);
    }

    /**
     * Writes the same lower-case key that getUserCenterPassword reads.
     */
    public static void saveUserCenterPassword(String userCenterPassword) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.usercenter_password",userCenterPassword).commit();
    }

    /**
     * Returns null until saveDeviceId has run.
     */
    public static String getDeviceId() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.deviceId",null);
    }

    /**
     * Commits the device id string to the Flutter file.
     */
    public static void saveDeviceId(String deviceId) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.deviceId",deviceId).commit();
    }

    /**
     * Returns null until a class id has been saved.
     */
    public static String getClassId() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.classId",null);
    }

    /**
     * Commits "flutter.classId".
     */
    public static void saveClassId(String classId) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.classId",classId).commit();
    }

    /**
     * Unprefixed key in the Flutter file; defaults to "".
     */
    public static String getTrainUrl() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("trainUrl","");
    }

    /**
     * Commits the train URL under "trainUrl".
     */
    public static void saveTrainUrl(String trainUrl) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("trainUrl",trainUrl).commit();
    }

    /**
     * Defaults to "" rather than null.
     */
    public static String getRoles(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.roles","");
    }

    /**
     * Commits the roles string.
     */
    public static void saveRoles(String roles){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.roles",roles).commit();
    }

    /**
     * Writes only; stored under "flutter.study_fees_id".
     */
    public static void saveStudyFeesId(Context mContext,String studyFeesId) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.study_fees_id",studyFeesId).commit();
    }

    /**
     * The key is built from the car type id; for example, id 1 reads "flutter.camp_version_1", the
     * key saveCampVersion1 writes. Returns 0 when unset.
     */
    public static long getCampVersion(int carTypeId) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getLong("flutter.camp_version_"+carTypeId+"",
                0);
    }

    /**
     * Always writes the car-type-1 key, whatever car type is current.
     */
    public static void saveCampVersion1(long version) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("flutter.camp_version_1",
                version).commit();
    }

    /**
     * Commits the camp update flag.
     */
    public static void saveCampNeedUpdate(boolean isNeedUpdate) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.camp_is_need_update",isNeedUpdate).commit();
    }

    /**
     * Writes the flag that isCampBought reads; a null argument throws when unboxed.
     */
    public static void saveCampIsBuy(Boolean isBuy) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.camp_is_buy",isBuy).commit();
    }

    /**
     * Saved with apply(); a null argument throws when unboxed.
     */
    public static void saveTestTimerIsBuy(Boolean isBuy) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.test_timer_is_buy",isBuy).apply();
    }

    /**
     * The version is stored as decimal text under the normalized car type, so any spelling that
     * normalizes the same shares one entry.
     */
    public static void savePracticeZipVersion(long version,String carType) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.practice_zip_version_"+ VehicleTypeUtil.normalizeCode(carType),version+"").commit();
    }

    /**
     * Normalizes the car type the same way as the setter before building the key. Long.parseLong
     * throws NumberFormatException if the stored text is not a whole number, and returns 0 when
     * unset.
     */
    public static long getPracticeZipVersion(String carType) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        String normCarType = VehicleTypeUtil.normalizeCode(carType);
        return Long.parseLong(sharedPreferences.getString("flutter.practice_zip_version_" + normCarType, "0"));
    }

    /**
     * Saved as text; a null flag becomes the string "null". Unlike the practice zip version, the
     * car type is used as given, not normalized.
     */
    public static void saveExamUpdateFlag(Integer flag,String carType) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.exam_update_flag_"+carType,""+flag).apply();
    }

    /**
     * The car type is appended raw; for example, "C1" writes "flutter.exam_zip_isNeedUpdate_C1".
     */
    public static void saveExamZipNeedUpdate(boolean isNeedUpdate,String carType) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.exam_zip_isNeedUpdate_"+carType,isNeedUpdate).commit();
    }

    /**
     * Defaults to "C1" when nothing has been saved.
     */
    public static String getUpdateExamOldCarType() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.updateExamOldCarType","C1");
    }

    /**
     * Commits the car type that getUpdateExamOldCarType returns.
     */
    public static void saveUpdateExamOldCarType(String carType) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.updateExamOldCarType",carType).commit();
    }

    /**
     * Reads the fixed key "flutter.exam_zip_path_1"; null when unset.
     */
    public static String getExamZipPath1() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.exam_zip_path_1",null);
    }

    /**
     * The key is "flutter.exam_zip_path_" plus carType; a carType of "1" writes exactly the key
     * getExamZipPath1 reads.
     */
    public static void saveExamZipPath1(String path,String carType) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.exam_zip_path_"+carType,path).commit();
        // Logs the key and path at error level after the commit.
        Log.e("flutter.exam_zip_path_1"+carType,"saveExamZipPath1 path="+path);
    }

    /**
     * Reads the fixed key "flutter.exam_zip_path_4"; null when unset.
     */
    public static String getExamZipPath4() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.exam_zip_path_4",null);
    }

    /**
     * The car type is appended directly after "flutter.exam_zip_path_4"; for example, "C1" writes
     * "flutter.exam_zip_path_4C1".
     */
    public static void saveExamZipPath4(String path,String carType) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.exam_zip_path_4"+carType,path).commit();
    }

    /**
     * Stored as a float under "flutter.exam_font_size".
     */
    public static void saveExamFontSize(float fontSize) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat("flutter.exam_font_size",fontSize).commit();
    }

    /**
     * Always writes the "_1" temporary camp version key.
     */
    public static void saveTemporaryCampVersion(long version) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("flutter.temporary_camp_version_1",version).commit();
    }

    /**
     * Saved with apply() under "flutter.in_lay_exam_zip_isNeedUpdate".
     */
    public static void saveInLayExamZipNeedUpdate(boolean isNeedUpdate) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.in_lay_exam_zip_isNeedUpdate", isNeedUpdate).apply();
    }

    /**
     * 保存镶题库zip存储地址
     * @param path
     */
    public static void saveInLayExamZipPath(String path) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.in_lay_exam_zip_path", path).commit();
    }

    /**
     * Defaults to false; independent of the old-platform flag, which defaults to true.
     */
    public static boolean isNewPlatform(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.new_platform", false);
    }

    /**
     * Saved with apply(); only "flutter.new_platform" changes.
     */
    public static void saveNewPlatform(boolean statusPlatform){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.new_platform", statusPlatform).apply();
    }

    /**
     * Saved with apply(); isOldPlatform reads this key.
     */
    public static void saveOldPlatform(boolean oldPlatform){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.old_platform", oldPlatform).apply();
    }

    /**
     * Defaults to "" rather than null.
     */
    public static String getStatusPlatform() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.status_platform", "");
    }

    /**
     * Commits the platform status string.
     */
    public static void saveStatusPlatform(String statusPlatform) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.status_platform", statusPlatform).commit();
    }

    /**
     * Unprefixed key; returns null until saved.
     */
    public static String getWebWyTime(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("WebWyTime",null);
    }

    /**
     * Saved with apply() under "WebWyTime".
     */
    public static void saveWebWyTime(String wyTime){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("WebWyTime", wyTime).apply();
    }

    /**
     * Returns "" until refreshEventSession has run once.
     */
    public static String getEventSession(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.EventSession", "");
    }

    /**
     * Each call stores a new random UUID string, so events before and after belong to different
     * sessions.
     */
    public static void refreshEventSession(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.EventSession", UUID.randomUUID().toString()).commit();
    }

    /**
     * The text is parsed with Integer.parseInt before storing, so a null or non-numeric value
     * throws NumberFormatException and nothing is saved.
     */
    public static void saveCacheTime(String key,String cacheTime){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("flutter.app_cache_time_"+key,Integer.parseInt(cacheTime)).apply();
    }

    /**
     * Stored minutes are multiplied by 60 in int arithmetic; for example, a stored 5 gives 300
     * seconds, and an unset key gives 0.
     */
    public static int getAppCacheTimeSeconds(String key){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getInt("flutter.app_cache_time_"+key,0) * 60;
    }

    /**
     * Defaults to "" when no product id is stored for that car type id.
     */
    public static String getMockSecretProductId(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.subject_mock_secret_productId_"+carTypeId,"");
    }

    /**
     * One entry per car type id; for example, id 1 writes
     * "flutter.subject_mock_secret_productId_1".
     */
    public static void saveMockSecretProductId(int carTypeId,String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_secret_productId_"+carTypeId,productId).apply();
    }

    /**
     * Written with apply() under the "isPay_" key for that id.
     */
    public static void saveMockSecretPaid(int carTypeId,boolean isPaid){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_mock_secret_isPay_"+carTypeId,isPaid).apply();
    }

    /**
     * The key ends with the car type id followed by the current normalized car type; for example,
     * id 1 with car type "C1" writes "flutter.subject_mock_secret_isUse_1C1".
     */
    public static void saveMockSecretUse(int carTypeId,boolean isUse){
        String carType = getNormalizedCarType();
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_mock_secret_isUse_"+carTypeId+carType,isUse).apply();
    }

    /**
     * Builds the same key as saveMockSecretUse. A flag saved under one car type reads false after
     * the car type changes.
     */
    public static boolean isSecretExamUnlocked(int carTypeId){
        String carType = getNormalizedCarType();
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.subject_mock_secret_isUse_"+carTypeId+carType,false);
    }

    /**
     * Defaults to "" when no product id is stored.
     */
    public static String getActualCombatProductId(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.actual_combat_five_productId_"+carTypeId,"");
    }

    /**
     * Written with apply(), keyed by car type id.
     */
    public static void saveActualCombatProductId(int carTypeId,String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.actual_combat_five_productId_"+carTypeId,productId).apply();
    }

    /**
     * The pay flag key starts with "flutter.subject_actual_combat_five_isPay_", unlike the product
     * id key.
     */
    public static void saveActualCombatIsPay(int carTypeId,boolean isPay){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_actual_combat_five_isPay_"+carTypeId,isPay).apply();
    }

    /**
     * Reads the flag written by saveActualCombatIsPay; false when unset.
     */
    public static boolean isActualCombatPaid(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.subject_actual_combat_five_isPay_"+carTypeId,false);
    }

    /**
     * The key joins car type id and subject with no separator.
     */
    public static void saveActualCombatIsUse(int carTypeId,boolean isUse,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_actual_combat_five_isUse_"+carTypeId+subject,isUse).apply();
    }

    /**
     * Must be called with the same id and subject used when saving, or it returns false.
     */
    public static boolean isActualCombatUse(int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.subject_actual_combat_five_isUse_"+carTypeId+subject,false);
    }

    /**
     * Stored as text with a "0" default; any numeric use is left to the caller.
     */
    public static String getSecretExamPassRate(int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.secret_exam_pass_rate_"+carTypeId+subject,"0");
    }

    /**
     * Returns "0" when no fault count is stored.
     */
    public static String getSecretExamFaultNum(int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.secret_exam_fault_num_"+carTypeId+subject,"0");
    }

    /**
     * Returns "0" when unset.
     */
    public static String getRealExamGoalNum(int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.real_exam_goal_num_"+carTypeId+subject,"0");
    }

    /**
     * Returns "0" when unset.
     */
    public static String getActualCombatGoalNum(int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.actual_combat_goal_num_"+carTypeId+subject,"0");
    }

    /**
     * The key is car type id followed directly by subject; false when unset.
     */
    public static boolean isSimplificationUse(int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.simplification_five_hundred_is_use_"+carTypeId+subject,false);
    }

    /**
     * Arguments come in a different order from the getter, but the key is built the same way.
     */
    public static void saveSimplificationUseFlag(boolean isUse,int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.simplification_five_hundred_is_use_"+carTypeId+subject,isUse).apply();
    }

    /**
     * Defaults to "".
     */
    public static String getSimplificationProductId(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.simplification_five_hundred_productId_"+carTypeId,"");
    }

    /**
     * Written with apply() under the per-id key.
     */
    public static void saveSimplificationProductId(String productId,int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.simplification_five_hundred_productId_"+carTypeId,productId).apply();
    }

    /**
     * A single product id shared by all car types; defaults to "".
     */
    public static String getBeforeExamProductId(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.before_exam_productId","");
    }

    /**
     * Commits the key that getBeforeExamProductId reads.
     */
    public static void saveBeforeExamProductId(String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.before_exam_productId",productId).commit();
    }

    /**
     * No underscore before the id; for example, id 1 writes "flutter.subject_mock_productId1".
     */
    public static void saveSubjectMockProductId(String productId,int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_productId"+carTypeId,productId).apply();
    }

    /**
     * Reads the key layout used by saveSubjectMockProductId.
     */
    public static String getSubjectMockProductId(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.subject_mock_productId"+carTypeId,"");
    }

    /**
     * Fixed key for subject one; written with apply().
     */
    public static void saveSubjectThreeTestProductId1(String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_three_test_productId1",productId).apply();
    }

    /**
     * Fixed key for subject four; written with apply().
     */
    public static void saveSubjectThreeTestProductId4(String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_three_test_productId4",productId).apply();
    }

    /**
     * One product id per car type id, written with apply().
     */
    public static void saveSubjectMockCleverProductId(int carTypeId,String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_clever_productId_"+carTypeId,productId).apply();
    }

    /**
     * Like saveMockSecretUse, the key includes the current normalized car type after the car type
     * id.
     */
    public static void saveSubjectMockCleverUse(int carTypeId,boolean isUse){
        String carType = getNormalizedCarType();
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_mock_clever_isUse_"+carTypeId+carType,isUse).apply();
    }

    /**
     * getRealPracticeProductId reads this same key.
     */
    public static void saveMockRealSecretProductId(int carTypeId,String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_real_secret_productId_"+carTypeId,productId).apply();
    }

    /**
     * Returns "" when no product id has been saved for that id.
     */
    public static String getRealPracticeProductId(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.subject_mock_real_secret_productId_"+carTypeId,"");
    }

    /**
     * isRealPracticeUnlocked(int) reads this pay flag.
     */
    public static void saveMockRealSecretPaid(int carTypeId,boolean isPaid){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_mock_real_secret_isPay_"+carTypeId,isPaid).apply();
    }

    /**
     * Reads the "isPay_" flag; the overload that takes a subject reads the "isUse_" flag instead.
     */
    public static boolean isRealPracticeUnlocked(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.subject_mock_real_secret_isPay_"+carTypeId,false);
    }

    /**
     * The key joins car type id and subject; the two-argument isRealPracticeUnlocked reads it.
     */
    public static void saveSubjectMockRealSecretUse(int carTypeId,boolean isUse,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_mock_real_secret_isUse_"+carTypeId+subject,isUse).apply();
    }

    /**
     * Returns false unless saveSubjectMockRealSecretUse stored true for the same id and subject.
     */
    public static boolean isRealPracticeUnlocked(int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.subject_mock_real_secret_isUse_"+carTypeId+subject,false);
    }

    /**
     * Writes to prefs and then to CacheStore, so both stores hold the same product id.
     */
    public static void saveSxtProductId(int carTypeId,String productId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_sxt_productId_"+carTypeId,productId).apply();
        CacheStore.saveSxtProductId(carTypeId,productId);
    }

    /**
     * Also mirrors the flag into CacheStore after the prefs write.
     */
    public static void saveSxtIsUse(int carTypeId,boolean isUse){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_sxt_isUse_"+carTypeId,isUse).apply();
        CacheStore.saveSxtIsUse(carTypeId,isUse);
    }

    /**
     * A null argument throws when unboxed for putBoolean.
     */
    public static void saveSubjectNeedRefresh(Boolean needRefresh,int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_need_refresh"+carTypeId,needRefresh).commit();
    }

    /**
     * Defaults to true, so a car type id that was never saved counts as needing a refresh.
     */
    public static boolean isSubjectNeedRefresh(int carTypeId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.subject_need_refresh"+carTypeId,true);
    }

    /**
     * getCachedCity reads through BootApp's application context, so the null argument is not
     * dereferenced there. The result is true only when the city's recommend value is exactly 1.
     */
    public static boolean isRecommendEntranceOn(){
        SortModelBean city = getCachedCity(null);
        if(city == null){
            return false;
        }else{
            Integer recommendEntrance = city.getRecommendEntrance();
            return recommendEntrance != null && recommendEntrance.intValue() == 1;
        }
    }

    /**
     * 是否不显示买车流程
     */
    public static boolean isBuyCarEntranceOff(Context context){
        // Reports "off" only for a known city; with no city it returns false. With a city, a null
        // or any value other than 1 gives true.
        SortModelBean city = getCachedCity(context);
        if(city == null){
            return false;
        }else{
            Integer buyCarEntrancee = city.getBuyCarEntrance();
            return buyCarEntrancee == null || buyCarEntrancee.intValue() != 1;
        }
    }

    /**
     * 是否显示视频流程入口
     */
    public static boolean isVideoEntranceOn(Context context){
        // True only when a city is cached or stored and its video value is exactly 1.
        SortModelBean city = getCachedCity(context);
        if(city == null){
            return false;
        }else{
            Integer videoEntrance = city.getVideoEntrance();
            return videoEntrance != null && videoEntrance.intValue() == 1;
        }
    }

    /**
     * 是否显示购车
     */
    public static boolean isShopEntranceOn(Context context){
        // True only when the shop value is exactly 1; a missing city gives false.
        SortModelBean city = getCachedCity(context);
        if(city == null){
            return false;
        }else{
            Integer shopEntrance = city.getShopEntrance();
            return shopEntrance != null && shopEntrance.intValue() == 1;
        }
    }

    /**
     * Defaults to "".
     */
    public static String getSubjectPaymentProductName(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getString("flutter.subject_payment_product_name","");
    }

    /**
     * Commits the product name.
     */
    public static void saveSubjectPaymentProductName(String productName){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_payment_product_name",productName).commit();
    }

    /**
     * Stays false until saveAgreeJp has run.
     */
    public static boolean isAgreeJp() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flutter.agree_jp",false);
    }

    /**
     * Can only set the flag to true; no method here resets it.
     */
    public static void saveAgreeJp() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.agree_jp",true).commit();
    }

    /**
     * Written with apply() under "flutter.native_order_id".
     */
    public static void saveNativeOrderId(String orderId){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.native_order_id",orderId).apply();
    }

    /**
     * Stored under the key "flutter.totol_revenue" as spelled.
     */
    public static void saveTotalRevenue(String totalRevenue){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.totol_revenue",totalRevenue).commit();
    }

    /**
     * No setter for this key appears in this class; returns null when parsing fails.
     */
    public static ExamVideoSkuBean getConfirmSku(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        ExamVideoSkuBean videoSkuBean = null;
        try {
            videoSkuBean = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.confirmSkuBean",null), ExamVideoSkuBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return videoSkuBean;
    }

    /**
     * Writes 0 instead of removing the key, and getCampTotalNumber treats 0 as "fall back to the
     * legacy key".
     */
    public static void resetCampTotalNumber(String carType){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("flutter.campTotalNumber"+carType,0).commit();
    }

    /**
     * Looks up the per-car-type count first. When that is 0 (unset or reset), it falls back to the
     * unsuffixed "flutter.campTotalNumber".
     */
    public static long getCampTotalNumber(String carType){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        long count = sharedPreferences.getLong("flutter.campTotalNumber"+carType,0);
        // A real stored count of 0 cannot be told apart from an absent key, so it also triggers
        // the fallback.
        if(count == 0){
            count = sharedPreferences.getLong("flutter.campTotalNumber",0);
        }
        return count;
    }

    /**
     * Keyed by the open_id with no separator. A stored "0" under the per-user key also triggers
     * the fallback to the unsuffixed key.
     */
    public static String getSubjectTotalNum1(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectTotalNum1 = sharedPreferences.getString("flutter.subject_total_num1"+open_id,"0");
        if(subjectTotalNum1.equals("0")){//兼容老版数据
            subjectTotalNum1 = sharedPreferences.getString("flutter.subject_total_num1","0");
        }
        return subjectTotalNum1;
    }

    /**
     * Writes only the per-user key; the unsuffixed fallback value stays as it was.
     */
    public static void saveSubjectTotalNum1(String subjectTotalNum1, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_total_num1"+open_id,subjectTotalNum1).commit();
    }


    /**
     * If the per-user value is "0", it returns whatever the unsuffixed key holds, which is also
     * "0" when unset.
     */
    public static String getSubjectTotalNum4(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectTotalNum4 = sharedPreferences.getString("flutter.subject_total_num4"+open_id,"0");
        if(subjectTotalNum4.equals("0")){//兼容老版数据
            subjectTotalNum4 = sharedPreferences.getString("flutter.subject_total_num4","0");
        }
        return subjectTotalNum4;
    }

    /**
     * Written with apply(), unlike its subject-one counterpart.
     */
    public static void saveSubjectTotalNum4(String subjectTotalNum4, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_total_num4"+open_id,subjectTotalNum4).apply();
    }

    /**
     * Same per-user-then-legacy lookup as getSubjectTotalNum1.
     */
    public static String getSubjectFinishNum1(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectFinishNum1 = sharedPreferences.getString("flutter.subject_finish_num1"+open_id,"0");
        if(subjectFinishNum1.equals("0")){//兼容老版数据
            subjectFinishNum1 = sharedPreferences.getString("flutter.subject_finish_num1","0");
        }
        return subjectFinishNum1;
    }

    /**
     * Commits the per-user finish count.
     */
    public static void saveSubjectFinishNum1(String subjectFinishNum1, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_finish_num1"+open_id,subjectFinishNum1).commit();
    }

    /**
     * Falls back to the unsuffixed key when the per-user value is "0".
     */
    public static String getSubjectFinishNum4(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectFinishNum4 = sharedPreferences.getString("flutter.subject_finish_num4"+open_id,"0");
        if(subjectFinishNum4.equals("0")){//兼容老版数据
            subjectFinishNum4 = sharedPreferences.getString("flutter.subject_finish_num4","0");
        }
        return subjectFinishNum4;
    }

    /**
     * Commits only the per-user key.
     */
    public static void saveSubjectFinishNum4(String subjectFinishNum4, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_finish_num4"+open_id,subjectFinishNum4).commit();
    }

    /**
     * Reads the "flutter.subject_mock_count1" keys, with the same "0" fallback rule.
     */
    public static String getSubjectOneExamCount(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectMockCount1 = sharedPreferences.getString("flutter.subject_mock_count1"+open_id,"0");
        if(subjectMockCount1.equals("0")){//兼容老版数据
            subjectMockCount1 = sharedPreferences.getString("flutter.subject_mock_count1","0");
        }
        return subjectMockCount1;
    }

    /**
     * Writes the per-user key that getSubjectOneExamCount reads first.
     */
    public static void saveSubjectMockCount1(String subjectMockCount1, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_count1"+open_id,subjectMockCount1).commit();
    }

    /**
     * Reads the "flutter.subject_mock_count4" keys, with the same fallback rule.
     */
    public static String getSubjectFourExamCount(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectMockCount4 = sharedPreferences.getString("flutter.subject_mock_count4"+open_id,"0");
        if(subjectMockCount4.equals("0")){//兼容老版数据
            subjectMockCount4 = sharedPreferences.getString("flutter.subject_mock_count4","0");
        }
        return subjectMockCount4;
    }

    /**
     * Writes the per-user key that getSubjectFourExamCount reads first.
     */
    public static void saveSubjectMockCount4(String subjectMockCount4, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_count4"+open_id,subjectMockCount4).commit();
    }

    /**
     * Scores follow the same per-user-then-legacy lookup; "0" means "try legacy".
     */
    public static String getSubjectMockScore1(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectMockScore1 = sharedPreferences.getString("flutter.subject_mock_score1"+open_id,"0");
        if(subjectMockScore1.equals("0")){//兼容老版数据
            subjectMockScore1 = sharedPreferences.getString("flutter.subject_mock_score1","0");
        }
        return subjectMockScore1;
    }

    /**
     * Commits the per-user subject-one score.
     */
    public static void saveSubjectMockScore1(String subjectMockScore1, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_score1"+open_id,subjectMockScore1).commit();
    }

    /**
     * Same lookup for subject four scores.
     */
    public static String getSubjectMockScore4(String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String subjectMockScore4 = sharedPreferences.getString("flutter.subject_mock_score4"+open_id,"0");
        if(subjectMockScore4.equals("0")){//兼容老版数据
            subjectMockScore4 = sharedPreferences.getString("flutter.subject_mock_score4","0");
        }
        return subjectMockScore4;
    }

    /**
     * Commits the per-user subject-four score.
     */
    public static void saveSubjectMockScore4(String subjectMockScore4, String open_id) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.subject_mock_score4"+open_id,subjectMockScore4).commit();
    }

    /**
     * The key is car type id then subject; for example, 1 and "C1" write
     * "flutter.subject_speedUp_class_isUse_1C1".
     */
    public static void saveSubjectSpeedUpClassUse(boolean isUse,int carTypeId,String subject){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flutter.subject_speedUp_class_isUse_"+carTypeId+subject,isUse).apply();
    }

    /**
     * Builds the key from currentStageId and the normalized car type, so the flag must have been
     * saved with carTypeId equal to the current stage and subject equal to that car type. Before
     * any saveStageId the stage part is -1.
     */
    public static boolean isSubjectSpeedUpOn(Context context){
        String subject = getNormalizedCarType();
        int stageId = currentStageId;
        SortModelBean cityBean = getCachedCity(context);
        // Without a cached city that has a non-empty code, the answer is false whatever the flag
        // holds.
        if(cityBean == null || cityBean.getCode() == null || cityBean.getCode().isEmpty()){
            return false;
        }
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean("flutter.subject_speedUp_class_isUse_"+stageId+subject,false);
    }

    /**
     * Defaults to false.
     */
    public static boolean isHdxtShow(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getBoolean("flutter.hdxt_isShow",false);
    }

    /**
     * 互动学堂配置是否显示
     * @param isShow
     */
    public static void saveHdxtIsShow(boolean isShow){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putBoolean("flutter.hdxt_isShow",isShow).commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isHdxtUse(){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getBoolean("flutter.hdxt_isUse",false);
    }

    /**
     * 互动学堂配置是否使用
     * @param isUse
     */
    public static void saveHdxtIsUse(boolean isUse){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putBoolean("flutter.hdxt_isUse",isUse).commit();
    }

    /**
     * Reads the single key "flutter.hdxt_isZip" that saveHdxtIsZip writes; defaults to false.
     */
    public static boolean isHdxtZip(int carTypeId){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getBoolean("flutter.hdxt_isZip",false);
    }

    /**
     * 互动学堂配置是否使用ZIP
     * @param isZip
     */
    public static void saveHdxtIsZip(boolean isZip,int carTypeId){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putBoolean("flutter.hdxt_isZip",isZip).commit();
    }

    /**
     * Reads "flutter.hdxt_isZip_Update"; false when unset.
     */
    public static boolean isHdxtZipUpdate(int carTypeId){
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).getBoolean("flutter.hdxt_isZip_Update",false);
    }

    /**
     * 互动学堂配置是否更新ZIP
     * @param isZipUpdate
     */
    public static void saveHdxtIsZipUpdate(boolean isZipUpdate,int carTypeId){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putBoolean("flutter.hdxt_isZip_Update",isZipUpdate).commit();
    }

    /**
     * 互动学堂配置chapterId
     * @param chapterId
     */
    public static void saveHdxtChapterId(int chapterId){
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE).edit().putInt("flutter.hdxt_chapterId",chapterId).commit();
    }

    /**
     * Passes the stored or default "C1" car type through VehicleTypeUtil.normalizeCode. The stage
     * rules and the per-car-type keys above depend on this value.
     */
    public static String getNormalizedCarType(){
        return VehicleTypeUtil.normalizeCode(getCarType());
    }

    /**
     * Parses the school JSON from local_cache; null when it cannot be parsed.
     */
    public static SortDrivingSchoolBean getSelectedDrivingSchool() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        SortDrivingSchoolBean sortDrivingSchoolBean = null;
        try {
            sortDrivingSchoolBean  = JsonUtils.parseJsonObject(sharedPreferences.getString("select_driving_school_info",null),SortDrivingSchoolBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return sortDrivingSchoolBean;
    }

    /**
     * Written with apply(), so the JSON reaches disk in the background.
     */
    public static void saveDrivingSchoolInfo(SortDrivingSchoolBean sortDrivingSchoolBean) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        String strInfo = JsonUtils.toJsonString(sortDrivingSchoolBean);
        sharedPreferences.edit().putString("select_driving_school_info",strInfo).apply();
    }

    /**
     * Leaves an empty string under the key rather than removing it.
     */
    public static void clearDrivingSchool(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("select_driving_school_info", "").apply();
    }

    /**
     * Defaults to false, so install params count as not yet fetched.
     */
    public static boolean isInstallParamsFetched(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("GetInstallParams",false);
    }

    /**
     * Commits the fetched flag to local_cache.
     */
    public static void saveInstallParamsFlag(boolean isGot){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("GetInstallParams",isGot).commit();
    }

    /**
     * The boolean is appended as text, so the two slots are "saveLinkParams_true" and
     * "saveLinkParams_false".
     */
    public static void saveLinkParams(String params,boolean isAreaInfo){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("saveLinkParams_" + isAreaInfo,params).commit();
    }

    /**
     * Blanks the chosen slot with "" instead of removing it.
     */
    public static void clearLinkParams(boolean isAreaInfo){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("saveLinkParams_" + isAreaInfo, "").commit();
    }

    /**
     * Returns an empty map when the slot is absent, blank or unparsable, so callers never get
     * null.
     */
    public static HashMap<String,String> getLinkParams(boolean isAreaInfo){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(localCachePrefsName,Context.MODE_PRIVATE);
        HashMap linkParamsMap = new HashMap<>();
        try
        {
            String paramsData = sharedPreferences.getString("saveLinkParams_" + isAreaInfo,null);

            // Blank data, such as the "" left by clearLinkParams, skips parsing and keeps the
            // empty map.
            if (AppUtils.isNotBlank(paramsData))
            {
                // Parses into a raw HashMap class, so the String to String types in the return
                // signature are not checked.
                linkParamsMap = JsonUtils.parseJsonObject(paramsData, linkParamsMap.getClass());
            }
        }
        catch (JsonParseException e)
        {
            e.printStackTrace();
        }
        return linkParamsMap;
    }


    /**
     * Parses "flutter.theoryMainInfo"; returns null on a parse error.
     */
    public static TheoryMainInfo getTheoryMainInfo(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        TheoryMainInfo theoryMainInfo = null;
        try {
            theoryMainInfo = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.theoryMainInfo",null), TheoryMainInfo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return theoryMainInfo;
    }

    /**
     * Commits the JSON that getTheoryMainInfo reads.
     */
    public static void saveTheoryMainInfo(TheoryMainInfo theoryMainInfo){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName,Context.MODE_PRIVATE);
        String theoryMainInfoStr = JsonUtils.toJsonString(theoryMainInfo);
        sharedPreferences.edit().putString("flutter.theoryMainInfo",theoryMainInfoStr).commit();
    }

    /**
     * Reads from login_info, so it returns nothing usable after clearLoginInfo.
     */
    public static StudentBean getStudentInfo(Context mContext){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        StudentBean mStudent = null;
        try{
            mStudent = JsonUtils.parseJsonObject(sharedPreferences.getString("studentInfo", null),
                    StudentBean.class);
        }catch(JsonParseException e){
            e.printStackTrace();
        }
        return mStudent;
    }

    /**
     * Writes the same JSON to two places: login_info under "studentInfo" and the Flutter file
     * under "flutter.studentInfo_4g".
     */
    public static void saveStudentInfo(Context mContext,StudentBean studentInfo){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(loginInfoPrefsName,Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(studentInfo);
        sharedPreferences.edit().putString("studentInfo", json).commit();
        // Only the login_info copy is removed by clearLoginInfo; this Flutter-side copy stays.
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).edit().putString("flutter.studentInfo_4g", json).commit();
    }

    //用优惠券信息更新已保存的学员信息
    public static void syncStudentCoupon(Context mContext,StudentCouponBean couponBean){
        // Does nothing unless both a stored student and the coupon are present. It loads the
        // student, overlays coupon fields and saves to both stores through saveStudentInfo.
        StudentBean mStudent = getStudentInfo(mContext);
        // Class type, status, owner cid, school id and stage are copied even when the coupon's
        // values are null.
        if(mStudent != null && couponBean != null){
            mStudent.setClassType(couponBean.getClassType());
            mStudent.setStatusCd(couponBean.getStatusCd());
            mStudent.setOwnerCid(couponBean.getCid());
            mStudent.setSchoolId(couponBean.getSchoolId());
            mStudent.setStage(couponBean.getStage());
            // Guarded fields are copied only when the coupon value is not blank, so an empty value
            // keeps what the student record already had.
            if(AppUtils.isNotBlank(couponBean.getJpSid())){
                mStudent.setJpSid(couponBean.getJpSid());
            }
            if(AppUtils.isNotBlank(couponBean.getIdNumber())){
                mStudent.setIdNumber(couponBean.getIdNumber());
            }
            if(AppUtils.isNotBlank(couponBean.getUserAccount())){
                mStudent.setUserAccout(couponBean.getUserAccount());
            }
            if(AppUtils.isNotBlank(couponBean.getSchoolLabel())){
                mStudent.setSchoolLabel(couponBean.getSchoolLabel());
            }
            if(couponBean.getSchoolId() > 0L){
                mStudent.setSchoolId(couponBean.getSchoolId());
            }
            if(AppUtils.isNotBlank(couponBean.getFullName())){
                mStudent.setFullName(couponBean.getFullName());
            }
            if(AppUtils.isNotBlank(couponBean.getCityCode())){
                mStudent.setCityCode(couponBean.getCityCode());
            }
            if(AppUtils.isNotBlank(couponBean.getAreaCode())){
                mStudent.setAreaCode(couponBean.getAreaCode());
            }
            if(AppUtils.isNotBlank(couponBean.getAreaLabel())){
                mStudent.setAreaLabel(couponBean.getAreaLabel());
            }
            if(AppUtils.isNotBlank(couponBean.getSexCd())){
                mStudent.setSexCd(couponBean.getSexCd());
            }
            if(AppUtils.isNotBlank(couponBean.getDriverType())){
                mStudent.setDriverType(couponBean.getDriverType());
            }
            if(AppUtils.isNotBlank(couponBean.getDrivingId())){
                mStudent.setDrivingId(couponBean.getDrivingId());
            }
            if(AppUtils.isNotBlank(couponBean.getJpDriverType())){
                mStudent.setJpDriverType(couponBean.getJpDriverType());
            }
            if(AppUtils.isNotBlank(couponBean.getIsNewschLl())){
                mStudent.setIsNewschLl(couponBean.getIsNewschLl());
            }
            // The confirm fields and the zhangang flag are copied as they are, even when null.
            mStudent.setConfirmCid(couponBean.getConfirmCid());
            mStudent.setConfirmCidName(couponBean.getConfirmCidName());
            mStudent.setIsConfirmCidArea(couponBean.getIsConfirmCidArea());
            mStudent.setIsZhangang(couponBean.getIsZhangang());
            mStudent.setStatusCd(couponBean.getStatusCd());
            // Saving after the merge keeps the login_info and Flutter copies identical.
            saveStudentInfo(mContext, mStudent);
        }
    }

    /**
     * Saved with apply() under "flutter.theory_online_study_page".
     */
    public static void saveTheoryOnlineStudyPage(boolean isPage) {
        BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).edit().putBoolean("flutter.theory_online_study_page", isPage).apply();
    }

    /**
     * Defaults to false.
     */
    public static boolean isTheoryOnlineStudyPage() {
        return BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE).getBoolean("flutter.theory_online_study_page", false);
    }

    /**
     * Stores the H5 jump bean as JSON for getH5TheoryData.
     */
    public static void saveH5TheoryData(H5JumpOriBean model) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        String json = JsonUtils.toJsonString(model);
        sharedPreferences.edit().putString("flutter.h5_theory_data", json).commit();
    }

    /**
     * Leaves "" under the key rather than removing it.
     */
    public static void clearH5TheoryData(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.h5_theory_data", "").commit();
    }

    /**
     * Returns null when the stored text cannot be parsed.
     */
    public static H5JumpOriBean getH5TheoryData(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        H5JumpOriBean h5JumpOriBean = null;
        try {
            h5JumpOriBean = JsonUtils.parseJsonObject(sharedPreferences.getString("flutter.h5_theory_data", null), H5JumpOriBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return h5JumpOriBean;
    }

    /**
     * Unprefixed key, written with apply().
     */
    public static void saveRoadDeviceRecordStatus(String status){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("road_device_record_status", status).apply();
    }

    /**
     * Defaults to the string "0" when no status has been saved.
     */
    public static String getRoadDeviceRecordStatus(){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(flutterPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("road_device_record_status", "0");
    }

}
