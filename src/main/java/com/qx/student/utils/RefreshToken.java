/*
 * Gets and refreshes the app's access tokens and works out the user's platform status from two
 * account checks. apiToken picks one credential path (mobile, stored refresh token, or stored
 * username and password) to get a user token, then requests the open-api tokens. Each token
 * success stores the token in AppPreferences or MMKVUtils and timing values in AppConfig, then
 * starts follow-up loads such as loadUserInfo, refreshPlatform, the cache-time table and app
 * parameters. checkPlatform sends two independent account checks whose answers meet in the static
 * oldPlatform/newPlatform fields, and the combined string is saved and passed to the
 * PlatformCallBack only once both halves are set. All network work goes through
 * AccountBiz/AccountApi callbacks, so methods return before anything is stored, and most onError
 * handlers do nothing.
 */
package com.qx.student.utils;

import app.api.AccountApi;
import app.api.AccountBiz;
import app.config.AppConfig;
import event.LoginTipsEvent;
import event.ReloadEvent;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.AppCacheBean;
import com.rendatro.bean.MsgExtraEvent;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.bean.ActivateStatusBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * All members are static, so the platform halves are shared by every caller in the process.
 */
public class RefreshToken {

    /**
     * Halves of the combined platform. Null means that check has not answered yet. Each
     * checkPlatform(userName, ...) run keeps its own halves and copies them here just before
     * combining them.
     */
    private static String oldPlatform;
    private static String newPlatform;

    /**
     * Called by openApiToken(RefreshTokenCallBack) only after the open-api token has been stored,
     * never on error.
     */
    public interface RefreshTokenCallBack {
        void onRefresh();
    }

    /**
     * Receives either the two-character combined platform (new half, then old half) or, after a
     * failed check, the value last saved with saveStatusPlatform.
     */
    public interface PlatformCallBack {
        void onPlatform(String platform);
    }

