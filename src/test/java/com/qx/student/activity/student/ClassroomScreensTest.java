/*
 * Robolectric tests for the classroom and training screens, each run after a logout and a fresh
 * sign-in. A fixed class record in JSON is parsed into a ClassroomTeachBean and handed to the
 * teach and training screens as an extra. The scan test feeds code URLs straight into
 * onResultCallback and follows the started intents into the sign-in wait. runFor advances the main
 * looper's clock one second at a time, settling after each second, so the wait's polling and
 * countdown behave as they would on a real clock. The record tests build AppointmentRecordBean and
 * TrainBean from JSON and check which fields and buttons the detail screens show.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.bean.AppointmentRecordBean;
import com.qx.student.bean.ClassroomTeachBean;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.live.MyJzvdStd;
import com.rendatro.bean.TrainBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The classroom and training screens: the signed-in class, the classroom training subjects, the
 * QR scan and the sign-in wait (signed in, or not yet), the booked simulator record and
 * the training record to confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomScreensTest {

    /**
     * The teach screen lists the first four fields in this order, and the training screen shows
     * each stuStageTimeList entry as its exam name followed by its minutes.
     */
    private static final String CLASS = "{\"studentName\":\"学员0001\",\"coachName\":\"王教练\",\"carNum\":\"沪A1234\","
            + "\"signInTime\":\"2026-12-16 09:00\",\"stuStageTimeList\":[{\"examName\":\"科目一\",\"totalTime\":45},"
            + "{\"examName\":\"科目四\",\"totalTime\":30}]}";

    @Before
    public void signedIn() throws Exception {
        // Logging out first drops the student that another test signed in.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        PassportScreensTest.signIn("13800000011");
    }

    @Test
    public void classroomTeachAndTrainingShowTheClassHandedOver() {
        ClassroomTeachBean bean = JSON.parseObject(CLASS, ClassroomTeachBean.class);
        // The bean is passed under the key that the activity's companion object exposes, the same
        // key that the sign-in wait uses later.
        ClassroomTeachActivity teach = Screens.open(ClassroomTeachActivity.class,
                new Intent().putExtra(ClassroomTeachActivity.Companion.getCLASSROOM_TEACH_DATA(), bean));
        String texts = Screens.texts(teach);
        assertTrue(texts, texts.contains("学员0001\n王教练\n沪A1234\n2026-12-16 09:00"));
        // Tapping the process-video entry must start the classroom video player.
        teach.findViewById(R.id.tv_classroom_teach_process_video).performClick();
        assertEquals(ClassRoomVideoPlayActivity.class.getName(),
                shadowOf(teach).getNextStartedActivity().getComponent().getClassName());
        // The process video: the player holds the classroom video.
        ClassRoomVideoPlayActivity video = Screens.open(ClassRoomVideoPlayActivity.class, new Intent());
        MyJzvdStd player = video.findViewById(R.id.exam_video_player_jzv_one);
        // Only the end of the source URL is checked, so the host part may vary.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/qrcode.mp4"));

        ClassroomTrainingActivity training = Screens.open(ClassroomTrainingActivity.class,
                new Intent().putExtra(ClassroomTrainingActivity.Companion.getCLASSROOM_TRAIN_DATA(), bean));
        texts = Screens.texts(training);
        // Each stage is followed by its total minutes: 45 for 科目一 and 30 for 科目四.
        assertTrue(texts, texts.contains("科目一\n45\n科目四\n30"));
    }

    /** Lets the sign-in wait run for the given seconds, its server calls coming back as they go. */
    private static void runFor(int seconds) {
        // Each step moves the clock one second and then settles, so a server reply lands before
        // the next tick.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screens.settle();
        }
    }

    @Test
    public void scanTakesOnlyACodeWithATrainIdAndTheWaitThenOpensTheSignedInClass() {
        ClassRoomScanCodeActivity scan = Screens.open(ClassRoomScanCodeActivity.class,
                new Intent().putExtra(ClassRoomScanCodeActivity.CLASSROOM_FLAG, 2));
        // A code without a tId parameter starts nothing.
        scan.onResultCallback("https://school.example/other");
        Screens.settle();
        assertNull(shadowOf(scan).getNextStartedActivity());

        // A code carrying tId=T100 opens the sign-in wait, which passes CLASSROOM_FLAG 2 on.
        scan.onResultCallback("https://school.example/kt?tId=T100");
        Screens.settle();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ClassRoomLoginSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(ClassRoomScanCodeActivity.CLASSROOM_FLAG, 0));

        // The wait asks every five seconds; the server has the sign-in, so the class opens.
        ClassRoomLoginSuccessActivity waiting = Screens.open(ClassRoomLoginSuccessActivity.class, next);
        // Five seconds cover the first poll, whose reply carries the signed-in class.
        runFor(5);
        next = shadowOf(waiting).getNextStartedActivity();
        assertEquals(ClassroomTeachActivity.class.getName(), next.getComponent().getClassName());
        ClassroomTeachBean signed = next.getParcelableExtra(ClassroomTeachActivity.Companion.getCLASSROOM_TEACH_DATA());
        // The class handed on is the server's record for the signed-in student, not the fixed
        // CLASS record.
        assertEquals("学员0011", signed.studentName);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void waitWithoutASignInCountsDownAndOpensNoClass() throws Exception {
        // This second sign-in replaces the student signed in by setUp.
        PassportScreensTest.signIn("13800000012"); // a student who has not scanned
        ClassRoomLoginSuccessActivity waiting = Screens.open(ClassRoomLoginSuccessActivity.class,
                new Intent().putExtra(ClassRoomScanCodeActivity.CLASSROOM_FLAG, 2));
        runFor(10);
        int seconds = Integer.parseInt(((TextView) waiting.findViewById(R.id.tv_classroom_count_down)).getText().toString());
        // After ten ticks the countdown must show 48 to 50, which allows up to two seconds of
        // drift.
        assertTrue(String.valueOf(seconds), seconds <= 50 && seconds >= 48);
        // Fifty more seconds make sixty in total, and still no class opens and the screen stays
        // open.
        runFor(50);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertFalse(waiting.isFinishing());
    }

    @Test
    public void bookedRecordShowsPriceAndCancelOnlyWhileBooked() {
        // The shared prefix ends at the state key, so appending 0} or 1} completes a booked or a
        // done record.
        String record = "{\"schoollocalname\":\"浦东模拟点\",\"totalprice\":\"120\",\"ordercode\":\"o77\",\"trainexam\":\"科目二\",\"state\":";
        Intent booked = new Intent().putExtra("record_detail",
                (Parcelable) JSON.parseObject(record + "0}", AppointmentRecordBean.class));
        AppointmentRecordDetailActivity detail = Screens.open(AppointmentRecordDetailActivity.class, booked);
        // The price string 120 is shown as 120.0元.
        assertTrue(Screens.texts(detail).contains("订单金额\n120.0元\n训练地址\n订单编号\no77"));
        // State 0 shows the cancel button.
        assertTrue(detail.findViewById(R.id.appointment_record_cancel_btn).isShown());

        // Another state has no cancel; train code 2 hides the price and the order.
        Intent done = new Intent().putExtra("TRAIN_CODE", 2).putExtra("record_detail",
                (Parcelable) JSON.parseObject(record + "1}", AppointmentRecordBean.class));
        // State 1 together with TRAIN_CODE 2 hides the cancel button and the order code but keeps
        // the place name.
        detail = Screens.open(AppointmentRecordDetailActivity.class, done);
        assertFalse(detail.findViewById(R.id.appointment_record_cancel_btn).isShown());
        assertFalse(Screens.texts(detail).contains("o77"));
        assertTrue(Screens.texts(detail).contains("浦东模拟点"));
    }

    @Test
    public void bookedRecordsAddressOpensThePlaceMap() {
        Intent booked = new Intent().putExtra("record_detail", (Parcelable) JSON.parseObject(
                "{\"schoollocalname\":\"浦东模拟点\",\"address\":\"浦东大道1号\",\"position\":\"31.2,121.5\",\"state\":0}",
                AppointmentRecordBean.class));
        AppointmentRecordDetailActivity detail = Screens.open(AppointmentRecordDetailActivity.class, booked);
        // Tapping the address text opens the map, and the place's schoollocalname is passed as
        // PLACE_NAME.
        assertTrue(Screens.tap(detail.getWindow().getDecorView(), "浦东大道1号"));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimulatorPlaceMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("浦东模拟点", map.getStringExtra("PLACE_NAME"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void trainingRecordToConfirmShowsItsDayCoachAndMinutes() {
        TrainBean train = JSON.parseObject("{\"trainid\":\"t9\",\"coachname\":\"王教练\",\"traindate\":\"2026-12-15\","
                + "\"examname\":\"科目二\",\"totaltime\":\"120\"}", TrainBean.class);
        ConfirmTrainDetailActivity detail = Screens.open(ConfirmTrainDetailActivity.class,
                new Intent().putExtra("trainBean", train));
        String texts = Screens.texts(detail);
        assertTrue(texts, texts.contains("2026-12-15"));
        // The totaltime string 120 is shown with the 分钟 suffix, after the exam name and the coach.
        assertTrue(texts, texts.contains("科目二\n王教练\n120分钟"));
        assertTrue(Screens.reachable(detail.findViewById(R.id.confirm_invalid)));
    }

    @Test
    public void deviceSignedInScreenClosesOnItsButton() {
        DevLoginSuccessActivity done = Screens.open(DevLoginSuccessActivity.class, new Intent());
        // The screen's button finishes the activity.
        done.findViewById(R.id.bt_road_device_login).performClick();
        assertTrue(done.isFinishing());
    }
}
