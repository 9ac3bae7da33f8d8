/*
 * Static helpers for the Umeng push client and for navigation triggered by pushes. initPush
 * configures the client and installs the message and click handlers from setupPushHandlers, then
 * registers the device. On success it stores the token, adds the alias and adds the tags built by
 * syncUserTags; the vendor channels are registered last. A notification click reaches
 * dealWithCustomAction, which picks an app-update, web, in-app route or message-list action.
 * In-app keys go through routePushTarget to activities, Flutter routes, the video-list request
 * handled by ExamFunResponseCallback, or the purchase redirect. State is shared through AppConfig
 * static fields and stored preferences, and MyApplication.getActivity() is checked so a page
 * already on top is not opened again.
 */
package push;

import app.api.StudentApi;
import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.config.AppUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.IdCardUtils;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rendatro.BootApp;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.MyApplication;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.ChooseSubjectExamRoomActivity;
import com.qx.student.activity.student.ExamVideoListActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.ModuleDefinitionActivity;
import com.qx.student.activity.student.MyOrderListActivity;
import com.qx.student.activity.student.NewMessageActivity;
import com.qx.student.activity.student.NewVideoDetailActivity;
import com.qx.student.activity.student.OrderListActivity;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.activity.student.StudentDriveDailyActivity;
import com.qx.student.activity.student.TheoryStudyActivity;
import com.qx.student.activity.student.TrainEvaluationListActivity;
import com.qx.student.activity.student.TrainEvaluationOldListActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.SubjectExamRoomBean;
import com.qx.student.flutter.MyFlutterActivity;
import com.qx.student.utils.DataUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FunCodeUtils;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RefreshToken;
import com.qx.student.utils.SpUtil;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.utils.event.ExamUpdateEvent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import stats.SpUtils;

import event.OldWithNewGuideEvent;
import event.SubjectChangeEvent;
import event.SubjectEvent;

import app.route.FlutterRoutes;

import app.net.ApiRequests;

public class PushHelper {
    public static final String TAG = "PushHelper";

    /**
     * Run from the launchApp click handler: the stored exam tab position follows whether the study
     * tab is shown, and AppConfig.isNeedUpdate is then marked.
     */
    public static void syncNotificationState(Context context) {
        boolean isUpdateExam = AppPreferences.isStudyTabShown(context);
        if (isUpdateExam) {
            AppPreferences.saveExamTabPosition(1);
        } else {
            // 保存当前位置启动在哪个tab考试/章节
            AppPreferences.saveExamTabPosition(0);
        }
        AppConfig.isNeedUpdate = true;
    }

    /**
     * 启动视频详情页
     * @param context   activity
     * @param subject   题库类型
     * @param mModel   视频数据
     * @param funCode   功能编码
     */
    public static void startVideoDetail(Context context, int subject, List<ExamVideoProductBean> mModel, String funCode) {
        // The bundle needs an ArrayList, so the given list is copied into one; a null list throws
        // here. Playback starts at index 0, the first product.
        ArrayList<ExamVideoProductBean> tempList = new ArrayList<>();
        tempList.addAll(mModel);
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("PRODUCT_LIST", tempList);
        bundle.putInt("PLAY_INDEX", 0);
        bundle.putInt("SUBJECT", subject);
        bundle.putString("FUNCTION_CODE", funCode);
        intent.putExtras(bundle);
        startActivitySafely(context, intent);
    }

    /**
     * Returns true when it has posted an ExamUpdateEvent, and routePushTarget then stops without
     * opening the Flutter page. The event fires when no practice zip version is stored (zero or
     * less), when a forced update is flagged, or when an update is needed and the first-time flag
     * is still set. Example: version 5, not forced, need-update true and first true posts and
     * returns true; the same state later finds first false and returns false.
     */
    public static boolean postExamUpdateEvent(Context context, int subject) {
        long zipVersion = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        boolean isNeedUpdate = (boolean) SpUtils.get(context, "is_need_update_exam", false);
        boolean isFirstUpdate = (boolean) SpUtils.get(context, "exam_update_is_first", true);
        boolean isForce = (boolean) SpUtils.get(context, "exam_force_update", false);
        if (zipVersion <= 0 || isForce || (isNeedUpdate && isFirstUpdate)) {
            EventBus.getDefault().post(new ExamUpdateEvent(subject));
            // Cleared on every post, so the need-update path fires at most once while the forced
            // and missing-version paths keep firing.
            SpUtils.put(context, "exam_update_is_first", false);
            return true;
        }
        return false;
    }

    /**
     * Raw-typed entry point used by ExamFunResponseCallback and ProductOperationListener, which
     * pass product lists taken from ExamAppFunBean; it forwards them to startVideoDetail
     * unchanged.
     */
    public static void openVideoDetail(Context context, int subject, List mModel, String funCode) {
        startVideoDetail(context, subject, mModel, funCode);
    }