    /**
     * Exactly one user-token request is chosen by the stored credentials, and then the open-api
     * token requests follow, unless one of the early returns below ends the whole method first.
     */
    public static void apiToken() {
        String mobile = AppPreferences.getMobile();
        if (AppUtils.isNotEmpty(mobile)) {
            String realName = AppPreferences.getUserCenterUsername();
            // The mobile path needs the user-center username as well, and a missing one returns
            // from apiToken entirely, so the open-api token requests at the end are not sent
            // either.
            if (!AppUtils.isNotEmpty(realName)) {
                return;
            }
            AccountBiz.mobileToken(realName, mobile, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense baseRespense) {
                    // Each user-token success stores the access and refresh tokens, the parsed
                    // expires_in in payStatus and the current epoch seconds in examStatus, then
                    // loads user info; only this mobile path also posts "spReload".
                    if (baseRespense.getOauthBean() != null) {
                        AppPreferences.saveApiToken(baseRespense.getOauthBean().getAccess_token());
                        MMKVUtils.saveRefreshToken(baseRespense.getOauthBean().getRefresh_token());
                        AppConfig.payStatus = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                        AppConfig.examStatus = (int) (System.currentTimeMillis() / 1000);

                        loadUserInfo();
                        EventBus.getDefault().post(new ReloadEvent("spReload"));
                    }
                }

                @Override
                public void onError() {
                }
            });
        } else {
            // For one-key login only the stored refresh token is used, and an empty one returns
            // without trying password login or the open-api tokens.
            if (MMKVUtils.getIsOneKeyLogin()) {
                String refreshToken = MMKVUtils.getRefreshToken();
                if (!AppUtils.isNotEmpty(refreshToken)) {
                    return;
                }
                AccountBiz.loginOrRefreshToken(false, null, null, refreshToken, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense baseRespense) {
                        if (baseRespense.getOauthBean() != null) {
                            AppPreferences.saveApiToken(baseRespense.getOauthBean().getAccess_token());
                            MMKVUtils.saveRefreshToken(baseRespense.getOauthBean().getRefresh_token());
                            AppConfig.payStatus = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                            AppConfig.examStatus = (int) (System.currentTimeMillis() / 1000);

                            loadUserInfo();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                // Otherwise a stored refresh token is preferred, and the username and password
                // login is the fallback used only when none is stored.
                String refreshToken = MMKVUtils.getRefreshToken();
                if (AppUtils.isNotEmpty(refreshToken)) {
                    AccountBiz.loginOrRefreshToken(false, null, null, refreshToken, new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void callback(BaseRespense baseRespense) {
                            if (baseRespense.getOauthBean() != null) {
                                AppPreferences.saveApiToken(baseRespense.getOauthBean().getAccess_token());
                                MMKVUtils.saveRefreshToken(baseRespense.getOauthBean().getRefresh_token());
                                AppConfig.payStatus = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                                AppConfig.examStatus = (int) (System.currentTimeMillis() / 1000);

                                loadUserInfo();
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } else {
                    String userName = AppPreferences.getUserCenterUsername();
                    String password = AppPreferences.getUserCenterPassword();
                    // Both values are needed, and either one missing ends apiToken before the
                    // open-api requests.
                    if (!AppUtils.isNotEmpty(userName) || !AppUtils.isNotEmpty(password)) {
                        return;
                    }
                    AccountBiz.loginOrRefreshToken(false, userName, password, null, new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void callback(BaseRespense baseRespense) {
                            if (baseRespense.getOauthBean() != null) {
                                AppPreferences.saveApiToken(baseRespense.getOauthBean().getAccess_token());
                                MMKVUtils.saveRefreshToken(baseRespense.getOauthBean().getRefresh_token());
                                AppConfig.payStatus = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                                AppConfig.examStatus = (int) (System.currentTimeMillis() / 1000);

                                loadUserInfo();
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }
        }

        // Sent right after the user-token request without waiting for its answer, so both run at
        // the same time.
        AccountBiz.openApiToken(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.getOauthBean() != null) {
                    AppPreferences.saveOpenApiToken(baseRespense.getOauthBean().getAccess_token());
                    AppConfig.loginType = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                    AppConfig.openApiTokenTime = (int) (System.currentTimeMillis() / 1000);
                }
            }

            @Override
            public void onError() {
            }
        });

        // The hw token is requested only when cloudUrl and baseUrl differ, and both handlers write
        // loginType and openApiTokenTime, so whichever answers last leaves its values.
        if (!AppConfig.cloudUrl.equals(AppConfig.baseUrl)) {
            AccountBiz.hwOpenApiToken(new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense baseRespense) {
                    if (baseRespense.getOauthBean() != null) {
                        AppPreferences.saveHwOpenApiToken(baseRespense.getOauthBean().getAccess_token());
                        AppConfig.loginType = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                        AppConfig.openApiTokenTime = (int) (System.currentTimeMillis() / 1000);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Fetches the server cache table and stores each entry's time under a fixed key chosen by its
     * type code. Unknown types are skipped, an empty list saves nothing, and a parse failure only
     * prints the stack trace.
     */
    private static void appCahce() {
        AccountBiz.appCache(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    try {
                        ArrayList<AppCacheBean> base = baseRespense.getObjList(AppCacheBean.class);
                        if (!ListUtils.isEmpty(base)) {
                            for (AppCacheBean bean : base
                            ) {
                                if ("1".equals(bean.getType())) {
                                    AppPreferences.saveCacheTime("api/video-face/v1/theory/sku/getEntranceSku", bean.getTime());
                                } else if ("2".equals(bean.getType())) {
                                    // Types "2" and "3" share the banner path and differ only by
                                    // the appended suffix; for example, type "3" is saved under
                                    // API_GET_SUCCESS_STORY_LIST_BANNER + "3".
                                    AppPreferences.saveCacheTime(AppConfig.ApiPaths.API_GET_SUCCESS_STORY_LIST_BANNER + "2", bean.getTime());
                                } else if ("3".equals(bean.getType())) {
                                    AppPreferences.saveCacheTime(AppConfig.ApiPaths.API_GET_SUCCESS_STORY_LIST_BANNER + "3", bean.getTime());
                                } else if ("4".equals(bean.getType())) {
                                    AppPreferences.saveCacheTime("openapi/video-face/v1/exam/pay/appFuns", bean.getTime());
                                } else if ("5".equals(bean.getType())) {
                                    AppPreferences.saveCacheTime("openapi/usercenter/v1/city/selectAllHotCity", bean.getTime());
                                } else if ("6".equals(bean.getType())) {
                                    AppPreferences.saveCacheTime("checkExistByUserName", bean.getTime());
                                } else if ("7".equals(bean.getType())) {
                                    AppPreferences.saveCacheTime("fastPointVideo", bean.getTime());
                                } else if ("8".equals(bean.getType())) {
                                    AppPreferences.saveCacheTime("unifiedAdsTimeout", bean.getTime());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Runs only when both the stored password and the student info exist. If the server answers
     * "true" for the account, the credentials are saved at once; otherwise the account is
     * registered first and the credentials are saved only if that succeeds.
     */
    private static void autoRegister() {
        final String password = AppPreferences.getPassword(null);
        final StudentBean studentBean = AppPreferences.getStudentInfo(null);
        if (password != null && studentBean != null) {
            AccountBiz.isUserRegistered(studentBean.getUserAccout(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense baseRespense) {
                    if (baseRespense.isSuccess()) {
                        if ("true".equals(baseRespense.getData())) {
                            AppPreferences.saveUserCenterUsername(studentBean.getUserAccout());
                            AppPreferences.saveUserCenterPassword(password);
                        } else {
                            // An empty full name is replaced by a fixed default display name, and
                            // the user account is passed in two argument positions.
                            AccountBiz.autoRegister(studentBean.getUserAccout(), AppUtils.isNotEmpty(studentBean.getFullName()) ? studentBean.getFullName() : "游客", studentBean.getUserAccout(), studentBean.getIdNumber(), password, new ApiRequests.ResultCallback<BaseRespense>() {
                                @Override
                                public void callback(BaseRespense baseRespense) {
                                    if (baseRespense.isSuccess()) {
                                        AppPreferences.saveUserCenterUsername(studentBean.getUserAccout());
                                        AppPreferences.saveUserCenterPassword(password);
                                    }
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Login-free variant: with isLogin false no LoginTipsEvent is posted and an unactivated
     * account still counts as "1".
     */
    public static void checkPlatform(String userName, PlatformCallBack callBack) {
        checkPlatform(userName, callBack, false);
    }

    /**
     * Every failure path (non-success, parse error, network error) clears the stored student info.
     * The refresh event is posted only after a successful parse, including when the bean is null
     * and the info is cleared.
     */
    private static void getStuInfo(String userId) {
        AccountBiz.getStudentBaseInfo(userId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    try {
                        StuInfoBean infoBean = baseRespense.getObj(StuInfoBean.class);
                        if (infoBean != null) {
                            AppPreferences.saveStuInfo(infoBean);
                        } else {
                            AppPreferences.clearStuInfo();
                        }
                        EventBus.getDefault().post(new MsgExtraEvent(MsgExtraEvent.REFRESH_UI_PERSONAL_INFO));
                    } catch (JSONException e) {
                        AppPreferences.clearStuInfo();
                        e.printStackTrace();
                    }
                } else {
                    AppPreferences.clearStuInfo();
                }
            }

            @Override
            public void onError() {
                AppPreferences.clearStuInfo();
            }
        });
    }

    /**
     * Unlike the hw request inside apiToken, this one also reruns refreshPlatform after storing
     * the token.
     */
    public static void hwOpenApiToken() {
        AccountBiz.hwOpenApiToken(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.getOauthBean() != null) {
                    AppPreferences.saveHwOpenApiToken(baseRespense.getOauthBean().getAccess_token());
                    AppConfig.loginType = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                    AppConfig.openApiTokenTime = (int) (System.currentTimeMillis() / 1000);

                    refreshPlatform();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * True exactly when JumpUtils.isTo4GPage() returns false.
     */
    public static boolean isNewPlatform() {
        return !JumpUtils.isTo4GPage();
    }

    /**
     * Saves the default-company user info. With a company id it continues with getStuInfo, which
     * posts REFRESH_UI_PERSONAL_INFO itself; without one it posts the event here, so each
     * successful load posts it once. A non-success answer or a null bean stores nothing and posts
     * nothing.
     */
    public static void loadUserInfo() {
        AccountBiz.getDefaultCompany(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    try {
                        UserInfoBean infoBean = baseRespense.getObj(UserInfoBean.class);
                        if (infoBean != null) {
                            AppPreferences.saveUserInfo(infoBean);
                            if (infoBean.getCompanyId() != null) {
                                getStuInfo(infoBean.getUserId());
                            } else {
                                EventBus.getDefault().post(new MsgExtraEvent(MsgExtraEvent.REFRESH_UI_PERSONAL_INFO));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The hw request starts first when the URLs differ, but both requests are in flight together.
     * If both succeed, the platform check runs twice. Open-api success also loads the cache table
     * and the app parameters.
     */
    public static void openApiToken() {
        if (!AppConfig.cloudUrl.equals(AppConfig.baseUrl)) {
            hwOpenApiToken();
        }
        AccountBiz.openApiToken(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.getOauthBean() != null) {
                    AppPreferences.saveOpenApiToken(baseRespense.getOauthBean().getAccess_token());
                    AppConfig.loginType = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                    AppConfig.openApiTokenTime = (int) (System.currentTimeMillis() / 1000);

                    refreshPlatform();
                    appCahce();

                    RequestUtils.getAppParams();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * callBack must be non-null because it is invoked directly. It runs only on success, so on
     * error or a missing token a caller waiting on it gets no signal.
     */
    public static void openApiToken(final RefreshTokenCallBack callBack) {
        if (!AppConfig.cloudUrl.equals(AppConfig.baseUrl)) {
            hwOpenApiToken();
        }
        AccountBiz.openApiToken(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.getOauthBean() != null) {
                    AppPreferences.saveOpenApiToken(baseRespense.getOauthBean().getAccess_token());
                    AppConfig.loginType = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                    AppConfig.openApiTokenTime = (int) (System.currentTimeMillis() / 1000);

                    refreshPlatform();

                    callBack.onRefresh();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The user-center username is preferred over the stored account. With neither set, no check
     * runs and the stored platform stays as it was.
     */
    public static void refreshPlatform() {
        String carCode = AppPreferences.getAccount(null);
        String realName = AppPreferences.getUserCenterUsername();
        if (AppUtils.isNotEmpty(realName)) {
            checkPlatform(realName, null);
        } else if (AppUtils.isNotEmpty(carCode)) {
            checkPlatform(carCode, null);
        }
    }

    /**
     * Each call makes a new random UUID, and it is saved locally only after the server accepts it,
     * so a failed call keeps the previous id.
     */
    public static void updateDeviceId(String mobile) {
        final String updateDeviceId = UUID.randomUUID().toString();
        AccountBiz.updateDeviceId(mobile, updateDeviceId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense base) {
                if (base.isSuccess()) {
                    AppPreferences.saveDeviceId(updateDeviceId);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Both requests start at once and may answer in any order. Example: the first check succeeds
     * for an activated user (old half "1") and the second finds no user (new half "0"), so the
     * later of the two answers saves and reports "01".
     */
    public static void checkPlatform(final String userName, final PlatformCallBack callBack,
                                     final boolean isLogin) {
        // Clearing the fields marks both checks as unanswered until this run's callbacks copy in
        // their halves.
        oldPlatform = null;
        newPlatform = null;
        // This run's own halves: old first, then new
        final String[] halves = new String[2];
        // Shared between both requests so the tips event and the error callback fire only once
        final boolean[] isStartLoginTipsActivity = {false};
        final boolean[] isAlreadyGoError = {false};
        AccountApi.checkUserExists(userName, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean infoBase) {
                // A success answer gives the old half "1" unless a login-time check finds the
                // account unactivated; a non-success answer gives "0".
                if (infoBase.isSuccess()) {
                    try {
                        ActivateStatusBean activateStatusBean = infoBase.getObjectData(ActivateStatusBean.class);
                        // A null bean or any other exception here is reported and answered
                        // like a network error, with the stored platform.
                        if (isLogin && "0".equals(activateStatusBean.getIsActivated())) {
                            if (!isStartLoginTipsActivity[0]) {
                                EventBus.getDefault().post(new LoginTipsEvent(userName, false));
                                isStartLoginTipsActivity[0] = true;
                            }
                            // Returning leaves this half null, so this run never saves or reports
                            // a combined platform and the caller gets only the tips event.
                            return;
                        } else {
                            halves[0] = "1";
                        }
                    } catch (Exception e) {
                        CrashReportX.postCatchedException(e,
                                "获取用户信息失败userName：" + userName);
                        // After onError the code falls through and copies the halves with this one
                        // still null, so this run reports nothing more.
                        onError();
                    }
                } else {
                    halves[0] = "0";
                }
                // Copies both halves, including the other request's half if it has already
                // answered, so only the second answer to arrive gets past the null test.
                oldPlatform = halves[0];
                newPlatform = halves[1];
                checkPlatform(callBack);
            }

            @Override
            public void onError() {
                if (callBack != null) {
                    if (!isAlreadyGoError[0]) {
                        isAlreadyGoError[0] = true;
                        // The first failure answers with the stored platform, and a second failure
                        // is only logged. A later success from the other check cannot report,
                        // because this half stays null.
                        callBack.onPlatform(AppPreferences.getStatusPlatform());
                    } else {
                        CrashReportX.postCatchedException("doUserCheck失败" + "userName：" + userName);
                    }
                }
            }
        });

        AccountBiz.checkExistByUserName(userName, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    try {
                        ActivateStatusBean activateStatusBean = baseRespense.getObj(ActivateStatusBean.class);
                        // exitStatus "true" gives "1" unless a login-time checkStatus is "0"; any
                        // other exitStatus, or a non-success answer, gives "0".
                        if ("true".equals(activateStatusBean.getExitStatus())) {
                            if (isLogin && "0".equals(activateStatusBean.getCheckStatus())) {
                                if (!isStartLoginTipsActivity[0]) {
                                    // The second argument, true here and false in the first check,
                                    // tells listeners which check raised the tips event.
                                    EventBus.getDefault().post(new LoginTipsEvent(userName, true));
                                    isStartLoginTipsActivity[0] = true;
                                }
                                return;
                            } else {
                                halves[1] = "1";
                            }
                        } else {
                            halves[1] = "0";
                        }
                    } catch (Exception e) {
                        CrashReportX.postCatchedException(e,
                                "获取用户信息失败userName：" + userName);
                        onError();
                    }
                } else {
                    halves[1] = "0";
                }
                oldPlatform = halves[0];
                newPlatform = halves[1];
                checkPlatform(callBack);
            }

            @Override
            public void onError() {
                if (callBack != null) {
                    if (!isAlreadyGoError[0]) {
                        isAlreadyGoError[0] = true;
                        callBack.onPlatform(AppPreferences.getStatusPlatform());
                    } else {
                        CrashReportX.postCatchedException("checkExistByUserName失败" + "userName：" + userName);
                    }
                }
            }
        });
    }

    // Reports the combined platform only once both checks have answered
    private static void checkPlatform(PlatformCallBack callBack) {
        // Example: new "1" and old "0" give "10", which is saved and reported. While either half
        // is null nothing happens, so the first answer to arrive is silent.
        if (oldPlatform != null && newPlatform != null) {
            // Saved before the callback runs, so a later failed check answers with this value
            // through getStatusPlatform.
            AppPreferences.saveStatusPlatform(newPlatform + oldPlatform);
            if ("01".equals( newPlatform + oldPlatform)) {
            } else {
            }

            if (callBack != null) {
                callBack.onPlatform(newPlatform + oldPlatform);
            }
        }
    }
}
