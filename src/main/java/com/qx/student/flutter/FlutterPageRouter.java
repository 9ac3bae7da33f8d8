/*
 * Converts a FlutterRoutes value into a fixed integer page code and wraps it in an Intent that
 * opens MyFlutterActivity. createIntent calls getPageCode, puts the code into a one-entry map
 * under "rootPage", and hands that map to the activity builder together with the "initRoot" method
 * name. One shared instance is created when the class loads and is returned by getInstance. The
 * MethodCallListener type declared here is the callback shape that MyFlutterFragmentActivity uses
 * to forward calls coming from Dart.
 */
package com.qx.student.flutter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import channel.FlutterBridge;

import java.util.HashMap;
import java.util.Map;

import app.util.DebugLog;

import app.route.FlutterRoutes;

public class FlutterPageRouter {
    /**
     * The field is public and not final, so getInstance's null check only matters if some caller
     * sets this field to null; otherwise the instance built at class load is returned every time.
     */
    public static FlutterPageRouter instance = new FlutterPageRouter();
    /**
     * Synchronized on the class, so two threads that both find the field null cannot each build a
     * separate replacement.
     */
    public static synchronized FlutterPageRouter getInstance(){
        if(null == instance)
            instance = new FlutterPageRouter();
        return instance;
    }

    //通过缓存拿到引擎（flutterEngine）容器的唯一标识，用来标识取出所放的引擎
    public final String engineId = "io.flutter.start";//起始
    /**
     * MyFlutterFragmentActivity declares the same method name and key, and sends them over its
     * channel; keep both sets of values in step.
     */
    public final String initRootMethod = "initRoot";//方法名称
    public final String rootPageKey = "rootPage";

    /**
     * The method name and params come straight from the incoming call, and both params and
     * resultCallback may be null.
     */
    public interface MethodCallListener{

        void onMethodCall(String method, @Nullable Object params, @Nullable FlutterBridge.MethodResultCallback resultCallback);
    }

    public FlutterBridge methodChannel;
    /**
     * Same literal that MyFlutterFragmentActivity uses to build its FlutterBridge and to clear the
     * handler in onDestroy.
     */
    public final String channelName = "com.wedo.flutter.project/Bridge";

    /**
     * Example: MOCK_EXAM_PAGE gives code 1, so the map is {"rootPage": 1} and is passed with
     * "initRoot". A route with no case still goes out, carrying -1.
     */
    public Intent createIntent(Context context, FlutterRoutes flutterRoutes){
        Map<String, Object> arguments1 = new HashMap<>();
        Integer code = getPageCode(flutterRoutes);
        arguments1.put(rootPageKey, code);
        Intent i = MyFlutterActivity.getInstance().withRoute(initRootMethod,arguments1).buildIntent();
        DebugLog.debug("FlutterShareTool", "创建引擎");
        // setFlags replaces the whole flag set rather than adding to it, so any flags buildIntent
        // set are dropped. SINGLE_TOP reuses an instance that is already at the top of the task
        // instead of stacking a second one.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return i;
    }

