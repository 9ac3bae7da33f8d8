/*
 * Static login gates that run before screens needing a signed-in student. Each gate reads the
 * cached student or user records from AppPreferences. When a record is missing, most of them start
 * LoginActivity, or a profile or certification screen, and return false or null so the caller
 * stops. JumpUtils decides which record counts for the current platform.
 * isLoginAndBindCardWithNetRequest is the one asynchronous path: it shows the shared reqDialog,
 * asks StudentApi for fresh student data, writes a returned ID number into the cached StudentBean,
 * and reports the outcome through OnBindCardCallBack.
 */
package com.qx.student.utils;

import app.api.StudentApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.net.ApiRequests;

import com.rendatro.BootApp;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.PersonalInformationNewActivity;
import com.qx.student.activity.student.StudentCertificationActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.StudentInfoRefreshBean;

import app.dialog.ProgressDialog2;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.route.FlutterRoutes;

public class LoginUtils {

    /**
     * At most one progress dialog is tracked here, because reqDialogShow dismisses any earlier one
     * before it creates a new one.
     */
    private static ProgressDialog2 reqDialog;

    /**
     * Returns the cached StudentBean, or null after starting LoginActivity. When close is set, the
     * calling screen is finished too, but only if the Context is an Activity, so an application
     * Context just opens the login screen.
     */
    public static StudentBean getStudentInfo(Context context, boolean close) {
        StudentBean userBean = AppPreferences.getStudentInfo(context);
        if (userBean == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            if (close) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            return null;
        } else {
            return userBean;
        }
    }

    /**
     * Follows the same flow as getStudentInfo but checks the UserInfoBean record, which
     * AppPreferences reads without a Context.
     */
    public static UserInfoBean getUserInfo(Context context, boolean close) {
        UserInfoBean userBean = AppPreferences.getUserInfo();
        if (userBean == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            if (close) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            return null;
        } else {
            return userBean;
        }
    }

    /**
     * Result channel for isLoginAndBindCardWithNetRequest. suc is true only when an ID number is
     * already cached or comes back from the server.
     */
    public static interface OnBindCardCallBack{
        void onBindCard(boolean suc);
    }

