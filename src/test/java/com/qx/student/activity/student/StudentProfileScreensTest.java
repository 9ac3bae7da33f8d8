/*
 * Tests for the student's certification form and the address picker shared with personal
 * information, with a student signed in before each test through StudyScreensTest. Back on a form
 * that has entries asks in a dialog instead of closing. The picker's confirm without a choice
 * takes the first province and city with an empty district.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The student's certification form and personal information.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentProfileScreensTest {

    @Before
    public void signIn() {
        StudyScreensTest.signIn();
    }

    @Test
    public void certificationLeavesAnEmptyFormButAsksBeforeDroppingAFilledOne() {
        // The name comes in the intent and an id number is typed, so the form counts as filled.
        StudentCertificationActivity a = Screens.open(StudentCertificationActivity.class, new Intent().putExtra("name", "学员0031"));
        ((TextView) a.findViewById(R.id.personal_information_idnum_name)).setText("310101200001010011");
        // Back is sent as a key-down event to the screen's own onKeyDown.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // No name and no id: the form is empty and back closes it at once.
        a = Screens.open(StudentCertificationActivity.class, new Intent());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void certificationTakesTheAreaChosenInThePicker() {
        StudentCertificationActivity a = Screens.open(StudentCertificationActivity.class, new Intent().putExtra("name", "学员0031"));
        a.findViewById(R.id.personal_information_address).performClick();
        // Confirming without choosing takes the first entries: 上海, then 上海市, then an empty
        // district, joined with commas.
        assertTrue(Screens.tap(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        assertEquals("上海,上海市,", Screens.text(a, R.id.personal_information_address_name));
    }

    @Test
    public void addressPickerTakesACityWithoutDistricts() {
        // type 2 opens personal information for editing, the same picker path as the certification
        // form.
        PersonalInformationActivity a = Screens.open(PersonalInformationActivity.class, new Intent().putExtra("type", 2));
        a.findViewById(R.id.personal_information_address).performClick();
        // the city list's cities have no districts: the first city is taken with an empty district
        assertTrue(Screens.tap(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        assertEquals("上海,上海市,", Screens.text(a, R.id.personal_information_address_name));
    }
}
