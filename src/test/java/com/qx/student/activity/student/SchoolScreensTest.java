/*
 * Tests for the city and school search screens, recommending a school and rating one. Each test
 * opens a screen with Screens.open, works its views, and checks shown text, toasts or started
 * intents. The tests share two kinds of state: the sign-in made before each test and undone after
 * it, and the city stored in AppPreferences. searchScreensNameTheChosenCityOrTheDefaultOne clears
 * that stored city partway through.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qx.student.R;
import com.qx.student.Screens;
import com.rendatro.bean.SortModelBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding a school: the search screens in the chosen city, the school search, recommending a
 * school and rating one.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {

    /**
     * Runs before every test so each screen opens with OrderScreensTest's signed-in state.
     */
    @Before
    public void setUp() {
        OrderScreensTest.signIn();
    }

    /**
     * Runs after every test so the sign-in from setUp does not carry into the next test class.
     */
    @After
    public void tearDown() {
        OrderScreensTest.signOut();
    }

    @Test
    public void searchScreensNameTheChosenCityOrTheDefaultOne() {
        // With the stored city in place, both search screens are expected to name 上海 before the
        // city is cleared below.
        SearchNewActivity searchNew = Screens.open(SearchNewActivity.class, new Intent());
        assertEquals("上海", OrderScreensTest.text(searchNew, R.id.search_city));
        // The choice row stays hidden because no keyword has been entered yet.
        assertFalse(searchNew.findViewById(R.id.search_choice).isShown()); // 搜教练 and 搜驾校 wait for a keyword
        SearchActivity search = Screens.open(SearchActivity.class, new Intent());
        assertEquals("上海", OrderScreensTest.text(search, R.id.search_city));

        // With no city chosen yet both searches fall back to Hangzhou.
        RuntimeEnvironment.getApplication().getSharedPreferences(app.util.AppPreferences.cityChoicePrefsName, 0).edit().clear().commit();
        // Clearing the preferences file leaves the in-memory cachedCity untouched, so it is nulled
        // as well. Otherwise the screens opened next could still read 上海 from the cache instead of
        // falling back.
        app.util.AppPreferences.cachedCity = null;
        search = Screens.open(SearchActivity.class, new Intent());
        assertEquals("杭州", OrderScreensTest.text(search, R.id.search_city));
        searchNew = Screens.open(SearchNewActivity.class, new Intent());
        assertEquals("杭州", OrderScreensTest.text(searchNew, R.id.search_city));
    }

    @Test
    public void searchKeepsTheCityChosenInThePicker() {
        SearchActivity search = Screens.open(SearchActivity.class, new Intent());
        // Tapping the city row starts the picker. Its intent is taken next so that a result can be
        // handed back to it.
        search.findViewById(R.id.search_city_choice).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        // Built as the picker would return it: a label ending in 市 plus the city's code, wrapped
        // in a Bundle under "choiceCity" inside the result's "bundle" extra.
        SortModelBean nanjing = new SortModelBean(); // as the city list answers
        nanjing.setLabel("南京市");
        nanjing.setCode("320100");
        Bundle bundle = new Bundle();
        bundle.putSerializable("choiceCity", nanjing);
        // Delivers RESULT_OK for the picker's own intent, so the screen's onActivityResult path
        // runs as it would after a real choice.
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
        // The label "南京市" is shown as "南京", so the trailing 市 is dropped on screen.
        assertEquals("南京", OrderScreensTest.text(search, R.id.search_city));
        // The chosen code also reaches the city cache, so later screens see 320100 and not the
        // default.
        assertEquals("320100", app.util.AppPreferences.getCachedCity(search).getCode());
    }

    @Test
    public void schoolSearchShowsNoEmptyStateBeforeASearch() {
        // The city code 310100 is passed as if from the search screen. No search is run, so the
        // list has never been answered.
        SchoolSearchActivity a = Screens.open(SchoolSearchActivity.class, new Intent().putExtra("cityCode", "310100"));
        // The empty-state text is already set in the layout while its container stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.school_search_no_item).getVisibility()); // only an empty answer shows it
        assertEquals("没有找到相关驾校", OrderScreensTest.text(a, R.id.school_search_no_item_text));
    }

    @Test
    public void recommendingASchoolChecksTheAgreementThenThePhone() {
        // The checks on submit run in a fixed order: agreement first, then phone format, then the
        // learning place. Each step below satisfies one check to reach the next toast.
        RecommendSchoolActivity a = Screens.open(RecommendSchoolActivity.class, new Intent());
        // The stored car type is offered.
        assertEquals(app.util.AppPreferences.getNormalizedCarType(), OrderScreensTest.text(a, R.id.recommend_carType_edit));
        // The fields come before the button that submits them.
        assertTrue(a.findViewById(R.id.et_recommend_locality).getBottom() <= a.findViewById(R.id.tv_recommend_comment).getTop());
        // Submitting with the agreement unticked stops at the agreement check, before any field is
        // read.
        a.findViewById(R.id.tv_recommend_comment).performClick();
        assertEquals("请先勾选登录、注册协议", BankAndSettingsScreensTest.toast());

        // Ticking the agreement lets the next submit reach the phone check. "1390000" is only
        // seven digits and is refused.
        a.findViewById(R.id.iv_recommend_agreement).performClick();
        ((EditText) a.findViewById(R.id.et_recommend_phone)).setText("1390000");
        a.findViewById(R.id.tv_recommend_comment).performClick();
        assertEquals("电话号码格式不正确！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_recommend_phone)).setText(OrderScreensTest.PHONE);
        a.findViewById(R.id.tv_recommend_comment).performClick();
        assertEquals("请填写您的学车地点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen
    public void aSchoolRatingNeedsAnOverallLevel() {
        // The school id and label are passed as the school page would pass them.
        SchoolEvaluationActivity a = Screens.open(SchoolEvaluationActivity.class,
                new Intent().putExtra("schoolId", "s1").putExtra("schoolLabel", "浦东驾校"));
        // The overall-level detail row starts hidden until a level is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.evaluation_details_level).getVisibility());
        View submit = a.findViewById(R.id.evaluation_release); // 提交 on the screen, after the fields
        // Submit must be reachable and lie below the "very good" rating row, so it comes after the
        // fields it submits.
        assertTrue(Screens.reachable(submit) && submit.getTop() >= a.findViewById(R.id.evaluation_verygood).getBottom());
        // Nothing is entered, so submit stops at the content check and asks for the rating text.
        a.findViewById(R.id.evaluation_release).performClick();
        assertEquals("请填写评价内容", BankAndSettingsScreensTest.toast());
    }
}