    /**
     * Reports whether the record for the active platform exists: StuInfoBean when isTo5GPage is
     * set, StudentBean when isTo4GPage is set, and false otherwise. No screen is opened on any
     * path.
     */
    public static boolean getUserIsAuth(Context context) {
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                return stuInfoBean != null;
            } else if (JumpUtils.isTo4GPage()) {
                StudentBean studentBean = AppPreferences.getStudentInfo(context);
                return studentBean != null;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the same platform split as getUserIsAuth, then tests the string form of the city code
     * for the substring 3101. A null code becomes the text "null" through String.valueOf, so it
     * fails the test, as a missing record does.
     */
    public static boolean getUserIsShangHai(Context context) {
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
                return stuInfoBean != null && (String.valueOf(stuInfoBean.getCityCode()).contains("3101"));
            } else if (JumpUtils.isTo4GPage()) {
                StudentBean studentBean = AppPreferences.getStudentInfo(context);
                return studentBean != null && (String.valueOf(studentBean.getCityCode()).contains("3101"));
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断城市是否是杭州
     * <p>
     * true：是杭州城市
     * false：不是杭州城市
     */
    public static boolean isHangZhou(Context context) {
        // Needs an exact string match on the StudentBean city code. Unlike getUserIsShangHai, it
        // ignores the platform and never reads StuInfoBean.
        StudentBean studentBean = AppPreferences.getStudentInfo(context);
        return studentBean != null && "330100".equals(studentBean.getCityCode());
    }

    /**
     * Checks only the StudentBean record, not the token. The no-argument isLogin() checks
     * UserInfoBean instead and opens nothing.
     */
    public static boolean isLogin(Context context) {
        if (AppPreferences.getStudentInfo(context) == null) { //没有登陆
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes only when both the student record and a non-blank token exist. The full name is
     * required before the ID number, so a user missing both is sent to the profile screen (mode 2)
     * first and reaches certification only on a later call.
     */
    public static boolean isLoginAndBindCard(Context context) {
        StudentBean stu = AppPreferences.getStudentInfo(context);
        String token = AppPreferences.getToken(context);
        if (stu != null && !AppUtils.isBlank(token)) {
            if (AppUtils.isBlank(stu.getFullName())) {
                PersonalInformationNewActivity.actionActivity(context, 2);
                return false;
            } else if (AppUtils.isBlank(stu.getIdNumber())) {
                // Certification is started through an Activity. With any other Context the method
                // still returns false but shows nothing.
                if (context instanceof Activity) {
                    StudentCertificationActivity.actionActivity(((Activity) context), stu.getFullName(), 0);
                }
                return false;
            }
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
    }

    /**
     * Works like isLoginAndBindCard, except that a missing ID number only returns false and the
     * name is not checked. LoginActivity is still started when the record or the token is absent.
     */
    public static boolean isLoginAndBindCardNotJump(Context context) {
        StudentBean stu = AppPreferences.getStudentInfo(context);
        String token = AppPreferences.getToken(context);
        if (stu != null && !AppUtils.isBlank(token)) {
            return !AppUtils.isBlank(stu.getIdNumber());
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
    }

    /**
     * The callback fires at once with false when isLoginOrFullName has already redirected, and at
     * once with true when an ID number is cached. Otherwise it fires only after the server
     * answers; on onError or an unsuccessful response it receives nothing.
     */
    public static void isLoginAndBindCardWithNetRequest(final Context context, OnBindCardCallBack onBindCardCallBack) {
        final StudentBean stu = AppPreferences.getStudentInfo(context);
        // isLoginOrFullName returns false only when stu is non-null, so stu is non-null in both
        // branches below.
        if (isLoginOrFullName(context, stu)) {
            onBindCardCallBack.onBindCard(false);
        } else if (AppUtils.isBlank(stu.getIdNumber())) {
            // The dialog is shown before the request, and both response paths dismiss it before
            // doing anything else.
            reqDialogShow(context);
            StudentApi.loadStudentInfo(stu.getSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(NetBaseBean value) {
                    reqDialogDismiss();
                    if (!value.isSuccess()) {
                        return;
                    }
                    try {
                        // Parsing sits inside the try, so an exception here is printed and the
                        // callback is not fired.
                        StudentInfoRefreshBean stuInfo = value.getObjectData(StudentInfoRefreshBean.class);
                        // A null or blank ID number from the server counts as not certified: the
                        // caller hears false and the certification screen opens.
                        if (stuInfo == null || !AppUtils.isNotBlank(stuInfo.getIdNumber())) {
                            onBindCardCallBack.onBindCard(false);
                            //认证
                            Intent intent = new Intent(context, StudentCertificationActivity.class);
                            context.startActivity(intent);
                        } else {
                            // The cache is written before true is reported, so a caller that
                            // re-reads AppPreferences inside onBindCard sees the new ID number.
                            updateLocalStudentInfo(stuInfo);
                            onBindCardCallBack.onBindCard(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            onBindCardCallBack.onBindCard(true);
        }
    }

    /**
     * Returns true when the caller must stop. That happens after opening LoginActivity (no record
     * or a blank token) or after opening the profile screen for a blank full name. False means
     * logged in with a name set.
     */
    private static boolean isLoginOrFullName(Context context, StudentBean student) {
        String token = AppPreferences.getToken(context);
        if (student != null && !AppUtils.isBlank(token)) {
            if (AppUtils.isBlank(student.getFullName())) {//昵称缺失优先设置
                PersonalInformationNewActivity.actionActivity(context, 2);
                return true;
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 判断用户是否是正常登陆用户
     */
    public static boolean isPushUserLogin(Context context) {
        // Every login launch here adds FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity Context
        // start the screen. Both platform branches test UserInfoBean, and the 4G branch also shows
        // a toast asking for password login.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                if (userInfoBean == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return false;
                } else {
                    return true;
                }
            } else if (JumpUtils.isTo4GPage()) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                if (userInfoBean == null) {
                    ToastUtils.show("请使用密码登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return false;
                } else {
                    return true;
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return false;
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        }
    }

    /**
     * 判断是否有新平台的学员信息，没有则跳转认证
     */
    public static boolean isStudentNewPlatform(Context context) {
        // Checks only StuInfoBean. When it is absent, the user is routed to the Flutter
        // STUDENT_AUTH page instead of LoginActivity.
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        if (stuInfoBean == null) {
            //跳转到flutter认证
            FlutterHelp.gotoFlutter(context, FlutterRoutes.STUDENT_AUTH);
            return false;
        }
        return true;
    }

    /**
     * 判断是否是登陆状态
     */
    public static boolean isUserLogin(Context context) {
        // Same branches as isPushUserLogin but without the NEW_TASK flag. True needs a platform of
        // 5G or 4G plus a stored UserInfoBean; with no platform set, the user is always sent to
        // LoginActivity.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                if (userInfoBean == null) {//没有登陆
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return false;
                } else {
                    return true;
                }
            } else if (JumpUtils.isTo4GPage()) {
                UserInfoBean userInfoBean = AppPreferences.getUserInfo();
                if (userInfoBean == null) {
                    ToastUtils.show("请使用密码登录");
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return false;
                } else {
                    return true;
                }
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
                return false;
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
    }

    /**
     * Has no side effects and checks only the UserInfoBean record, whatever the platform.
     */
    public static boolean isLogin() {
        if (AppPreferences.getUserInfo() == null) {
            return false;
        }
        return true;
    }

    /**
     * Dismisses any dialog still showing before creating one bound to the given Context.
     */
    private static void reqDialogShow(Context mContext) {
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
        reqDialog = new ProgressDialog2(mContext);
        reqDialog.show();
    }

    private static void reqDialogDismiss() {
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
    }

    /**
     * 更新本地学员信息
     *
     */
    private static void updateLocalStudentInfo(StudentInfoRefreshBean stuInfo) {
        // Uses the application Context because this runs from a network callback. It relies on a
        // StudentBean still being stored, as the earlier getStudentInfo read found one.
        StudentBean studentBean = AppPreferences.getStudentInfo(BootApp.getAppContext());
        studentBean.setIdNumber(stuInfo.getIdNumber());
        studentBean.setStatusCd(stuInfo.getStatusCd());
        // ID number and status are always copied. Account, school label and school id overwrite
        // the cached values only when the server sent a non-blank string or an id above 0.
        if (AppUtils.isNotBlank(stuInfo.getUserAccout())) {//更新下新的UserAccount字段
            studentBean.setUserAccout(stuInfo.getUserAccout());
        }
        if (AppUtils.isNotBlank(stuInfo.getSchoolLabel())) {//更新下新的SchoolLabel
            studentBean.setSchoolLabel(stuInfo.getSchoolLabel());
        }
        if (stuInfo.getSchoolId() > 0) {
            studentBean.setSchoolId(stuInfo.getSchoolId());
        }
        AppPreferences.saveStudentInfo(BootApp.getAppContext(), studentBean);
    }
}
