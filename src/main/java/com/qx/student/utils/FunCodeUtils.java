/*
 * Maps function codes (strings such as "02,0201") to pages, display names, product ids and goal
 * states, and opens the matching screen. goToFunPage first records the target in the shared
 * AppConfig.examPage. It then either opens that page through clickExamGoToPage or, when subject 1
 * or 4 has no practice zip stored, hands off to updateZip, whose dialog callback calls
 * clickExamGoToPage later. After a purchase, paySuccessGoToPage reads AppConfig.payFunCode, and
 * commonCode clears it once the main page is brought back. All state is static and lives in
 * SpUtils and AppConfig, so examPage must be set before clickExamGoToPage reads it.
 */
package com.qx.student.utils;

import android.content.Context;
import android.content.Intent;

import app.data2.EventReporter;
import app.api.StudentApi;
import app.config.AppConfig;
import stats.SpUtils;
import data.VipUtils;
import dialog.RequestFailDialog;
import app.dialog2.PracticeUpdateDialog;
import net.callback.ResponseCallback;
import app.route.FlutterRoutes;

import com.rendatro.BootApp;
import com.qx.student.activity.student.CampDetailActivity;
import com.qx.student.activity.student.ChooseSubjectExamRoomActivity;
import com.qx.student.activity.student.ExamVideoListActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.SpeedUpCourseActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.PracticeUpdateZipBean;

import org.json.JSONException;

/**
 * 功能码专用 util 工具类
 */
public class FunCodeUtils {
    private static Intent intent;