    /**
     * Plain lookup table whose numbers are the values sent under rootPage. Codes fall in the
     * groups 0–5, 200–224, 301–305, 401–436, 500–508 and 1000, with some numbers left unused
     * inside those groups. A null argument throws NullPointerException from the enum switch.
     * Changing a number changes what the receiving side is sent.
     */
    public Integer getPageCode(FlutterRoutes flutterRoutes) {
        switch (flutterRoutes) {
            case COMPLETE_AUTH_PAGE://	完善资料
                return 0;
            case MOCK_EXAM_PAGE:
                return 1;
            case THEORY_LEARN_PAGE:
                return 2;
            case CHAPTER_LEARN_PAGE:
                return 3;
            case COLLECTION_LEARN_PAGE:
                return 4;
            case VIP_500_PAGE:
                return 5;
            case STUDENT_AUTH://认证页面
                return 200;
            case ONLINE_STUDY://在线学习
                return 201;
            case REGISTRATION_SCHOOL://注册学校
                return 202;
            case TRAIN_HOURS://培训课时
                return 203;
            case ELC_DOCUMENT:
                return 204;
            case FACE_INFO://人脸信息
                return 205;
            case CONTRACT_SIGN://签署
                return 206;
            case TRAIN_CONFIRM://培训确认
                return 207;
            case THREORY_APPOINTMENT://理论预约
                return 208;
            case MOCK_APPOINTMENT:
                return 209;
            case CAR_APPOINTMENT://车辆预约
                return 210;
            case MY_ORDER://我的订单
                return 211;
            case MY_APPOINTMENT://我的预约
                return 212;
            case MY_WALLET://我的钱包
                return 213;
            case PERSON_INFO://个人信息
                return 214;
            case TK_OPENACCOUNT://开户
                return 215;
            case TK_ACCOUNT:
                return 216;
            case COACH_AUTH:
                return 217;
            case COACH_AUTH_INFO:
                return 218;
            case TRAIN_HOURS_CONFIRM://确认
                return 219;
            case THEORY_ENROLL://理论报名
                return 220;
            case THEORY_ENROLLED://理论报名
                return 221;
            case STUDENT_ROBOT_CONFIRM:
                return 222;
            case THEORY_TEST_BUY://理论考试购买
                return 223;
            case THEORY_TIME_4G://理论4g版时间详情
                return 224;
            case EXAM2_INTRODUCE://课目2说明
                return 301;
            case EXAM2_PROCESS://考试流程
                return 302;
            case EXAM2_SKILL://课目2技巧
                return 303;
            case EXAM3_INTRODUCE://课目3说明
                return 304;
            case EXAM3_SKILL://课目3技巧
                return 305;
            // MyFlutterFragmentActivity hard-codes this same 401 when it starts its practice
            // fragment.
            case SUBJECT_PRACTICE_EXAM:
                return 401;
            case SUBJECT_MOCK_EXAM://模拟考试
                return 402;
            case SUBJECT_THREE_TEST_EXAM:
                return 403;
            case SUBJECT_SITE_EXAM:
                return 404;
            case SUBJECT_FAULT_COLLECT_EXAM://难点易错
                return 405;
            case SUBJECT_SHORTHAND_EXAM://速记口诀
                return 406;
            case SUBJECT_ACTUAL_COMBAT_EXAM://实战
                return 407;
            case EXAM300_EASY_WRONG_PAGE://300易错
                return 408;
            case SUBJECT_SIMPLIFICATION_EXAM:
                return 409;
            case SUBJECT_BEFORE_EXAM://考试须知
                return 410;
            case SUBJECT_ORDER_DETAIL://订单详情
                return 411;
            case UN_PAY_HAVE_TEST:
                return 412;
            case CAMP_BUY_DETAIL://训练营课程详情
                return 413;
            case CAMP_SMART_TEST_QUESTION://智能测试
                return 414;
            case CAMP_PRACTICE://智能训练
                return  415;
            case CAMP_COMPLETE_PRACTICE://完成训练
                return 416;
            case SUBJECT_EASY_FAULT_EXAM://难点易错练习
                return 417;

            // 418 and 419 are not assigned; numbering resumes at 420.
            case AUTH_SCHOOL_PAGE:
                return 420;
            case STUDY_FEES_DETAIL://学费明细
                return 421;
            case MODIFY_PERSON_INFO://修改个人信息
                return 422;
            case PHOTO_COLLECT:
                return 423;
            case SUBJECT_FAULT_COLLECT_EXAM4://课目四易错
                return 424;
            case SPECIAL_EXERCISES: //专项练习
                return 425;
            case MOCK_SECRET_PRACTICE: //秘籍模拟练习
                return 426;
            case MOCK_REAL_PRACTICE: //真实模拟练习
                return 427;
            case SIMPLE_EXAM_500_WRONG_PAGE: //500题易错页
                return 428;
            case SECRET_EXAM_FAULT_PAGE:
                return 429;
            case UPDATE_FLAGE_PAGE:
                return 430;
            case MOCK_EXAM_GRADES_PAGE: //模拟考试成绩页
                return 431;
            case EXAM_COMPENSATEINFO_PAGE: //补偿详情
                return 432;
            case UPLOAD_COMPENSATION_INFO: //上传补偿信息
                return 433;
            case COMPENSATION_EXAMINE_PAGE:
                return 434;
            // 435 is skipped.
            case PRACTICE_AFTER_CLASS:
                return 436;


            case THEORY_TEST_TIMER:
                return 500;
            case GO_TO_FLUTTER_TOP:
                return 501;
            case STU_APPLY_LIST: //学生名单预约
                return 502;
            case STU_APPLY_LIST_4G: //学生名单预约
                return 503;
            case TIME_SIGNATURE_SURE: //4G时间签名确认
                return 504;
            case THEORY_TEST_TIMER_SH:
                return 505;
            case WURENJI_ZHWD_PAGE: //无人机综合问答
                return 506;
            // 507 is skipped.
            case TODAY_WRONG_PAGE:
                return 508;

            case TEST_PAGE: //测试
                return 1000;
            // Any route without a case maps to -1, and createIntent sends that value unchanged.
            default:
                return -1;

        }
    }
}