    /**
     * 添加别名
     */
    public static void addUserAlias(Context context) {
        String userName = AppPreferences.getUserCenterUsername();
        // No alias is added for a blank username, so such a user gets no alias until this runs
        // again with a stored name.
        if (AppUtils.isBlank(userName)) return;
        DebugLog.debug(TAG, "添加别名--userName--->" + userName);
         // The alias type is the fixed string "umeng", and deleteUserAlias passes the same type;
         // the result is only logged.
         PushAgent.getInstance(BootApp.getAppContext()).addAlias(userName, "umeng", new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                DebugLog.debug(TAG, "addAlias "+isSuccess+" msg:"+message);
            }
        });
    }

    /**
     * Adds one tag; success or failure is only logged, so callers never learn the outcome.
     */
    public static void addPushTags(Context context,String tag) {
        PushAgent.getInstance(BootApp.getAppContext()).getTagManager().addTags(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                        DebugLog.debug(TAG, "addTags----> " + isSuccess + " <------msg------>" + result);
                    }
                },
                tag);
    }

    /**
     * Opens the evaluation list with type 1. The platform check chooses between the new and the
     * old list activity, and nothing opens when that activity is already on top.
     */
    public static void openTrainEvaluationPageOne(Context context) {
        Intent i;
        if (RefreshToken.isNewPlatform()) {
            if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof TrainEvaluationListActivity) {
                return;
            }
            i = new Intent(context, TrainEvaluationListActivity.class);
            i.putExtra("type", 1);
        } else {
            if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof TrainEvaluationOldListActivity) {
                return;
            }
            i = new Intent(context, TrainEvaluationOldListActivity.class);
            i.putExtra("type", 1);
        }
       startActivitySafely(context, i);
    }
    /**
     * Same as openTrainEvaluationPageOne except that the list opens with type 2.
     */
    public static void openTrainEvaluationPageTwo(Context context) {
        Intent i;
        if (RefreshToken.isNewPlatform()) {
            if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof TrainEvaluationListActivity) {
                return;
            }
            i = new Intent(context, TrainEvaluationListActivity.class);
            i.putExtra("type", 2);
        } else {
            if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof TrainEvaluationOldListActivity) {
                return;
            }
            i = new Intent(context, TrainEvaluationOldListActivity.class);
            i.putExtra("type", 2);
        }
        startActivitySafely(context, i);
    }
    /**
     * Compares dotted numeric versions and returns 1, -1 or 0. Equal strings return 0 at once.
     * Otherwise segments are compared as integers up to the shorter length. If all of them match,
     * any remaining nonzero segment of the longer one decides, so trailing zeros are ignored. A
     * segment that is not an integer throws NumberFormatException.
     */
    public static int compareVersions(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        DebugLog.debug(TAG,"version1Array=="+version1Array.length);
        DebugLog.debug(TAG,"version2Array=="+version2Array.length);


        // Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, so compare is 1 and the
        // result is 1, where string order would put "1.10" first.
        int minLength = Math.min(version1Array.length, version2Array.length);

        DebugLog.debug(TAG,"verTag2=2222="+version1Array[0]);

        int compare = 0;
        int i=0;
        for(; i < minLength; i++) {
            int v1 = Integer.parseInt(version1Array[i]);
            int v2 = Integer.parseInt(version2Array[i]);

            compare = v1 - v2;
            if (compare != 0) {
                break;
            }
        }

        // Example: "1.2.0" against "1.2" leaves i at 2; the extra segment "0" is not above zero
        // and version2 has nothing left, so the result is 0.
        if (compare == 0) {
            for (int j = i; j<version1Array.length; j++) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }
            for (int j = i; j < version2Array.length; j++) {
                if (Integer.parseInt(version2Array[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Only the sign of the first differing segment counts, so 3 against 1 still returns 1.
            return compare > 0? 1: -1;
        }
    }
    /**
     * Removes the alias for the stored username with the same "umeng" type as addUserAlias; unlike
     * that method it does not skip a blank name.
     */
    public static void deleteUserAlias(Context context) {
        String userName = AppPreferences.getUserCenterUsername();
        DebugLog.debug(TAG, "删除别名--userName--->" + userName);
        PushAgent.getInstance(BootApp.getAppContext()).deleteAlias(userName, "umeng", new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                DebugLog.debug(TAG, "deleteAlias "+isSuccess+" msg:"+message);
            }
        });
    }

    /**
     * 删除所有的Tags
     * @param context
     */
    public static void deleteAllTags(Context context) {
        // Fetches the current tags first, because deleteTags needs their names. If the fetch gives
        // an empty list, nothing is deleted and syncUserTags is not run.
        PushAgent.getInstance(BootApp.getAppContext()).getTagManager().getTags(new UPushTagCallback<List<String>>() {

            @Override
            public void onMessage(boolean isSuccess, List<String> mList) {
                if (ListUtils.isNotEmpty(mList)) {
                    PushAgent.getInstance(BootApp.getAppContext()).getTagManager().deleteTags(new UPushTagCallback<ITagManager.Result>() {

                        @Override
                        public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            DebugLog.debug(TAG, "删除所有Tags:" + isSuccess);
                            // After the delete callback, whether or not it succeeded, the current
                            // user's tags are added again with type 1.
                            syncUserTags(context,1);
                        }
                    }, mList.toArray(new String[0]));
                }
            }
        });
    }

    /**
     * 删除tag
     * @param context
     * @param tag
     */
    public static void deleteTag(Context context,String tag) {
        // Deletes one tag; the result is only logged.
        PushAgent.getInstance(BootApp.getAppContext()).getTagManager().deleteTags(
                new TagManager.TCallBack() {
                    @Override
                    public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                        DebugLog.debug(TAG, "deleteTags----> " + isSuccess + " <------msg------>" + result);
                    }
                },
                tag);
    }

    /**
     * 关闭推送
     * @param context 关闭推送
     */
    public static void disablePush(Context context) {
        // Turns push off through the client; failures are ignored and success is only logged.
        // enablePush below is the reverse.
        PushAgent.getInstance(BootApp.getAppContext()).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                DebugLog.debug(TAG, "关闭推送成功");
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    /**
     * 开启推送
     */
    public static void enablePush(Context context) {
        PushAgent.getInstance(BootApp.getAppContext()).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                DebugLog.debug(TAG, "开启推送成功");
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * Buckets an age string into the tag values age1 to age5, with inclusive upper bounds of 25,
     * 35, 48 and 60. Example: "30" gives age2, "48" gives age3 and "61" gives age5, while zero or
     * negative ages fall in age1. A non-integer string throws NumberFormatException; syncUserTags
     * skips blank ages but passes anything else through.
     */
    public static String getAgeGroup(String age) {

        int ageI = Integer.parseInt(age);

        String group;
        if (ageI <= 25) {
            group = "age1"; // 0-25岁
        } else if (ageI > 25 && ageI <= 35) {
            group = "age2"; // 26-35岁
        } else if (ageI > 35 && ageI <= 48) {
            group = "age3"; // 36-48岁
        } else if (ageI > 48 && ageI <= 60) {
            group = "age4"; // 49-60岁
        } else {
            group = "age5"; // 60岁以上
        }

        return group;
    }

    /**
     * Handles push keys that routePushTarget does not know, and does nothing unless the push user
     * is logged in. The key is sent to submitSkuEntrance, and only the first SKU of a successful,
     * non-empty response is examined. If it is paid, its subject becomes the current one through
     * two events; otherwise the pay page opens with the whole SKU list. Unsuccessful responses and
     * request errors do nothing.
     */
    public static void redirectExamPurchase(Context context, String jumpTo) {
        if (!LoginUtils.isPushUserLogin(context)) return;
        StudentInfoBiz.submitSkuEntrance(jumpTo, context, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense jsonObject) {

                if (!jsonObject.isSuccess()) {
                    return;
                }

                try {
                    ExamVideoPayListBean bean = jsonObject.getObj(ExamVideoPayListBean.class);

                    if (bean == null || ListUtils.isEmpty(bean.getSkus())) {
                        return;
                    }
                    boolean isBackground = bean.getSkus().get(0).isIfPaid();
                    if (isBackground) {
                        String subjectId =  bean.getSkus().get(0).getSubject();
                        // An empty subject, or one of zero or below, posts nothing. A non-numeric
                        // subject throws NumberFormatException, which the JSONException handler
                        // below does not catch.
                        if (!TextUtils.isEmpty(subjectId) && Integer.parseInt(subjectId) > 0) {
                            // 更新科目，并刷新页面
                            EventBus.getDefault().post(new SubjectEvent(subjectId));
                            EventBus.getDefault().post(new SubjectChangeEvent(subjectId));
                        }
                    } else {
                        if (context != null) {
                            String contextName = context.getClass().getSimpleName();
                            // A context whose class is named MainActivity starts the pay page with
                            // start and any other context uses startNewTask, the same class-name
                            // rule that startActivitySafely applies.
                            if ("MainActivity".equals(contextName)) {
                                ExamProductPayActivity.start(context, (ArrayList<ExamVideoSkuBean>) bean.getSkus());
                            } else {
                                ExamProductPayActivity.startNewTask(context, (ArrayList<ExamVideoSkuBean>) bean.getSkus());
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Full setup that follows preInitPush. Handlers are set before register is called, and alias
     * and tags are added only from the success callback, once a device token exists. Vendor
     * channels are registered last, without waiting for that callback.
     */
    public static void initPush(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppUtil.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        DebugLog.debug(TAG, "channel--->" + AppUtil.getChannel());
        // 获取消息推送代理实例
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setResourcePackageName("com.qx.student");
        // 设置消息处理和通知点击处理
        setupPushHandlers(context);
        // On failure only the code and description are logged; no retry is made here, and no alias
        // or tags are added.
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.d("PushHelper","deviceToken --> " + deviceToken);
                // 存储device token
                SpUtil.saveDeviceToken(deviceToken);
                // 添加别名
                addUserAlias(context);
                // 添加标签
                syncUserTags(context,1);
            }
            @Override
            public void onFailure(String s, String s1) {
                DebugLog.debug(TAG,"register failure：--> code:" + s + ",desc:" + s1);
            }
        });
        // 注册各厂商推送通道
        registerVendorPush(context);
    }

    /**
     * 推送路由跳转
     */
    public static void routePushTarget(Context context,String jumpTo) {
        // Both keys are cleared before routing. This includes the title that dealWithCustomAction
        // stored in lastKey just before calling here, and any lastEventKey left by an earlier
        // click made while logged out.
        AppConfig.lastEventKey = "";
        AppConfig.lastKey = "";
        // jumpTo must not be null, since a switch on a null String throws NullPointerException.
        // Keys not listed fall to redirectExamPurchase.
        switch (jumpTo) {
            case "exercise_subject_one":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MyFlutterActivity) {
                    return;
                }
                // The route and stage are stored before the update check, so they are already set
                // when postExamUpdateEvent returns true and routing stops without opening Flutter.
                // The same pattern repeats for the other Flutter exam keys, with stage 1 or 4.
                FlutterRoutes route = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
                AppConfig.defaultSubject = route;
                AppPreferences.saveStageId(1);

                if (postExamUpdateEvent(context, 1)) {
                    return;
                }
                FlutterHelp.gotoFlutter(context, route);
                break;

            case "exercise_subject_two":
                // Subjects two and three share ExamVideoListActivity and differ only in
                // subjectPosition. When that activity is already on top the push is dropped,
                // whatever subject it shows.
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof ExamVideoListActivity) {
                    return;
                }
                Intent subject2 = new Intent(context, ExamVideoListActivity.class);
                subject2.putExtra("subjectPosition", 2);
                subject2.putExtra("pageFrom", "KEY_EXAM");
                startActivitySafely(context, subject2);
                break;

            case "exercise_subject_three":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof ExamVideoListActivity) {
                    return;
                }
                Intent subject3 = new Intent(context, ExamVideoListActivity.class);
                subject3.putExtra("subjectPosition", 3);
                subject3.putExtra("pageFrom", "KEY_EXAM");
                startActivitySafely(context, subject3);
                break;

            case "exercise_subject_four":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MyFlutterActivity) {
                    return;
                }
                FlutterRoutes routeExam = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
                AppConfig.defaultSubject = routeExam;
                AppPreferences.saveStageId(4);

                if (postExamUpdateEvent(context, 4)) {
                    return;
                }
                FlutterHelp.gotoFlutter(context, routeExam);
                break;

            case "mistake_exam_review_one":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MyFlutterActivity) {
                    return;
                }
                FlutterRoutes mistakeRoute = FlutterRoutes.SUBJECT_FAULT_COLLECT_EXAM;
                AppConfig.defaultSubject = mistakeRoute;
                AppPreferences.saveStageId(1);

                if (postExamUpdateEvent(context, 1)) {
                    return;
                }
                FlutterHelp.gotoFlutter(context, mistakeRoute);
                break;

            case "mistake_exam_review_four":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MyFlutterActivity) {
                    return;
                }
                FlutterRoutes mistakeExam4 = FlutterRoutes.SUBJECT_FAULT_COLLECT_EXAM4;
                AppConfig.defaultSubject = mistakeExam4;
                AppPreferences.saveStageId(4);
                if (postExamUpdateEvent(context, 4)) {
                    return;
                }
                FlutterHelp.gotoFlutter(context, mistakeExam4);
                break;

            // Each crash-course key passes a function code and a fallback code to
            // openSubjectVideoList. The fallback is requested only when the first response has no
            // functions or products, cannot be parsed, or the request errors.
            case "crash_course_subject_two_has_road": // 有路考
                openSubjectVideoList(context, "05,0506", 2, "23");
                break;

            case "crash_course_subject_two_no_road":
                openSubjectVideoList(context, "23", 2, "23");
                break;

            case "crash_course_subject_three_has_road":
                // The has-road subject three case first asks for the real exam room list, and
                // openSubjectExamRoom itself falls back to the video list.
                openSubjectExamRoom(context);
                break;

            case "crash_course_subject_three_no_road":
                openSubjectVideoList(context, "05,0506", 3, "05,0506");
                break;

            // Both variants open the same drive-daily page.
            case "learn_log_4g":
            case "learn_log_5g":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof StudentDriveDailyActivity) {
                    return;
                }
                Intent studentDriveDailyAct = new Intent(context, StudentDriveDailyActivity.class);
                startActivitySafely(context, studentDriveDailyAct);
                break;

            case "network_study_subject_one":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof TheoryStudyActivity) {
                    return;
                }
                // The stage goes into preferences, not the intent, and the already-on-top check
                // above returns before it is changed.
                AppPreferences.saveTheoryStageItem(1);
                Intent theoryStudyAct = new Intent(context, TheoryStudyActivity.class);
                startActivitySafely(context, theoryStudyAct);
                break;
            case "network_study_subject_four":
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof TheoryStudyActivity) {
                    return;
                }
                AppPreferences.saveTheoryStageItem(4);
                Intent theoryStudy4Act = new Intent(context, TheoryStudyActivity.class);
                startActivitySafely(context, theoryStudy4Act);
                break;

            case "order_details_page":
                // JumpUtils.isTo5GPage chooses between two order lists, each guarded against
                // reopening itself; only OrderListActivity gets orderType 1.
                if (JumpUtils.isTo5GPage()) {
                    if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof OrderListActivity) {
                        return;
                    }
                    Intent orderListAct = new Intent(context, OrderListActivity.class);
                    orderListAct.putExtra("orderType", 1);
                    startActivitySafely(context, orderListAct);
                } else {
                    if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MyOrderListActivity) {
                        return;
                    }
                    Intent myOrderListAct = new Intent(context, MyOrderListActivity.class);
                    startActivitySafely(context, myOrderListAct);
                }
                break;

            case "compensate_audit":
                // Opened without a current-activity check, unlike most cases here.
                FlutterHelp.gotoFlutter(context, FlutterRoutes.COMPENSATION_EXAMINE_PAGE);
                break;

            case "after_course_evaluation_4g":
            case "after_course_evaluation_5g":
                openTrainEvaluationPageOne(context);
                break;

            case "after_exam_evaluation_4g":
            case "after_exam_evaluation_5g":
                openTrainEvaluationPageTwo(context);
                break;

            case "old_with_new_order":
                // The stored flag decides between two paths. Once it is true, the guide event is
                // posted if MainActivity is on top; otherwise MainActivity is started. While it is
                // false, the event is posted, ModuleDefinitionActivity opens with module type 1,
                // and the flag is set true. If that activity is already on top, the method returns
                // before setting the flag.
                Boolean isShow = MMKVUtils.getInstance().decodeBoolean("old_with_new_guide_is_show");
                if (isShow) {
                    if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MainActivity) {
                        EventBus.getDefault().post(new OldWithNewGuideEvent());
                        return;
                    }

                    Intent intent = new Intent(context, MainActivity.class);
                    startActivitySafely(context, intent);
                    break;
                } else {
                    EventBus.getDefault().post(new OldWithNewGuideEvent());
                    if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof ModuleDefinitionActivity) {
                        return;
                    }
                    Intent intent = new Intent(context, ModuleDefinitionActivity.class);
                    intent.putExtra(ModuleDefinitionActivity.MODULE_TYPE, 1);
                    startActivitySafely(context, intent);

                    MMKVUtils.getInstance().encode("old_with_new_guide_is_show", Boolean.TRUE);
                    break;
                }

            case "old_with_new_order_expired":
                // When MainActivity is on top it is asked to request the course expiry directly;
                // otherwise it is started with no extras.
                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MainActivity) {
                    ((MainActivity)MyApplication.getActivity()).requestCourseExpire();
                    break;
                }
                Intent byhIntent = new Intent(context, MainActivity.class);
                startActivitySafely(context, byhIntent);

                break;
            default:
                // Any key not matched above goes to redirectExamPurchase as an SKU entrance key.
                redirectExamPurchase(context, jumpTo);

                break;
        }
    }

    /**
     * 友盟预初始化
     */
    public static void preInitPush(Context context) {
        // Only registers keys and pre-initializes. Full init and registration happen in initPush.
        // push 6.0.1 (the served version) has no PushAgent.setup: initPush hands the key and the
        // secret to UMConfigure.init.
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", AppUtil.getChannel());
    }

    /**
     * 消息和点击监听
     */
    public static void setupPushHandlers(Context context) {
        // Uses the application context from BootApp, not the parameter, which each callback's own
        // context parameter shadows.
        PushAgent pushAgent = PushAgent.getInstance(BootApp.getAppContext());
        pushAgent.setDisplayNotificationNumber(0);
        // The message handler only adds logging around the default behavior; building the
        // notification is left to the superclass.
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                DebugLog.debug(TAG, "custom receiver:" + msg.getRaw().toString());
            }
            /**
             * 通知的回调方法
             * */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                DebugLog.debug(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            /*
             *  自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        });
        // For clicks, launchApp also runs syncNotificationState and dealWithCustomAction routes by
        // the message extras; the other overrides only log after the default action.
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler()   {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                DebugLog.debug(TAG, "click launchApp: " + uMessage.getRaw().toString());
                syncNotificationState(context);
            }
            /**
             * 自定义消息打开动作
             **/
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // The null check comes after super has already received msg, so it only guards the
                // code below.
                if (msg == null) {
                    return;
                }
                DebugLog.debug(TAG, "click dealWithCustomAction: " + msg.getRaw().toString());
                // Exactly one action runs, chosen in this order: androidVersion, goWeb, goAppPage,
                // otherwise the message list. A message carrying both androidVersion and goWeb
                // only gets the update check.
                String androidVersion = msg.extra.get("androidVersion");
                String goWeb = msg.extra.get("goWeb");
                String goAppPage = msg.extra.get("goAppPage");
                String msgId = msg.extra.get("msgId");
                String msgType = msg.extra.get("msgType");
                String activityId = msg.extra.get("activityId");
                String title = msg.title;
                // 记录推送标题
                AppConfig.lastKey = title;
                // androidVersion is a minimum version, and the market opens only when it is
                // strictly newer than the installed one. Example: minimum "2.5.0" with installed
                // "2.4.9" gives 1 and opens the market, while "2.5" against "2.5.0" gives 0 and
                // does nothing.
                if (!TextUtils.isEmpty(androidVersion)) {
                    UploadProductEventUtil.uploadPushMessageEvent(androidVersion, title, msgId, msgType, activityId);
                    //安卓版本改成版本最小值，判断如果当前版本小于最小值，需要跳转到应用商店进行更新
                    String versionName = AppUtil.getAppVersion();
                    DebugLog.debug(TAG, "androidVersion--->" + androidVersion + "<---versionName---->" + versionName);
                    if (compareVersions(androidVersion, versionName) == 1) {
                        DebugLog.debug(TAG, "click dealWithCustomAction: 当前版本需要更新，跳转应用商店");
                        openAppMarket(context);
                    }
                } else if (!TextUtils.isEmpty(goWeb)) {
                    // The event is uploaded before the page opens. The web page is started
                    // directly with NEW_TASK, not through startActivitySafely, and the title extra
                    // is left out when empty.
                    UploadProductEventUtil.uploadPushMessageEvent(goWeb, title, msgId, msgType, activityId);
                    //网页页面地址
                    //跳到PromoterWebViewActivity界面显示
                    Intent intent = new Intent(context, PromoterWebViewActivity.class);
                    intent.putExtra("type", 0);
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    intent.putExtra("webSite", WebUrlUtils.getSecondAccountUrl(goWeb, context));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(goAppPage)) {
                    //app界面地址
                    //解析这个地址然后跳转到指定activity处理
                    if (AppPreferences.getUserInfo() == null) {
                        // Logged-out users go to login and the page key is kept in
                        // AppConfig.lastEventKey; no click event is uploaded on this path.
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivitySafely(context, loginIntent);
                        AppConfig.lastEventKey = goAppPage;
                    } else {
                        //如果用户登录则直接跳转
                        routePushTarget(context, goAppPage);
                        // The event upload happens after routing, and routing may only start an
                        // asynchronous request.
                        UploadProductEventUtil.uploadPushMessageEvent(goAppPage, title, msgId, msgType, activityId);
                    }

                } else {
                    //点击进入到消息列表
                    openNewMessage(context);
                }
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                DebugLog.debug(TAG, "click openActivity: " + uMessage.getRaw().toString());

            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                DebugLog.debug(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
            }
        });
    }

    /**
     * 初始化各个厂商的推送
     */
    public static void registerVendorPush(Context context) {
        // Each vendor channel is registered in turn. The second registration casts the application
        // context to MyApplication, so it throws ClassCastException under any other Application
        // class.
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        HuaWeiRegister.register((MyApplication)context.getApplicationContext());
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_VENDOR_APP_KEY");
        OppoRegister.register( context,"YOUR_VENDOR_APP_KEY","YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
        HonorRegister.register(context);
    }


    /**
     * 获取科目视频列表
     * @param subject
     * @param funCode
     */
    public static void openSubjectVideoList(Context context, String funCode, int subject, String fallbackCode) {
        // Sends the app-function request for the cached city and the normalized car type, handing
        // the result to ExamFunResponseCallback. That callback opens the video detail or pay page,
        // or retries with fallbackCode. When the cached city has no code, a toast asks the user to
        // choose a city again and no request is sent.
        String type = AppPreferences.getNormalizedCarType();
        final SortModelBean cityBean = AppPreferences.getCachedCity(BootApp.getAppContext());
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        UserInfoBean userBean = AppPreferences.getUserInfo();
        // The first argument keeps the first two characters of the city code and appends four
        // zeros, so code "123456" gives "120000"; the code needs at least two characters or
        // substring throws. A missing user sends an empty user id.
        StudentApi.getAppFunctions(cityBean.getCode().substring(0, 2) + "0000", cityBean.getCode(),
                subject, type,
                userBean != null ? userBean.getUserId() : "",
                funCode,
                new ExamFunResponseCallback(subject, context, funCode, fallbackCode));
    }

    /**
     * 获取科目三实考房列表
     */
    public static void openSubjectExamRoom(Context context) {
        // Asks for subject three's real exam room data, and the room chooser opens only when the
        // first room entry has at least one product. Every other outcome opens the video list with
        // the same function code as its fallback: a failed response, an empty list, a parse error
        // or a request error.
        String userId;
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        } else {
            userId = "";
        }
        SortModelBean city = AppPreferences.getCachedCity(context);
        if (city.getCode() == null || city.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        String type = AppPreferences.getNormalizedCarType();
        String subject = "3";
        StudentApi.getRealExamDetail(city.getCode().substring(0, 2) + "0000", city.getCode(),
                Integer.parseInt(subject), type,
                userId, "05,0508",  new ApiRequests.ResultCallback<BaseRespense>(){
            @Override
            public void callback(BaseRespense jsonObject) {
                if (!jsonObject.isSuccess()) {
                    // The fallback equals the function code. ExamFunResponseCallback retries once
                    // with it and passes an empty fallback, so the chain ends there.
                    openSubjectVideoList(context, "05,0506", 3, "05,0506");
                    return;
                }
                try {
                    SubjectExamRoomBean bean = jsonObject.getObj(SubjectExamRoomBean.class);
                    if (bean == null || ListUtils.isEmpty(bean.getExamRealZoneVideoVOList())) {
                        openSubjectVideoList(context, "05,0506", 3, "05,0506");
                        return;
                    }
                    if (bean.getExamRealZoneVideoVOList().get(0).getProductVOS() != null && bean.getExamRealZoneVideoVOList().get(0).getProductVOS().size() > 0) {
                        ChooseSubjectExamRoomActivity.start(context);
                    } else {
                        openSubjectVideoList(context, "05,0506", 3, "05,0506");
                    }
                } catch (JSONException e) {
                    openSubjectVideoList(context, "05,0506", 3, "05,0506");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                openSubjectVideoList(context, "05,0506", 3, "05,0506");
            }
        });
    }

    /**
     * These are substring matches tried in this order, and the first hit wins, so reordering
     * changes the result; "xy" inside "zxy" does not count as the student role. Returns null when
     * no role matches, and callers then skip the role tag.
     */
    public static String getUserRoleTag() {
        String roles = AppPreferences.getRoles();
        // Example: roles "zxy,jl" become ",jl" after the removal, so the student test fails and
        // the jl check returns its tag even though zxy is also present.
        if (roles.replace("zxy", "").contains("xy")) {
            return "学员";
        } else if (roles.contains("jl")) {
            return "教练";
        } else if (roles.contains("khy")) {
            return "考核员";
        } else if (roles.contains("aqy")) {
            return "安全员";
        } else if (roles.contains("tk")) {
            return "推客";
        } else if (roles.contains("tgr")) {
            return "推广人";
        } else if (roles.contains("zxy")) {
            return "助学员";
        }
        return null;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        // Does nothing for a null context. A context whose simple class name is MainActivity
        // starts the intent as is. Any other context gets FLAG_ACTIVITY_NEW_TASK, which a
        // non-activity context such as the application needs to start an activity.
        if (context != null) {
            String contextName = context.getClass().getSimpleName();
            //非主页面跳转需要添加 Intent.FLAG_ACTIVITY_NEW_TASK
            if (!"MainActivity".equals(contextName)) {
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openAppMarket(Context context) {
        // Tries the store details page for this package first and checks that some app can handle
        // it. Otherwise it tries the web page for the same package, and if neither resolves
        // nothing starts.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + ContextUtil.getPackageName()));
        // 检查是否有可以处理该 Intent 的应用
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // 如果没有找到应用商店，尝试打开浏览器访问应用在应用商店的页面
            intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + ContextUtil.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 更新推送标签，type 为 1 时添加，为 2 时删除
     * @param context
     * @param tag
     * @param type
     * @param tagLog
     */
    public static void updatePushTag(Context context, String tag, Integer type, String tagLog) {
        // Type 1 adds a tag only when it is not blank, type 2 deletes even a blank one, and any
        // other type does nothing. tagLog only labels the log line. A null type throws
        // NullPointerException when unboxed.
        if (type == 1 && AppUtils.isNotBlank(tag)) {
            PushHelper.addPushTags(context, tag);
            DebugLog.debug(TAG, "addTags--tag--->" + tagLog + "<---tagLog----->" + tag);
        } else if (type == 2) {
            PushHelper.deleteTag(context,tag);
            DebugLog.debug(TAG, "deleteTags--tag--->" + tagLog + "<---tagLog----->" + tag);
        }
    }

    /**
     * 同步用户相关的推送标签
     * @param context
     * @param type
     */
    public static void syncUserTags(Context context, Integer type) {
        // 调用的是获取当前登录用户的角色信息数据
        String roleTag = getUserRoleTag();
        // Tags are built in this order: role, city, the platform-specific user fields, then
        // version, age group, gender, market, question-bank car type and training car type. type
        // is passed straight to updatePushTag, so the same walk either adds or deletes every tag.
        if (roleTag != null) {
            updatePushTag(context, roleTag, type, "用户角色属性");
        }
        SortModelBean selectBean = AppPreferences.getCachedCity(context);
        if (selectBean != null) {
            String city = selectBean.getCode();
            if (AppUtils.isNotBlank(city)) {
                updatePushTag(context, city, type, "城市");
            }
        }
        String age = "";
        String carApp = "";
        String sex = "";
        // The new platform reads the user, student and StuInfo records, while the old one reads
        // only the student record. In both cases age, gender and training car type come from the
        // record used, and they stay empty when it is missing.
        if (RefreshToken.isNewPlatform()) {
            UserInfoBean user = AppPreferences.getUserInfo();
            if (user != null) {
                String userId = user.getUserId();
                if (AppUtils.isNotBlank(userId)) {
                    updatePushTag(context, userId, type, "用户ID");
                }
                String schoolId = user.getCompanyId();
                if (AppUtils.isNotBlank(schoolId)) {
                    updatePushTag(context, schoolId, type, "培训机构主键");
                }
            }

            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null) {
                long drivingSchoolId = studentBean.getSchoolId();
                // Zero or negative school ids are treated as absent.
                if (drivingSchoolId > 0) {
                    updatePushTag(context, String.valueOf(drivingSchoolId), type, "驾校主键");
                }
            }


            StuInfoBean stuInfo = AppPreferences.getStuInfo();
            if (stuInfo != null) {
                String stuNumber = stuInfo.getStunum();
                if (AppUtils.isNotBlank(stuNumber)) {
                    updatePushTag(context, stuNumber, type, "学员统一编号");
                }
                String phone = stuInfo.getPhone();
                if (AppUtils.isNotBlank(phone)) {
                    updatePushTag(context, phone, type, "学员手机号");
                }
                String stuCarApp = stuInfo.getTraintype();
                if (AppUtils.isNotBlank(stuCarApp)) {
                    updatePushTag(context, stuCarApp, type, "车型");
                }
                String subject = stuInfo.getSubject();
                if (AppUtils.isNotBlank(subject)) {
                    updatePushTag(context, FunCodeUtils.getStudyStage(subject), type, "学驾阶段");
                }
                // Age and gender are derived from the ID card number by TimeUtils and IdCardUtils,
                // and they are used after the branch.
                age = TimeUtils.getDifferenceYear(stuInfo.getIdcard());
                sex = IdCardUtils.getGender(stuInfo.getIdcard());
                carApp = stuInfo.getTraintype();
            }

        } else {
            // Passes a null context to getStudentInfo, unlike the new-platform branch.
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if (studentBean != null) {
                // A blank JpDriverType falls back to the type mapped from getDriverType.
                final String stuCarApp = AppUtils.isBlank(studentBean.getJpDriverType()) ?
                        DataUtils.getDriverType(studentBean.getDriverType()) : studentBean.getJpDriverType();
                if (AppUtils.isNotBlank(stuCarApp)) {
                    updatePushTag(context, stuCarApp, type, "车型");
                }
                String phone = studentBean.getUserAccout();
                if (AppUtils.isNotBlank(phone)) {
                    updatePushTag(context, phone, type, "手机号");
                }
                // The stage tag is sent without a blank check, so with type 1 updatePushTag drops
                // it when the mapped stage is blank.
                updatePushTag(context, FunCodeUtils.getStudyStage("" + studentBean.getStage()), type, "学驾阶段");

                age = TimeUtils.getDifferenceYear(studentBean.getIdNumber());
                sex = IdCardUtils.getGender(studentBean.getIdNumber());
                carApp = stuCarApp;
            }

        }
        String marketName = AppUtil.getChannel();
        String versionName = AppUtil.getAppVersion();
        // These tags go through without local checks; updatePushTag skips blank values when adding
        // but still deletes them when type is 2.
        updatePushTag(context, versionName, type, "版本号");
        // Age grouping runs only for a non-blank age, and getAgeGroup maps it to age1 through
        // age5.
        if (AppUtils.isNotBlank(age)) {
            updatePushTag(context, getAgeGroup(age), type, "年龄段");
        }
        updatePushTag(context, sex, type, "性别");
        updatePushTag(context, marketName, type, "应用市场");
        updatePushTag(context, FunCodeUtils.getCarTypeTag(AppPreferences.getNormalizedCarType()), type, "题库车型");
        updatePushTag(context, carApp, type, "学驾车型");

    }


    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK and starts directly, so it needs a non-null context. This
     * is the click action when a message has no androidVersion, goWeb or goAppPage.
     */
    public static void openNewMessage(Context context) {
        Intent intent = new Intent(context, NewMessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
