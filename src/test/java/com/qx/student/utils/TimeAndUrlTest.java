/*
 * Checks the time and URL helpers with fixed inputs: millisecond durations to clock text, date
 * strings between formats, calendar-day and hour offsets, and a URL's query split into a map.
 */
package com.qx.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimeAndUrlTest {

    @Test
    public void durationsShowAsClockTimes() {
        // 3725000 ms is 1 h, 2 min and 5 s, so both formats give 01:02:05.
        assertEquals("01:02:05", TimeUtils.getFriendlyMusicDuration(3725000));
        assertEquals("01:02:05", TimeUtils.stringForTime(3725000));
        // Nothing outside (0, one day) is formatted.
        assertEquals("00:00:00", TimeUtils.stringForTime(0));
        // Exactly one day, 86400000 ms, is outside the range too.
        assertEquals("00:00:00", TimeUtils.stringForTime(24 * 3600 * 1000L));
        // The train format drops the hours.
        assertEquals("02:05", TimeUtils.stringTrainForTime(3725000));
    }

    @Test
    public void datesAreReformattedAndCountedInCalendarDays() {
        assertEquals("03月05日", TimeUtils.getStringByFormat("2024-03-05 08:09:10",
                TimeUtils.dateFormatYMDHMS, TimeUtils.dateFormatYMofChinese));
        // An unparseable date gives null, and changeDataToSecond gives 0 for text it cannot read.
        assertNull(TimeUtils.getStringByFormat("not a date", TimeUtils.dateFormatYMDHMS, "MM"));
        assertEquals(0, TimeUtils.changeDataToSecond("bad"));

        Calendar newYear = Calendar.getInstance();
        newYear.set(2024, Calendar.JANUARY, 2, 0, 30);
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(2023, Calendar.DECEMBER, 31, 23, 30);
        // The two times are 25 hours apart but cross two midnights, so the day offset counts 2
        // calendar days, and its sign follows the argument order.
        assertEquals(2, TimeUtils.getOffectDay(newYear.getTimeInMillis(), lastYear.getTimeInMillis()));
        assertEquals(-2, TimeUtils.getOffectDay(lastYear.getTimeInMillis(), newYear.getTimeInMillis()));
        assertEquals(25, TimeUtils.getOffectHour(newYear.getTimeInMillis(), lastYear.getTimeInMillis()));
    }

    @Test
    public void urlParametersAreSplitIntoAMap() {
        Map<String, String> params = UrlUtils.urlSplit("https://m.example.com/page?code=llpx&login=&flag");
        // Both login= and the bare flag map to an empty string.
        assertEquals(3, params.size());
        assertEquals("llpx", params.get("code"));
        assertEquals("", params.get("login"));
        assertEquals("", params.get("flag"));
        assertTrue(UrlUtils.urlSplit("https://m.example.com/page").isEmpty());
        assertTrue(UrlUtils.isUrl("http://a"));
        // A non-http scheme is not taken as a URL, and neither is null.
        assertFalse(UrlUtils.isUrl("weixin://pay"));
        assertFalse(UrlUtils.isUrl(null));
    }
}