    /**
     * Opens the page stored in {@link AppConfig#examPage}.
     */
    public static void clickExamGoToPage(Context context) {
        // The target is whatever was last stored in AppConfig.examPage. In this method only the
        // default branch resets it afterwards, to the practice exam route, so a later call without
        // a fresh assignment opens practice.
        switch (AppConfig.examPage) {
            case SPEED_UP_EXAM_PAGE:
                context.startActivity(intent = new Intent(context, SpeedUpCourseActivity.class));
                break;
            // Nothing is opened for this value.
            case ONLINE_STUDY:
                break;
            case SUBJECT_MOCK_EXAM: {
                int stageId = SpUtils.getStageId();
                // Members go straight to the mock exam. For them an event is logged whose name
                // ends with the stage id (stage 2 gives Custom_Mock_Exam_Click2), and
                // customMockExam is cleared first. Everyone else gets the pay page for code "02".
                if (VipUtils.isVip(SpUtils.getMockExamVip(stageId))) {
                    EventReporter.getInstance().sendEvent("Custom_Mock_Exam_Click" + stageId);
                    AppConfig.customMockExam = false;
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.SUBJECT_MOCK_EXAM);
                    break;
                }
                ExamProductPayActivity.start(context, stageId, "02", "", false, "");
                break;
            }
            default:
                FlutterHelp.gotoFlutter(context, AppConfig.examPage);
                AppConfig.examPage = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
                break;
        }
    }

    /**
     * Returns to the main page and clears the pending pay function code.
     */
    private static void commonCode(Context context) {
        (intent = new Intent(context, MainActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity back and finishes the activities
        // above it, so pages started right after this sit on top of the main page.
        context.startActivity(intent);
        // With the code emptied, a later paySuccessGoToPage call matches no case and returns
        // false.
        AppConfig.payFunCode = "";
    }

    /**
     * Maps a comma-joined car-type group to its question-type tag, e.g. "A2,B2" gives
     * questionType3. Any other string, including a single type such as "C1", gives an empty tag,
     * and a null argument throws NullPointerException, as switching on a null String does.
     */
    public static String getCarTypeTag(String carType) {
        String tag;
        switch (carType) {
            case "C1,C2,C3":
                tag = "questionType1";
                break;
            case "A1,A3,B1":
                tag = "questionType2";
                break;
            case "A2,B2":
                tag = "questionType3";
                break;
            case "D,E,F":
                tag = "questionType4";
                break;
            default:
                tag = "";
                break;
        }
        return tag;
    }

    /**
     * Looks up the stored product id for the four purchasable codes. Lookups are per stage except
     * for 04,0402, which reads one fixed preferences key; other codes return an empty string.
     */
    public static String getFunCodeProductId(String funCode, int stageId) {
        String productId = "";
        switch (funCode) {
            case "02,0201":
                productId = SpUtils.getMockSecretProductId(stageId);
                break;
            case "02,0202":
                productId = SpUtils.getMockExamProductId(stageId);
                break;
            case "04,0402":
                productId = (String) SpUtils.get(BootApp.getInstance(), "actual_combat_five_productId", "");
                break;
            case "04,0404":
                productId = SpUtils.getSimplificationProductId(stageId);
                break;
            default:
                break;
        }
        return productId;
    }

    /**
     * Returns a fixed display name for each known code, or an empty string for null or unknown
     * codes. Code 05,0506 depends on the stored stage: stage 2 gets the same name as 05,0508, and
     * other stages get the same name as 23.
     */
    public static String getFunctionName(String funCode) {
        if (funCode == null) {
            return "";
        }
        int stageId = SpUtils.getStageId();
        switch (funCode) {
            case "07":
                return "\u6ee1\u5206\u8bad\u7ec3\u8425";
            case "15":
                return "\u901f\u8bb0\u53e3\u8bc0";
            case "19":
                return "\u4e92\u52a8\u5b66\u5802";
            case "20":
                return "\u901f\u6210\u8bfe";
            case "23":
                return "\u8003\u524d\u7a81\u51fb";
            case "02,0201":
                return "\u8003\u524d\u5bc6\u5377";
            case "02,0202":
                return "\u771f\u5b9e\u8003\u573a\u6a21\u62df";
            case "04,0402":
                return "\u5b9e\u6218\u6a21\u62df5\u5957";
            case "04,0404":
                return "\u7cbe\u7b80500\u9898";
            case "05,0501":
                return "\u8003\u524d\u4e24\u5c0f\u65f6";
            case "05,0502":
                return "\u8003\u8bd5\u9879\u76ee\u8be6\u89e3";
            case "05,0506":
                if (stageId == 2) {
                    return "\u8003\u8bd5\u8def\u7ebf\u5b9e\u62cd";
                }
                return "\u8003\u524d\u7a81\u51fb";
            case "05,0508":
                return "\u8003\u8bd5\u8def\u7ebf\u5b9e\u62cd";
            default:
                return "";
        }
    }

    /**
     * @return 0 when not started, 1 when in progress, 2 when the goal is reached
     */
    public static int getIsGoalStatus(String funCode) {
        // All five counts are read and parsed before the code is checked. Each stored value must
        // therefore be numeric, or Integer.parseInt throws NumberFormatException, even for a code
        // that would return 0.
        int stageId = SpUtils.getStageId();
        String carType = SpUtils.getCarType();
        int simplificationDone = Integer.parseInt(SpUtils.getSimplificationDoneCount(stageId, carType));
        int simplificationTotal = Integer.parseInt(SpUtils.getSimplificationTotalCount(stageId, carType));
        int mockExamCount = Integer.parseInt(SpUtils.getMockExamCount(stageId, carType));
        int actualCombatCount = Integer.parseInt(SpUtils.getActualCombatCount(stageId, carType));
        int mockSecretCount = Integer.parseInt(SpUtils.getMockSecretCount(stageId, carType));
        boolean isSmallCar = "C1,C2,C3".equals(carType);
        int progress;
        int goal;
        switch (funCode) {
            case "02,0201":
                progress = mockSecretCount;
                // Example: a small car with 150 done has progress 150 below goal 200, so status 1.
                // Any other car type that reaches 100 gets 2.
                goal = isSmallCar ? 200 : 100;
                break;
            case "02,0202":
                progress = mockExamCount;
                goal = 5;
                break;
            case "04,0402":
                progress = actualCombatCount;
                goal = 5;
                break;
            case "04,0404":
                progress = simplificationDone;
                // A stored total of zero falls back to a default goal: 500 for small cars, 150
                // otherwise.
                if (simplificationTotal == 0) {
                    goal = isSmallCar ? 500 : 150;
                } else {
                    goal = simplificationTotal;
                }
                break;
            default:
                return 0;
        }
        // Reaching the goal is checked first, so goal 5 with count 7 returns 2. A count of 0 or
        // below returns 0.
        if (progress >= goal) {
            return 2;
        }
        return progress > 0 ? 1 : 0;
    }

    /**
     * Turns a stage digit "1" to "4" into a subject key such as "subject3"; anything else gives an
     * empty string.
     */
    public static String getStudyStage(String stage) {
        String subject;
        switch (stage) {
            case "1":
                subject = "subject1";
                break;
            case "2":
                subject = "subject2";
                break;
            case "3":
                subject = "subject3";
                break;
            case "4":
                subject = "subject4";
                break;
            default:
                subject = "";
                break;
        }
        return subject;
    }

    public static void goToFunPage(String funCode, Context context) {
        int stageId = SpUtils.getStageId();
        // A zero version means no practice zip is stored under the current key.
        long localVersion = SpUtils.getZipVersion(SpUtils.getPracticeZipKey());
        // This switch only records examPage. The page is opened later by clickExamGoToPage, once
        // the zip dialog completes or from the second switch, so it must run before updateZip.
        switch (funCode) {
            case "07": {
                // Camp stage 1 opens the camp detail page at once. Higher stages record the camp
                // practice route, and a stored stage above 8 also writes "8" through
                // setCampStageId.
                int campStageId = (Integer) SpUtils.get(context, "banner_camp_stage_id", 1);
                if (campStageId == 1) {
                    CampDetailActivity.newInstance(context, "" + campStageId);
                    break;
                }
                if (campStageId > 8) {
                    SpUtils.setCampStageId("8");
                }
                AppConfig.examPage = FlutterRoutes.CAMP_PRACTICE;
                break;
            }
            case "10":
            case "04,0403":
                AppConfig.examPage = FlutterRoutes.SUBJECT_EASY_FAULT_EXAM;
                break;
            case "02,0201":
            case "02,0202":
                AppConfig.examPage = FlutterRoutes.SUBJECT_MOCK_EXAM;
                break;
            case "03,0301":
                AppConfig.examPage = FlutterRoutes.SUBJECT_THREE_TEST_EXAM;
                break;
            case "03,0302":
                AppConfig.examPage = FlutterRoutes.SUBJECT_SITE_EXAM;
                break;
            case "04,0401":
                AppConfig.examPage = FlutterRoutes.SUBJECT_SHORTHAND_EXAM;
                break;
            case "04,0402":
                AppConfig.examPage = FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM;
                break;
            case "04,0404":
                AppConfig.examPage = FlutterRoutes.SUBJECT_SIMPLIFICATION_EXAM;
                break;
            default:
                break;
        }
        // No practice zip downloaded yet for subject 1 or 4: fetch it first
        if (localVersion == 0L && (stageId == 1 || stageId == 4)) {
            // Every code stops here for stages 1 and 4 without a zip, including codes that open no
            // exam page. The exam page recorded above is then opened only from the dialog
            // callback.
            updateZip(stageId, context);
            return;
        }
        switch (funCode) {
            case "07":
                // Stage 1 already opened the camp detail page above.
                if ((Integer) SpUtils.get(context, "banner_camp_stage_id", 1) != 1) {
                    clickExamGoToPage(context);
                }
                break;
            case "10":
            case "04,0403":
            case "02,0201":
            case "02,0202":
            case "03,0301":
            case "03,0302":
            case "04,0401":
            case "04,0402":
            case "04,0404":
                clickExamGoToPage(context);
                break;
            case "08":
                // Reads the stage from SpUtils again rather than using stageId; both come from the
                // same getter.
                ExamVideoListActivity.start(context, SpUtils.getStageId(), "KEY_LEARNING");
                break;
            case "15":
            case "20":
                // The main page is restored first so the course page opens above it; this also
                // clears any pending pay code.
                commonCode(context);
                context.startActivity(intent = new Intent(context, SpeedUpCourseActivity.class));
                break;
            case "05,0502":
                ExamVideoListActivity.start(context, stageId, "KEY_EXAM");
                break;
            case "05,0506":
                ExamVideoListActivity.start(context, stageId, "KEY_DRIVING");
                break;
            case "05,0508":
                ChooseSubjectExamRoomActivity.start(context);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the page bought with the pending pay function code.
     *
     * @return whether a page was opened
     */
    public static boolean paySuccessGoToPage(Context context) {
        // An empty or unknown code returns false and opens nothing. Every matching branch clears
        // the code through commonCode before navigating.
        String funCode = AppConfig.payFunCode;
        switch (funCode) {
            case "15":
                commonCode(context);
                // Shorthand opens the Flutter page stored in payFlutterPage and then marks
                // shorthand as paid for the current stage.
                FlutterHelp.gotoFlutter(context, AppConfig.payFlutterPage);
                SpUtils.setShorthandPaid(SpUtils.getStageId(), true);
                return true;
            case "20":
                commonCode(context);
                context.startActivity(intent = new Intent(context, SpeedUpCourseActivity.class));
                return true;
            case "02,0201":
                commonCode(context);
                FlutterHelp.gotoFlutter(context, FlutterRoutes.MOCK_SECRET_PRACTICE);
                return true;
            case "02,0202":
                commonCode(context);
                FlutterHelp.gotoFlutter(context, FlutterRoutes.SUBJECT_MOCK_EXAM);
                return true;
            case "04,0402":
                commonCode(context);
                FlutterHelp.gotoFlutter(context, FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM);
                return true;
            case "04,0404":
                commonCode(context);
                FlutterHelp.gotoFlutter(context, FlutterRoutes.SUBJECT_SIMPLIFICATION_EXAM);
                return true;
            case "05,0501":
                commonCode(context);
                FlutterIntentUtil.goToTeachVideo(context, "1");
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks for a newer practice zip and shows the update dialog when one exists.
     */
    public static void updateZip(int stageId, Context context) {
        // The request is asynchronous, so this method returns before any dialog shows.
        StudentApi.getQuestionZipWithVersion(new ResponseCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        PracticeUpdateZipBean bean = respense.getObj(PracticeUpdateZipBean.class);
                        if (bean != null) {
                            long localVersion = SpUtils.getZipVersion(SpUtils.getPracticeZipKey());
                            // A null server version, or one not newer than the local one, shows
                            // nothing, and then no page is opened.
                            if (bean.getVersion() != null && bean.getVersion() > localVersion) {
                                // On a successful update the recorded exam page opens. On failure
                                // it opens only if an older zip exists and the update is not
                                // forced, so with no local zip (version 0) a failed update opens
                                // nothing.
                                new PracticeUpdateDialog(context, stageId, bean, false, success -> {
                                    if (success) {
                                        FunCodeUtils.clickExamGoToPage(context);
                                    } else if (localVersion > 0L && !bean.getForceUpdate()) {
                                        FunCodeUtils.clickExamGoToPage(context);
                                    }
                                }).show();
                                // Records that the dialog for this version was shown, under a key
                                // ending in the server version; version 12 gives
                                // mmkv_exam_is_show_dialog_12.
                                MMKVUtils.getInstance()
                                        .encode("mmkv_exam_is_show_dialog_" + bean.getVersion(), Boolean.TRUE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful response shows a request-failure dialog, while onError does
                    // nothing.
                    new RequestFailDialog(context).show();
                }
            }

            @Override
            public void onError() {}
        });
    }
}
