/*
 * Checks the plain helpers of app.util by giving them known inputs and comparing their exact
 * outputs. The preference stores are checked by writing values and reading them back. The
 * preference tests run on the Robolectric application context, and AppPreferences also gets that
 * context through BootApp.sAppContext.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.qx.student.utils.FlutterHelp;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.json.JsonParseException;

/**
 * The rules of app.util: ID cards, dates, pinyin, JSON and the stored preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void idCardsAreCheckedByLengthDateAndCheckDigit() throws ParseException {
        // A lowercase x check character is accepted like an uppercase X. A changed last digit, a
        // ten-character input and altered date digits each give false.
        assertEquals(true, IdCardUtils.validateIdCard("11010519491231002X").get("validate"));
        assertEquals(true, IdCardUtils.validateIdCard("11010519491231002x").get("validate"));
        assertEquals(false, IdCardUtils.validateIdCard("110105194912310021").get("validate"));
        assertEquals(false, IdCardUtils.validateIdCard("1101051949").get("validate"));
        assertEquals(false, IdCardUtils.validateIdCard("11010530491231002X").get("validate"));
        // An impossible month makes validateIdCard throw ParseException rather than return false.
        try {
            IdCardUtils.validateIdCard("11010519491331002X");
            fail("month 13 must not parse");
        } catch (ParseException expected) {
        }
        assertEquals("女", IdCardUtils.getGender("11010519491231002X"));
        assertEquals("男", IdCardUtils.getGender("110105194912310011"));
        // An input too short to hold the gender digit yields an empty string, not an exception.
        assertEquals("", IdCardUtils.getGender("123"));
        // The first six and the last four characters are kept, and the eight between them are
        // masked.
        assertEquals("110105********002X", IdCardUtils.formatIdNumber("11010519491231002X"));
        assertTrue(IdCardUtils.isDigits("0123"));
        assertFalse(IdCardUtils.isDigits("12a"));
        // The empty string does not count as digits.
        assertFalse(IdCardUtils.isDigits(""));
    }

    @Test
    public void datesCountWholeYearsLeapYearsAndDurations() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Age counts whole years only: one day before the anniversary gives 17, and on the day
        // itself it gives 18.
        assertEquals(17, DateUtil.getAge(day.parse("2021-06-14"), "2003-06-15"));
        assertEquals(18, DateUtil.getAge(day.parse("2021-06-15"), "2003-06-15"));
        // The century rule applies: 1900 is not a leap year but 2000 is.
        assertFalse(DateUtil.isLeapYear(1900));
        assertTrue(DateUtil.isLeapYear(2000));
        assertEquals(29, DateUtil.getDaysInMonth(2024, 2));
        // The 30th of a 30-day month yields 1, so the given day itself is counted.
        assertEquals(1, DateUtil.getRemainingDays(2024, 4, 30));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds. Hours appear only when non-zero, and
        // each part is padded to two digits, so 0 gives "00分00秒".
        assertEquals("01小时02分05秒", DateUtil.formatDuration(3725));
        assertEquals("02分05秒", DateUtil.formatDuration(125));
        assertEquals("00分00秒", DateUtil.formatDuration(0));
        // Only the month and day are taken from a full date-time string.
        assertEquals("12月16日", DateUtil.formatMonthDay("2019-12-16 09:30:20"));
    }

    @Test
    public void aBirthdayInALeapYearAfterFebruaryCountsItsYearOnTheDay() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // For a birth year that is a leap year and a birthday after February, the year still
        // counts on the anniversary itself.
        assertEquals(23, DateUtil.getAge(day.parse("2023-03-01"), "2000-03-01"));
    }

    @Test
    public void chineseTurnsIntoPinyinAndInitials() {
        // Spaces are stripped before comparing, so the check does not depend on how the syllables
        // are separated.
        assertEquals("beijing", PinyinUtils.toPinyinString("北京").replace(" ", ""));
        // The initials default to uppercase, and the false flag gives lowercase.
        assertEquals("B", PinyinUtils.toInitialArray("北京")[0]);
        assertEquals("j", PinyinUtils.toInitialArray("北京", false)[1]);
    }

    @Test
    public void jsonParsesBeansAndReportsBadText() {
        SortModelBean city = JsonUtils.parseJsonObject("{\"code\":\"330100\",\"label\":\"杭州\"}", SortModelBean.class);
        assertEquals("330100", city.getCode());
        // Null text yields null rather than an exception, while malformed text for an array is
        // reported as JsonParseException.
        assertNull(JsonUtils.parseJsonObject(null, SortModelBean.class));
        try {
            JsonUtils.parseJsonArray("{not json", SortModelBean.class);
            fail("bad text must be reported");
        } catch (JsonParseException expected) {
        }
    }

    @Test
    public void preferencesKeepWhatIsSavedUnderTheNamesTheCallersUse() {
        Context context = RuntimeEnvironment.getApplication();
        BootApp.sAppContext = context;
        assertFalse(AppPreferences.isReadFlag(context));
        AppPreferences.saveReadFlag(context, true);
        // The flag saved with a context is read back even when null is passed, so isReadFlag does
        // not need its argument to find the saved value.
        assertTrue(AppPreferences.isReadFlag(null));

        PrefsUtils.putString(context, "k", "v");
        PrefsUtils.putInt(context, "n", 3);
        // getString2 and getInt2 read what putString and putInt wrote. After clearAll the default
        // "" comes back.
        assertEquals("v", PrefsUtils.getString2(context, "k", ""));
        assertEquals(3, PrefsUtils.getInt2(context, "n", 0));
        PrefsUtils.clearAll(context);
        assertEquals("", PrefsUtils.getString2(context, "k", ""));
    }

    @Test
    public void aFlutterIntSavedIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // An int saved under KEY_SELECT_CAR_TYPE must come back unchanged.
        FlutterHelp.saveFlutterInt(context, FlutterHelp.KEY_SELECT_CAR_TYPE, 3);
        assertEquals(3, FlutterHelp.getFlutterInt(context, FlutterHelp.KEY_SELECT_CAR_TYPE));
    }
}
