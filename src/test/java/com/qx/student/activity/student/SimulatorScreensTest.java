/*
 * Tests for the simulator place screens. Each builds its SimulationPlaceBean through place(),
 * passes it in an intent, and checks shown text, visibility, the switched course list or the
 * intent that opens the map. No student is signed in. The TRAIN_CODE extra decides which place
 * screen is opened: 2 for the simulator place, 3 for the stand-by place.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.bean.SimulationPlaceBean;
import com.rendatro.ui.component.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The simulator place screens: a place with its courses, a stand-by place, and the place on the map. No student is
 * signed in: the course plans of a place come from the signed student call, which cannot be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatorScreensTest {

    /**
     * The phone is the only field that varies. position holds longitude then latitude, separated
     * by a comma.
     */
    private static SimulationPlaceBean place(String phone) {
        SimulationPlaceBean place = new SimulationPlaceBean();
        place.setSchoolname("徐汇模拟馆");
        place.setAddress("徐汇区二路2号");
        place.setMobilephone(phone);
        place.setPosition("121.43,31.18");
        return place;
    }

    @Test
    public void placeMapShowsThePlaceOrOnlyTheNameGiven() {
        // A full place is passed along with explicit LONGITUDE and DIMENSION, so the detail panel
        // and its call icon are shown.
        Intent intent = new Intent().putExtra("PLACE_INFO", place("021-0000002")).putExtra("LONGITUDE", 121.43)
                .putExtra("DIMENSION", 31.18);
        SimulatorPlaceMapActivity a = Screens.open(SimulatorPlaceMapActivity.class, intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.simulation_place_detail_layout).getVisibility());
        assertEquals("徐汇模拟馆", Screens.text(a, R.id.simulator_place_name_tv));
        assertEquals("徐汇区二路2号", Screens.text(a, R.id.appointment_address_tv));
        // The call icon is visible because this place has a phone number.
        assertEquals(View.VISIBLE, a.findViewById(R.id.call_phone_iv).getVisibility());

        // Given only a name, the map hides the detail panel but still shows the name.
        a = Screens.open(SimulatorPlaceMapActivity.class, new Intent().putExtra("PLACE_NAME", "浦东驾校"));
        assertEquals(View.GONE, a.findViewById(R.id.simulation_place_detail_layout).getVisibility());
        assertEquals("浦东驾校", Screens.text(a, R.id.simulator_place_name_tv));
    }

    @Test
    public void placeTitlesItselfAndSwitchesBetweenItsCourseLists() {
        // An empty phone and TRAIN_CODE 2 give the simulator place with its course lists.
        Intent intent = new Intent().putExtra("place_bean", place("")).putExtra("TRAIN_CODE", 2);
        SimulatorPlaceActivity a = Screens.open(SimulatorPlaceActivity.class, intent);
        TitleBar title = a.findViewById(R.id.title);
        assertTrue(Screens.texts(a).contains("徐汇模拟馆"));
        // The right title text names the list the tap switches to. It reads 可约课程 first and 全部课程
        // after one tap.
        assertEquals("可约课程", title.getRightText().getText().toString());
        title.getRightText().performClick();
        assertEquals("全部课程", title.getRightText().getText().toString());
    }

    @Test
    public void placeOpensItsMapFromTheMapLabel() {
        Intent intent = new Intent().putExtra("place_bean", place("")).putExtra("TRAIN_CODE", 2);
        SimulatorPlaceActivity a = Screens.open(SimulatorPlaceActivity.class, intent);
        // The map label is tapped without any coordinates in the intent, so the map intent must
        // take them from the place itself.
        a.findViewById(R.id.simulation_place_map_tv).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(SimulatorPlaceMapActivity.class.getName(), map.getComponent().getClassName());
        // The longitude 121.43 comes from the first part of the place's position, "121.43,31.18".
        assertEquals(121.43, map.getDoubleExtra("LONGITUDE", 0), 0);
    }

    @Test
    public void standByPlaceShowsThePlaceItWasOpenedFor() {
        // TRAIN_CODE 3 opens the stand-by place, which hides its appointment-type line.
        Intent intent = new Intent().putExtra("place_bean", place("")).putExtra("TRAIN_CODE", 3);
        ZhanGangPlaceActivity a = Screens.open(ZhanGangPlaceActivity.class, intent);
        assertEquals("徐汇模拟馆", Screens.text(a, R.id.appointment_place_tv));
        assertEquals("徐汇区二路2号", Screens.text(a, R.id.appointment_address_tv));
        assertEquals(View.GONE, a.findViewById(R.id.appointment_type_tv).getVisibility());
    }
}
