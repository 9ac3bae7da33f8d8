package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qx.student.MyApplication;
import com.qx.student.R;

import com.qx.student.Screens;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ProductParams;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.Studentstudytimedetailvos;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.WxQuickOrderBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.AccountBiz;
import app.api.StudentApi;
import app.config.AppConfig;
import app.net.ApiRequests;
import app.util.AppPreferences;
import backend.LocalBackend;

/**
 * The study screens: choosing a subject, theory study, the study log and the video courses.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void studySelectShowsTheCityAndConfirmsIt() {
        StudySelectActivity a = Screens.open(StudySelectActivity.class, new Intent());
        // the label without its last character
        assertEquals("上海", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        a.findViewById(com.evnonia.student.R.id.tv_study_process_confirm).performClick();
        assertEquals(BuryingPointActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPreferences.isFirstCarTypeFlag(a));
    }

    @Test
    public void studySelectWrjShowsTheSavedTypeAndSavesItOnConfirm() {
        AppPreferences.saveCarTypeName("教员");
        StudySelectWrjActivity a = Screens.open(StudySelectWrjActivity.class, new Intent());
        assertTrue(Screens.texts(a).contains("全称：教员是指具备无人机教学资格的无人机驾驶员，需要超视距驾驶员累计飞行时长达到100小时后报考"));
        TextView desc = (TextView) Screens.find(a.getWindow().getDecorView(), "全称：教员是指具备无人机教学资格的无人机驾驶员，需要超视距驾驶员累计飞行时长达到100小时后报考");
        assertTrue(Screens.reachable(desc));
        // its orange text readable on its light shape
        assertTrue(ColorUtils.calculateContrast(desc.getCurrentTextColor(), ((GradientDrawable) desc.getBackground()).getColor().getDefaultColor()) > 2);
        a.findViewById(com.evnonia.student.R.id.tv_study_process_confirm).performClick();
        assertEquals("WR", AppPreferences.getCarType());
        assertEquals("教员", AppPreferences.getCarTypeName());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speedUpCourseNamesTheSubjectOfTheStage() {
        AppPreferences.saveCarTypeSetting("C1"); // a small car's student, as the licence screens save it
        for (Object[] row : new Object[][]{{1, "科一速成课", "科目一补偿服务"}, {4, "科四速成课", "科目四补偿服务"}}) {
            AppPreferences.saveStageId((Integer) row[0]);
            SpeedUpCourseActivity a = Screens.open(SpeedUpCourseActivity.class, new Intent());
            String texts = Screens.texts(a);
            assertTrue(texts, texts.contains((String) row[1]));
            // no compensation block before buying
            assertFalse(texts, texts.contains((String) row[2]));
            assertTrue(Screens.reachable(a.findViewById(R.id.tv_compensation_agreement)));
            // the small car's plan: one 去学习 a step, the 实战 step among them (four steps), and its targets
            assertEquals(texts, 4, texts.split("去学习", -1).length - 1);
            assertTrue(texts, texts.contains("500题全部正确") && texts.contains("第三步，真实考场模拟") && texts.contains("2套考前密卷全做对"));
            if ((Integer) row[0] == 1) { // the video strip: a course of the subject, tapped, opens with its name and price
                ((RecyclerView) a.findViewById(R.id.rv_video_course_layout)).findViewHolderForAdapterPosition(0).itemView.performClick();
                VideoCourseDetailActivity course = Screens.open(VideoCourseDetailActivity.class, shadowOf(a).getNextStartedActivity());
                assertTrue(Screens.texts(course), Screens.texts(course).contains("交通标志\n") && Screens.texts(course).contains("￥0.00单独购买"));
                // its 购买全科 prices the all-subjects product, whose page's 立即开通 orders it (unpaid)
                assertEquals("￥98.00购买全科目", Screens.text(course, R.id.tv_video_course_buy_all_subject));
                course.findViewById(R.id.tv_video_course_buy_all_subject).performClick();
                ExamProductPayActivity all = Screens.open(ExamProductPayActivity.class, shadowOf(course).getNextStartedActivity());
                assertTrue(Screens.tap(all.getWindow().getDecorView(), "立即开通"));
                Screens.settle();
                WxQuickOrderBean placed = ReflectionHelpers.getField(all, "wxQuickOrderBean");
                assertEquals("全科目 精选题库 0", placed.getSkuName() + " " + placed.getPayStatus());
            }
        }
        // a small car's student with a paid speed-up order: the compensation block with its state and its worded steps
        AppPreferences.saveStageId(1);
        Screens.backend().markPaid(order("p11", "科目一 速成课", 49.0));
        SpeedUpCourseActivity a = Screens.open(SpeedUpCourseActivity.class, new Intent());
        assertTrue(Screens.texts(a), Screens.reachable(a.findViewById(R.id.tv_fill_compensation_data)));
        assertTrue(Screens.texts(a), Screens.texts(a).contains("科目一补偿服务") && Screens.texts(a).contains("尚未达到补偿条件（0/2）"));
        assertTrue(Screens.tap(a.getWindow().getDecorView(), "展开"));
        assertTrue(Screens.texts(a), Screens.texts(a).contains("提交补偿资料\n完成以下全部学习步骤\n简化题目全部正确\n实战5次及格\n真实考场模拟\n考前密卷冲刺"));
        // 真实考场模拟 passed here (as the Flutter exam stores it): uploaded, it comes back done
        BootApp.getAppContext().getSharedPreferences(AppPreferences.flutterPrefsName, Context.MODE_PRIVATE).edit()
                .putString("flutter.real_exam_goal_num_1C1,C2,C3", "100").commit();
        a = Screens.open(SpeedUpCourseActivity.class, new Intent());
        assertTrue(a.findViewById(R.id.iv_real_exam).isSelected());
        // a drone student (saved "WR" as 无人机): the qualification plan with its 80分 target
        AppPreferences.saveCarTypeSetting("WR");
        AppPreferences.saveCarTypeName("无人机");
        String drone = Screens.texts(Screens.open(SpeedUpCourseActivity.class, new Intent()));
        assertTrue(drone, drone.contains("速成课\n") && drone.contains("资格证专属学习方案") && drone.contains("80分以上"));
    }

    @Test
    public void speedUpCourseEndsAPullWhenNoCityCodeIsKept() {
        SortModelBean city = new SortModelBean();
        city.setLabel("上海市");
        city.setCode("");
        AppPreferences.saveCityChoice(null, city);
        SpeedUpCourseActivity a = Screens.open(SpeedUpCourseActivity.class, new Intent());
        SmartRefreshLayout refresh = a.findViewById(R.id.speed_up_refresh);
        refresh.autoRefresh();
        Screens.settle();
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void theoryTrainLogShowsItsListUnderItsTitleBar() {
        // as the theory study page's progress circle opens it
        Studentstudytimedetailvos subject = new Studentstudytimedetailvos();
        subject.setStageid("1");
        studied("1", 180);
        studied("4", 60); // another subject's class: not in this log
        Intent intent = new Intent().putExtra("stageId", "1").putExtra("key_subject", subject).putExtra("new_platform", true);
        TheoryTrainLogActivity a = Screens.open(TheoryTrainLogActivity.class, intent);
        assertTrue(Screens.reachable(a.findViewById(R.id.fragment_list)));
        // its class: the sign-in time, the minutes studied, signed out
        String texts = Screens.texts(a);
        assertTrue(texts, texts.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\n3分钟\\n已签退\\n.*") && !texts.contains("1分钟"));
    }

    @Test
    public void theoryStudyOnTheNewPlatformCountsTheStudentsClassesOfTheDay() {
        AppPreferences.saveStatusPlatform("00"); // the new platform's page (competitiveTheoryMainMsg)
        TheoryStudyActivity before = Screens.open(TheoryStudyActivity.class, new Intent());
        studied("1", 25 * 60);
        TheoryStudyActivity a = Screens.open(TheoryStudyActivity.class, new Intent());
        // 科一's ring: 25 more today, 25 fewer still needed, and the class in its log with 查看更多
        assertEquals(Integer.parseInt(Screens.text(before, R.id.tv_today_time)) + 25, Integer.parseInt(Screens.text(a, R.id.tv_today_time)));
        assertEquals(Integer.parseInt(Screens.text(before, R.id.tv_need_time)) - 25, Integer.parseInt(Screens.text(a, R.id.tv_need_time)));
        assertTrue(Screens.texts(a), Screens.reachable(a.findViewById(R.id.lay_more)) && Screens.texts(a).contains("\n25\n已签退\n查看更多训练日志"));
        // the numbers with their words; below the log, the exam and course entries are in reach; 查看更多 opens the log
        View page = (View) a.findViewById(R.id.lay_more).getParent(); // 科一's page
        assertTrue(Screens.texts(a), Screens.texts(a).contains("今日学时\n" + Screens.text(a, R.id.tv_today_time) + "\n还需学时\n"));
        assertTrue(Screens.reachable(Screens.find(page, "模拟考试")) && Screens.reachable(Screens.find(page, "网课学习")));
        assertTrue(Screens.tap(page, "查看更多训练日志"));
        assertEquals(TheoryTrainLogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredStudentStatusShowsItsApplyButtonUnderTheForm() {
        // as the web pages open it, with no extras
        RegisteredStudentStatusActivity a = Screens.open(RegisteredStudentStatusActivity.class, new Intent());
        assertTrue(Screens.reachable(a.findViewById(R.id.register_student_apply_btn)));
    }

    @Test
    public void theoryTrainNoticeLoadsItsPageAndKeepsSeenOnlyForTypeTwo() {
        // a page the backend answers: the screen fetches it and shows it with its image-width script
        String page = System.getProperty("app.baseUrl", LocalBackend.DEFAULT_BASE_URL) + "openapi/usercenter/v1/city/selectAllHotCity";
        for (String type : new String[]{"1", "2"}) {
            AppPreferences.saveTheoryTrainSeen(false);
            Intent intent = new Intent().putExtra("theory_train_url", page).putExtra("theory_train_type", type);
            TheoryTrainNeedToKnowActivity a = Screens.open(TheoryTrainNeedToKnowActivity.class, intent);
            WebView web = a.findViewById(R.id.theory_train_web_view);
            String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(shown, shown.contains("上海市") && shown.contains("imgs[i].style.width = '100%'"));
            a.findViewById(R.id.tv_theory_confirm).performClick();
            assertEquals("2".equals(type), AppPreferences.isTheoryTrainSeen());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void videoCourseDetailTitlesTheCourseAndSellsItWhileUnpaid() {
        AppPreferences.saveStageId(1);
        Intent intent = new Intent().putExtra("VIDEO_COURSE_ID", "v1").putExtra("VIDEO_COURSE_NAME", "科目一 交通信号")
                .putExtra("VIDEO_FUN_CODE", "15").putExtra("VIDEO_PRODUCT_ID", "p3");
        VideoCourseDetailActivity a = Screens.open(VideoCourseDetailActivity.class, intent);
        assertTrue(Screens.texts(a).contains("科目一 交通信号"));
        assertFalse((Boolean) ReflectionHelpers.getField(a, "isProductPaid"));
        assertEquals("￥38.00", ((TextView) a.findViewById(R.id.tv_video_course_sell_price)).getText().toString());
        assertTrue(Screens.reachable(a.findViewById(R.id.tv_video_course_buy_all_subject_bottom)));
        assertEquals("￥98.00购买全科目", Screens.text(a, R.id.tv_video_course_buy_all_subject));
        a.findViewById(R.id.tv_video_course_buy_all_subject).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ExamProductPayActivity.class.getName(), pay.getComponent().getClassName());
        // the all-subjects product's page: its price and one 立即开通, which orders it (unpaid)
        ExamProductPayActivity product = Screens.open(ExamProductPayActivity.class, pay);
        assertEquals("98.00", Screens.text(product, R.id.tv_exam_product_pay_price));
        assertTrue(Screens.tap(product.getWindow().getDecorView(), "立即开通"));
        Screens.settle();
        WxQuickOrderBean placed = ReflectionHelpers.getField(product, "wxQuickOrderBean");
        assertEquals("全科目 精选题库 0", placed.getSkuName() + " " + placed.getPayStatus());

        // once an order of the course is paid, the buy controls go
        Screens.backend().markPaid(order("p3", "科目一 精选题库", 38.0));
        a = Screens.open(VideoCourseDetailActivity.class, intent);
        assertTrue((Boolean) ReflectionHelpers.getField(a, "isProductPaid"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_buy_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_video_course_sell_price).getVisibility());
    }

    @Test
    public void videoCourseMoreListsTheCoursesAndOpensTheOneTapped() {
        String courses = "[{\"appFunctionName\":\"科目一 交通信号\",\"appFunction\":\"15\"},{\"appFunctionName\":\"科目四 安全文明\",\"appFunction\":\"16\"}]";
        VideoCourseMoreActivity a = Screens.open(VideoCourseMoreActivity.class, new Intent().putExtra("VIDEO_COURSE_DATA", courses));
        RecyclerView list = a.findViewById(R.id.rv_video_course_more);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("SELECT_POSITION", -1));
    }

    static final String PHONE = "13800000031";

    @Test
    public void theoryOnlineOffersTheCourseUntilItsOrderIsPaid() {
        studied("4", 150);
        TheoryStudyOnlineActivity a = Screens.open(TheoryStudyOnlineActivity.class, new Intent());
        assertTrue(Screens.texts(a), Screens.texts(a).contains("科目一\n0\n科目四\n2\n")); // the minutes studied a subject
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_buy_sxt).getVisibility());
        assertTrue(Screens.reachable(a.findViewById(R.id.civ_head)));

        // the course ordered, then paid (only the test marks an order paid)
        String orderId = order("p10", "网络理论课", 58.0);
        a = Screens.open(TheoryStudyOnlineActivity.class, new Intent()); // ordered, not paid
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_buy_sxt).getVisibility());
        assertTrue(Screens.backend().markPaid(orderId));
        a = Screens.open(TheoryStudyOnlineActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.rl_buy_sxt).getVisibility());
    }

    /** A theory class of the stage signed in and out as the test timer does (QTimerUtil), the seconds studied. */
    private static void studied(String stage, int seconds) {
        String[] classId = new String[1];
        StudentApi.submitSignIn("", "C1", stage, null, null, new Callback() {
            @Override
            void answer(BaseRespense respense) {
                classId[0] = JSON.parseObject(respense.getData()).getString("classId");
            }
        });
        Screens.settle();
        StudentApi.submitLearningContent(false, classId[0], "试题计时", seconds, "", ignored());
        Screens.settle();
    }

    /** Orders a product as the pay screens order it; the order's id. */
    private static String order(String productId, String title, double price) {
        ProductParams product = new ProductParams();
        product.productId = productId;
        product.title = title;
        product.proPrice = price;
        String[] orderId = new String[1];
        StudentApi.createSkuOrder("", price, Collections.singletonList(product), productId, "", "", new Callback() {
            @Override
            void answer(BaseRespense respense) {
                orderId[0] = JSON.parseObject(respense.getData()).getString("orderId");
            }
        });
        Screens.settle();
        return orderId[0];
    }

    /**
     * Signs the student in as the password login screen does (the sent code as the password): the
     * user-centre token with the user and student records, the student record; then the city chosen.
     */
    public static void signIn() {
        Context context = BootApp.getAppContext();
        // the agreement accepted, as the start screen does, and the set-up that follows it
        AppPreferences.saveReadFlag(context, true);
        MyApplication.getInstance2().initAnalyticsSdks();
        Screens.backend();
        AccountBiz.loginOrRefreshToken(false, PHONE, sentCode(), null, new Callback() {
            @Override
            void answer(BaseRespense respense) {
                AppPreferences.saveApiToken(respense.getOauthBean().getAccess_token());
                // (no user-centre name: with one, the platform check posts through the signed
                // student call, whose hidden URL okhttp refuses)
                // the student login's record (its own call is signed with hidden strings): the account and token
                StudentBean student = new StudentBean();
                student.setUserAccout(PHONE);
                student.setToken(respense.getOauthBean().getAccess_token());
                AppPreferences.saveStudentInfo(context, student);
                AppPreferences.saveToken(context, student.getToken());
                AppConfig.currentStudent = student;
            }
        });
        Screens.settle();
        AccountBiz.getDefaultCompany(new Callback() {
            @Override
            void answer(BaseRespense respense) throws JSONException {
                UserInfoBean user = respense.getObj(UserInfoBean.class);
                AppPreferences.saveUserInfo(user);
                AccountBiz.getStudentBaseInfo(user.getUserId(), new Callback() {
                    @Override
                    void answer(BaseRespense respense) throws JSONException {
                        AppPreferences.saveStuInfo(respense.getObj(StuInfoBean.class));
                    }
                });
            }
        });
        Screens.settle();
        SortModelBean city = new SortModelBean();
        city.setCode("310100");
        city.setLabel("上海市");
        AppPreferences.saveCityChoice(context, city);
    }

    /**
     * Asks the backend for a code and reads it as the student reads the text message: from what
     * the backend prints (whichever sandbox of the run holds its port).
     */
    private static String sentCode() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            AccountBiz.sendSmsCode(PHONE, ignored());
            Screens.settle();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("code for " + PHONE + ": (\\d+)").matcher(printed.toString());
        if (!code.find()) {
            throw new AssertionError("no code sent: " + printed);
        }
        return code.group(1);
    }

    private static Callback ignored() {
        return new Callback() {
        };
    }

    /** A callback of the app's calls whose answer a sign-in step reads. */
    abstract static class Callback implements ApiRequests.ResultCallback<BaseRespense> {
        @Override
        public void callback(BaseRespense respense) {
            try {
                answer(respense);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        void answer(BaseRespense respense) throws JSONException {
        }

        @Override
        public void onError() {
        }
    }
}
