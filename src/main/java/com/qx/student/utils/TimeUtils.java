/*
 * Static helpers for parsing, formatting, shifting and comparing date-time strings, `Date` objects
 * and millisecond or second timestamps, and for building Chinese relative descriptions, durations,
 * ages and weekday names. Most methods create a new `SimpleDateFormat` on each call, in the
 * device's default locale and time zone. Two per-thread formatters are shared by
 * `getfriendlyTime`, `isToday` and `toDate`. The relative-day and relative-hour descriptions rely
 * on `getOffectDay`, `getOffectHour` and `getOffectMinutes`, which count calendar boundaries
 * rather than elapsed time. Many methods catch their own exceptions and return `null`, an empty
 * string, 0 or -1 instead of throwing, so callers must check the result.
 */
package com.qx.student.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cn.lansatec.libproject.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * ISO-like pattern with a literal `T` between date and time and no zone, for example
     * `2000-01-01T08:00:00`.
     */
    public final static String FORMAT_BOOK_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Millisecond spans used for truncating divisions in `differentDaysByMillisecond`,
     * `getFriendTimeOffer` and the range checks of `stringForTime` and `stringTrainForTime`.
     */
    public final static long ONE_MIN_MILLISECONDS = 60 * 1000;
    public final static long ONE_HOUR_MILLISECONDS = 60 * ONE_MIN_MILLISECONDS;
    public final static long ONE_DAY_MILLISECONDS = 24 * ONE_HOUR_MILLISECONDS;

    /**
     * Public and mutable. `getCurrentDay`, `getNextDay` and `getNextHour` read it on every call,
     * so reassigning it changes what they all output.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm";
    public static String dateFormatYMDHMofChinese = "yyyy年MM月dd日 HH:mm";
    public static String dateFormatYMDofChinese = "yyyy年MM月dd日";
    /**
     * Despite the name, this is a year-and-month pattern.
     */
    public static String dateFormatMDofChinese = "yyyy年MM月";

    /**
     * Despite the name, this is a month-and-day pattern with no year.
     */
    public static String dateFormatYMofChinese = "MM月dd日";
    public static String dateFormatMofChinese = "MM月";
    public static String dateFormatM = "MM月";
    public static String dateFormatM2 = "MM";
    public static String dateFormatMDHM = "MM-dd HH:mm";
    public static String dateFormatHMS = "HH:mm:ss";
    public static String dateFormatHM = "HH:mm";
    public static String dateFormatAHM = "aHH:mm";
    public static String dateFormatHMofChinese = "HH时mm分";

    public static String dateFormatMD = "MM/dd";
    public static String dateFormatYM = "yyyy-MM";
    public static String dateFormatYMD = "yyyy-MM-dd";
    public static String dateFormatYMDE = "yyyy/MM/dd E";
    public static String dateFormatD = "dd";
    public static String FormatYMD = "yyyyMMdd";

    public static String dateFormatYMDHMS_f = "yyyyMMddHHmmss";
    public static String dateFormatMDHMofChinese = "MM月dd日HH时mm分";


    public static String dateFormatM_D = "MM-dd";
    public static String dateFormatYMD2 = "yyyy/MM/dd";
    public static String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";




    /**
     * SimpleDateFormat 不是线程安全的，用 ThreadLocal 为每个线程保留一个实例
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Date-only formatter, one per thread. Formatting two instants with it and comparing the
     * strings tests whether they fall on the same local calendar day.
     */
    @SuppressLint("SimpleDateFormat")
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };


    /**
     * Parses `yyyy-MM-dd HH:mm:ss` and returns epoch milliseconds, despite the name. On a parse
     * failure the trace is printed and 0 is returned, which matches the epoch itself.
     */
    public static long changeDataToSecond(String data){
        long second = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatYMDHMS);
        try {
            Date parse = simpleDateFormat.parse(data);
            second = parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * Returns 1 when DATE1 is strictly later than DATE2 and -1 otherwise, including when they are
     * equal. Returns 0 only when either string fails to parse as `yyyy-MM-dd HH:mm`. Example:
     * "2000-01-01 10:00" against "2000-01-01 10:00" gives -1.
     */
    public static int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() - dt2.getTime()> 0) {
                return 1;
            } else {
                return -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 取毫秒时间戳所在分钟内的秒数
     *
     * @param millisecond
     */
    public static int convertToSecond(Long millisecond) {
        // `getSeconds` reads the seconds field (0–59) in the local time zone. For example, 61,500
        // ms gives 1. Passing a null `Long` throws on unboxing.
        Date d = new Date();
        d.setTime(millisecond);

        return d.getSeconds();

    }

    /**
     * 两个日期相差的整天数（date2 - date1）
     */
    public static int differentDaysByMillisecond(Date date1, Date date2)
    {
        // Integer division truncates toward zero. A gap of 36 hours gives 1, and -36 hours gives
        // -1. Calendar boundaries are ignored, so 23:00 to 01:00 the next day gives 0.
        return (int) ((date2.getTime() - date1.getTime()) / ONE_DAY_MILLISECONDS);
    }


    /**
     * 获得指定时间戳的格式化日期
     *
     * @param second 时间戳（秒）
     * @return 按 format 格式化的日期，时间戳为 0 时返回空串
     */
    public static String formatData(String format, long second) {
        // 0 is treated as "no time" and yields an empty string, so the epoch itself can never be
        // shown. Other values are seconds and are scaled to milliseconds before formatting.
        if (second == 0) {
            return "";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            return dateFormat.format(new Date(second * 1000L));
        }
    }

    /**
     * 格式化时间
     *
     * @param time yyyy-MM-dd HH:mm:ss
     * @return MM-dd HH:mm
     */
    public static String formatDate(String time) {
        // Input that does not match the full seconds pattern is returned unchanged rather than
        // reformatted.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(time);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                    .format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    //只显示到日期--返回时间字符串
    public static String formatDateStr(String date) {
        Calendar c_today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();

        String dateStr = "";
        // `StringUtil.isEmpty` comes from an external library. Its exact rules, for example about
        // blanks, are not visible here.
        if (StringUtil.isEmpty(date)) {
            return "";
        }
        try {
            // If parsing fails, `getDateByFormat` returns null. `c.setTime` then throws, the catch
            // below swallows it, and the empty string is returned.
            Date da = TimeUtils.getDateByFormat(date, TimeUtils.dateFormatYMD);
            c.setTime(da);
            c_today.setTime(new Date());
            // The offset is today minus the given day in calendar days, so 0 means today and -1
            // means tomorrow. Yesterday (+1) and every other day fall to the formatted branch.
            int offset = TimeUtils.getOffectDay(c_today.getTimeInMillis(), c.getTimeInMillis());
            if (offset == 0)
                dateStr = "今天";
            else if (offset == -1)
                dateStr = "明天";
            else {
                // Dates in the current year drop the year (`MM-dd`). Dates in other years keep it
                // (`yyyy-MM-dd`).
                if (c_today.get(Calendar.YEAR) == c.get(Calendar.YEAR))
                    dateStr = TimeUtils.getStringByFormat(da, TimeUtils.dateFormatM_D);
                else
                    dateStr = TimeUtils.getStringByFormat(da, TimeUtils.dateFormatYMD);
            }
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * 功能描述：把日期转成相对当前时间的描述（几小时前、昨天、几天后等），其余按格式输出
     *
     * @param date          日期
     * @param formatDateStr 无相对描述时使用的格式
     * @return 描述字符串
     */
    public static String formatDateStr2Desc(Date date, String formatDateStr) {
        // Describes the date relative to now: minutes or hours within today, yesterday or the day
        // before, tomorrow or the day after, or N days ahead. Past dates more than two days back
        // fall through to plain formatting.
        Calendar c_today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();

        String dateStr = null;
        try {
            c.setTime(date);
            c_today.setTime(new Date());
            // The day offset is positive for past dates and negative for future ones, because
            // `getOffectDay` subtracts the date from now.
            int offset = TimeUtils.getOffectDay(c_today.getTimeInMillis(), c.getTimeInMillis());
            if (offset == 0) {
                // The hour offset counts hour-of-day boundaries, not elapsed hours. With now at
                // 10:05 and the date at 09:55, it is 1, so the text is "1小时前" although only ten
                // minutes passed.
                int off_hour = TimeUtils.getOffectHour(c_today.getTimeInMillis(), c.getTimeInMillis());
                if (off_hour > 0) {//当天
                    return off_hour + "小时前";
                } else if (off_hour < 0) {
                    return Math.abs(off_hour) + "小时后";
                } else if (off_hour == 0) {
                    // Reached only when both instants share the same hour of the same day. The
                    // minute difference then comes from the minute fields alone. Equal minutes
                    // give "刚刚".
                    int off_min = TimeUtils.getOffectMinutes(c_today.getTimeInMillis(), c.getTimeInMillis());
                    if (off_min > 0) {//当天
                        return off_min + "分钟前";
                    } else if (off_min < 0) {
                        return Math.abs(off_min) + "分钟后";
                    } else {
                        return "刚刚";
                    }
                }
            } else if (offset > 0) {
                // Offsets of 3 or more match neither branch and drop through to the formatted
                // output below.
                if (offset == 1) {//昨天
                    return "昨天";
                } else if (offset == 2) {
                    return "前天";
                }
            } else if (offset < 0) {
                if (offset == -1) {//明天
                    return "明天";
                } else if (offset == -2) {
                    return "后天";
                } else {
                    // Any future offset beyond two days becomes "N天后", for example -5 gives "5天后".
                    // This branch therefore never reaches the formatter.
                    return Math.abs(offset) + "天后";
                }
            }

            // Fallback for past dates more than two days back, and for anything left after an
            // exception. If formatting gives null or empty, the same call is repeated after the
            // try block, so the result may be null.
            dateStr = TimeUtils.getStringByFormat(date, formatDateStr);
            if (!TextUtils.isEmpty(dateStr)) {
                return dateStr;
            }
        } catch (Exception e) {
        }
        // A null date lands here after `c.setTime` throws. Formatting it again logs another
        // exception and returns null.
        return TimeUtils.getStringByFormat(date, formatDateStr);
    }


    /**
     * 根据生日计算周岁
     *
     * @param birthday
     * @return
     */
    public static int getAgeByBirthday(Date birthday) {
        // Whole years of age in the local calendar. A birthday later than the current moment
        // throws `IllegalArgumentException`.
        Calendar cal = Calendar.getInstance();
        // A birthday exactly equal to now passes this check and gives age 0.
        if (cal.getTime().before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // The year difference is reduced by one when this year's birthday is still ahead. Example:
        // born in month 6 on day 15; with today in month 6 on day 14, the difference of 10 becomes
        // 9. On day 15 it stays 10.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        return age;
    }

    /**
     * `month` goes to the `Date(int,int,int)` constructor, which counts months from 0, and `day`
     * is the day of month. The year is used only for the subtraction.
     */
    public static int getAgeByDate(int year, int month, int day) {
        Date today = new Date(System.currentTimeMillis());
        // `getYear` returns the year minus 1900, so adding 1900 gives current year minus birth
        // year.
        int age = today.getYear() - year + 1900;
        // Builds this year's birthday at midnight. If it is still after the current instant, the
        // birthday has not come yet this year and one year is taken off.
        Date birthday = new Date(today.getYear(), month, day);
        if (birthday.after(today)) {
            age--;
        }
        return age;
    }


    public static String getCurrentDate(String format) {
        String date = null;
        try {
            // An invalid pattern throws `IllegalArgumentException` inside the try, so the method
            // then returns null.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.format((new GregorianCalendar()).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * `calendarType` is a `Calendar` field constant such as `DATE` or `MONTH`, and `day` is the
     * signed amount added to it. Example: `MONTH` with -1 formats the current moment one month
     * back.
     */
    public static String getCurrentDateByOffset(String format, int calendarType, int day) {
        String date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            GregorianCalendar ca = new GregorianCalendar();
            // `add` carries into larger fields, so adding 1 `DATE` on a month's last day moves
            // into the next month.
            ca.add(calendarType, day);
            date = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Adding 0 days leaves the calendar unchanged. The result is the current time in the shared
     * `dateFormat` pattern.
     */
    public static String getCurrentDay() {
        String day = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            GregorianCalendar ca = new GregorianCalendar();
            ca.add(GregorianCalendar.DATE, 0);
            day = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Same as `getCurrentDay` but with a caller-supplied pattern. An invalid pattern yields null.
     */
    public static String getCurrentDay2(String format) {
        String day = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            GregorianCalendar ca = new GregorianCalendar();
            ca.add(GregorianCalendar.DATE, 0);
            day = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Epoch seconds, truncated, as a decimal string. Example: 1,500 ms gives "1".
     */
    public static String getCurrentTimeStamp() {
        Date date = new Date();
        long tStamp = date.getTime() / 1000;
        return String.valueOf(tStamp);
    }

    /**
     * Returns null when the text does not parse. Callers that dereference the result without
     * checking, such as `getFirstTimeOfDay`, rely on their own catch blocks.
     */
    public static Date getDateByFormat(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date da = null;
        try {
            da = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return da;
    }


    /**
     * Shifts a copy of the date by `day` units of the `Calendar` field `type` and returns a new
     * `Date`. The argument is not changed.
     */
    public static Date getDateByOffset(Date date, int type, int day) {
        GregorianCalendar ca = new GregorianCalendar();
        try {
            // A null date throws here and is caught. The calendar still holds the time of
            // construction, so the current time is returned unshifted.
            ca.setTime(date);
            ca.add(type, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ca.getTime();
    }

    /**
     * @param dateStr 时间点
     * @param minutes 间隔时间点，单位是分
     */
    public static String getDateTime(String dateStr, int minutes) {
        // Moves forward from `dateStr` in steps of `minutes` until it reaches or passes now, and
        // returns that moment as `yyyyMMddHHmmss`. Example: start 10:00:00, step 15, now 10:40
        // gives 10:45:00.
        SimpleDateFormat sdf_date_time = new SimpleDateFormat(dateFormatYMDHMS);
        try {
            Date sdf = sdf_date_time.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            Calendar callocal = Calendar.getInstance();
            callocal.setTime(sdf);
            // For a start time in the past, `minutes` must be positive or this loop never reaches
            // now. A start time at or after now is returned unchanged.
            while (callocal.before(cal)) {
                callocal.add(Calendar.MINUTE, minutes);
            }
            // Formatting to the dashed pattern and parsing it back drops milliseconds before the
            // compact output is produced. On a parse failure the method returns an empty string.
            String strTime = sdf_date_time.format(callocal.getTime());
            SimpleDateFormat sdf_time = new SimpleDateFormat(dateFormatYMDHMS_f);
            return sdf_time.format(sdf_date_time.parse(strTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * On a parse failure the trace is printed, `da` stays null, and `getTime` below throws
     * `NullPointerException` instead of returning a value.
     */
    public static long getDatelongMills(String format, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date da = null;
        try {
            da = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return da.getTime();
    }

    /**
     * Finds the given weekday (`Calendar` constants, Sunday = 1 to Saturday = 7) within the
     * current week, treating a week as running Monday to Sunday. Time of day is kept.
     */
    private static String getDayOfWeek(String format, int dayOfWeek) {
        String date = null;
        try {
            GregorianCalendar ca = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            int currentDayOfweek = ca.get(Calendar.DAY_OF_WEEK);
            if (currentDayOfweek == dayOfWeek) {
                date = sdf.format(ca.getTime());
            } else {
                int day;
                // Sunday target: the distance forward to the coming Sunday. Example: today
                // Wednesday (4) gives 7 - 3 = 4 days ahead. Today Sunday is handled by the
                // equality branch above.
                if (dayOfWeek == 1) {
                    day = 7 - Math.abs(currentDayOfweek - dayOfWeek);
                    ca.add(GregorianCalendar.DATE, day);
                } else {
                    day = dayOfWeek - currentDayOfweek;
                    // Other targets: the plain difference, moved back a week when today is Sunday,
                    // since Sunday closes the week. Example: Monday target with today Sunday gives
                    // 2 - 1 - 7 = -6 days.
                    if (currentDayOfweek == Calendar.SUNDAY) {
                        day -= 7;
                    }
                    ca.add(GregorianCalendar.DATE, day);
                }
                date = sdf.format(ca.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Minutes from `startTime` to `endTime`, both parsed as `HH:mm` on the same base day. Example:
     * 08:30 to 10:15 gives 105, and the reverse gives -105. Unparseable input gives 0.
     */
    public static int getDifferTime(String startTime, String endTime) {
        int minutes = 0;
        try {
            Calendar sd = Calendar.getInstance();
            Calendar ed = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date sdd = sdf.parse(startTime);
            Date edd = sdf.parse(endTime);
            sd.setTime(sdd);
            ed.setTime(edd);
            new ArrayList<String>();
            // Both instants are reduced to whole seconds before subtracting. Integer division by
            // 60 then truncates toward zero.
            int trun = (int) (ed.getTime().getTime() / 1000)
                    - (int) (sd.getTime().getTime() / 1000);
            minutes = trun / 60;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * 获取身份证年龄
     *
     * @param IdCard
     * @return
     */
    public static String getDifferenceYear(String IdCard) {
        // Returns the current year minus the four characters at index 6–9 of an
        // 18-or-more-character string, as text. Null, shorter or non-numeric input leaves "0".
        // Month and day are not considered.
        String year = "0";
        try {
            if (IdCard != null) {
                if (IdCard.length() >= 18) {
                    String strYear = IdCard.substring(6, 10);
                    year = Integer.parseInt(getCurrentDate("yyyy")) - Integer.parseInt(strYear) + "";//年份计算
                }

            }
        } catch (Exception e) {
        }
        return year;
    }

    /**
     * Whole hours from now until the given time, truncated. Returns -1 when the time is already
     * past, equal to now, or unparseable, and 0 when it is less than an hour ahead.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getExpiredHour(String timeStamp) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int ret = -1;
        try {
            Date stampDate = sdf.parse(timeStamp);
            Date d = new Date();
            long diff = stampDate.getTime() - d.getTime();
            if (diff > 0) {
                ret = (int) (diff / (60 * 60 * 1000));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Whole hours elapsed since the given time, truncated. Returns -1 for a future or equal time
     * or unparseable text. The parsed date, its milliseconds and the result are written to the
     * error log.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getExpiredHour2(String creatDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int ret = -1;
        try {
            Date createDate = sdf.parse(creatDate);
            Date d = new Date(System.currentTimeMillis());


            Log.e("JPush", "date=" + createDate);

            // The subtraction order is the reverse of `getExpiredHour`, so this measures age
            // rather than time remaining.
            long diff = d.getTime() - createDate.getTime();
            Log.e("JPush", "date.getTime()=" + createDate.getTime());
            if (diff > 0) {
                ret = (int) (diff / (60 * 60 * 1000));
                double dd = Math.floor(diff / (60 * 60 * 1000));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("JPush", "ret=" + ret);
        return ret;
    }


    /**
     * Sets only the day of month to 1, so the current time of day is kept in the output.
     */
    public static String getFirstDayOfMonth(String format) {
        String date = null;
        try {
            GregorianCalendar ca = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ca.set(GregorianCalendar.DATE, 1);
            date = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Monday of the current Monday-to-Sunday week, in the given pattern.
     */
    public static String getFirstDayOfWeek(String format) {
        return getDayOfWeek(format, Calendar.MONDAY);
    }


    /**
     * Midnight at the start of today in local time, in milliseconds. Any exception gives -1.
     */
    public static long getFirstTimeOfDay() {
        try {
            String date = getCurrentDate(TimeUtils.dateFormatYMD);
            // Appending to the date-only text and reparsing with the seconds pattern discards the
            // current time of day.
            date = date + " 00:00:00";
            Date time = TimeUtils.getDateByFormat(date, dateFormatYMDHMS);
            return time.getTime();
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 好友时间偏移
     *
     * @param offset
     * @return
     */
    public static String getFriendTimeOffer(long offset) {
        // Expresses a millisecond span in its largest whole unit: days, hours, minutes, then
        // seconds. Example: 90,000 ms gives "1分钟" and 3 days 5 hours gives "3天".
        int offer = 0;
        if ((offer = (int) (offset / ONE_DAY_MILLISECONDS)) > 0) {
            return offer + "天";
        }

        if ((offer = (int) (offset / ONE_HOUR_MILLISECONDS)) > 0) {
            return offer + "小时";
        }

        if ((offer = (int) (offset / ONE_MIN_MILLISECONDS)) > 0) {
            return offer + "分钟";
        }

        // The cast applies to `offset` before the division by 1000. Spans under one second, zero
        // and negative values all end at "1秒".
        if ((offer = (int) offset / 1000) > 0) {
            return offer + "秒";
        }
        return "1秒";
    }

    /**
     * `time` is in seconds and is shown as `mm:ss` with both parts zero-padded. Minutes are not
     * wrapped into hours. Examples: 65 gives "01:05" and 3725 gives "62:05".
     */
    public static String getFriendlyDuration(long time){
        return (time / 60>=10 ? "" : ("0")) + time / 60 + "" + ":" +(time % 60 / 1 >= 10 ? "" : ("0")) + "" + (time % 60 / 1 + "");
    }
    /**
     *   播放语音转换时间显示方式
     */
    public static String getFriendlyDuration2(long time){
        // Seconds shown as minutes with a single quote mark and two-digit seconds with two quote
        // marks. The minute part is omitted under a minute. Examples: 65 gives "1'05''" and 5
        // gives "05''".
        return (time / 60 > 0 ? (time / 60 + "'") : "")+ (time % 60 / 1 >= 10 ? "" : ("0")) + "" + (time % 60 / 1 + "") + "''";
    }

    /**
     * 获取友好音乐时长
     *
     * @param time
     * @return
     */
    public static String getFriendlyMusicDuration(long time) {
        // Milliseconds are truncated to whole seconds, then split into zero-padded hours, minutes
        // and seconds. Example: 3,725,000 ms gives "01:02:05".
        int total = (int) (time / 1000);
        return (total / 3600 >= 10 ? "" : ("0")) + "" + (total / 3600 + "") + ":" + (total % 3600 / 60 >= 10 ? "" : ("0")) + "" + (total % 3600 / 60 + "") + ":" + (total % 3600 % 60 / 1 >= 10 ? "" : ("0")) + ""
                + (total % 3600 % 60 / 1 + "");
    }

    /**
     * Last day of the current month, keeping the current time of day.
     */
    public static String getLastDayOfMonth(String format) {
        String date = null;
        try {
            GregorianCalendar ca = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ca.set(GregorianCalendar.DATE, 1);
            // `roll` wraps the day within the month without changing the month. Starting from day
            // 1, -1 wraps to the month's last day, for example day 30 in a 30-day month.
            ca.roll(GregorianCalendar.DATE, -1);
            date = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Sunday that closes the current Monday-to-Sunday week. If today is Sunday, that is today.
     */
    public static String getLastDayOfWeek(String format) {
        return getDayOfWeek(format, Calendar.SUNDAY);
    }

    /**
     * The default `SimpleDateFormat` is lenient, so hour 24 rolls over. The result is midnight at
     * the start of tomorrow, not a moment within today. Any exception gives -1.
     */
    public static long getLastTimeOfDay() {
        try {
            String date = getCurrentDate(TimeUtils.dateFormatYMD);
            date = date + " 24:00:00";
            Date time = TimeUtils.getDateByFormat(date, dateFormatYMDHMS);
            return time.getTime();
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * `bedays` is a signed day offset from now. The result uses the shared `dateFormat` pattern
     * and keeps the time of day.
     */
    public static String getNextDay(int bedays) {
        String day = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            GregorianCalendar ca = new GregorianCalendar();
            ca.add(GregorianCalendar.DATE, bedays);
            day = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Signed hour offset from now, formatted with the shared `dateFormat` pattern.
     */
    public static String getNextHour(int beHours) {
        String day = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            GregorianCalendar ca = new GregorianCalendar();
            ca.add(GregorianCalendar.HOUR_OF_DAY, beHours);
            day = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }


    /**
     * Calendar-day difference of `time` minus `time2` in local time. Positive means `time` is on a
     * later day. Hours are ignored, so 23:59 and 00:01 on the next day differ by 1.
     */
    public static int getOffectDay(long time, long time2) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        int y1 = cal.get(Calendar.YEAR);
        int y2 = cal2.get(Calendar.YEAR);

        int d1 = cal.get(Calendar.DAY_OF_YEAR);
        int d2 = cal2.get(Calendar.DAY_OF_YEAR);

        // For different years, the day-of-year difference is corrected by the length of each
        // intervening year. Example: day 2 of a year against day 365 of a preceding 365-day year
        // gives 2 - 365 + 365 = 2.
        int offect = y1 - y2;

        if (offect > 0) {
            offect = d1 - d2;
            Calendar c = (Calendar) cal2.clone();
            while (c.get(Calendar.YEAR) < y1) {
                offect += c.getActualMaximum(Calendar.DAY_OF_YEAR);
                c.add(Calendar.YEAR, 1);
            }
        } else if (offect < 0) {
            // Mirror case where `time2` is in the later year. Lengths of `time`'s year onward are
            // subtracted, giving a negative count.
            offect = d1 - d2;
            Calendar c = (Calendar) cal.clone();
            while (c.get(Calendar.YEAR) < y2) {
                offect -= c.getActualMaximum(Calendar.DAY_OF_YEAR);
                c.add(Calendar.YEAR, 1);
            }
        } else {
            offect = d1 - d2;
        }

        return offect;
    }

    /**
     * Hour-boundary difference: the hour-of-day difference plus 24 per calendar day. Example:
     * 10:05 against 09:55 the same day gives 1, although only ten minutes passed.
     */
    public static int getOffectHour(long time, long time2) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int hour2 = cal2.get(Calendar.HOUR_OF_DAY);

        return (hour - hour2 + getOffectDay(time, time2) * 24);

    }

    /**
     * Minute-boundary difference built on `getOffectHour`: the minute-field difference plus 60 per
     * hour boundary. Example: 10:05 against 09:55 gives -50 + 60 = 10.
     */
    public static int getOffectMinutes(long time, long time2) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        int hour = cal.get(Calendar.MINUTE);
        int hour2 = cal2.get(Calendar.MINUTE);

        return (hour - hour2 + getOffectHour(time, time2) * 60);

    }

    /**
     * `year` is a full year and `month` counts from 0, as the `Date(int,int,int)` constructor
     * expects. The result is a rounded-up age in years, months or days.
     */
    public static String getRealAge(int year, int month, int day) {
        String realAge = "";
        Date birthday = new Date(year - 1900, month, day);
        Date currentdate = new Date();
        // Days elapsed since the birthday's local midnight, truncated. A future birthday gives a
        // negative count and therefore an empty result.
        int realDay = (int) ((currentdate.getTime() - birthday.getTime()) / (24 * 3600 * 1000));
        // Bands are rounded up. 400 days gives ceil(1.10) = 2岁, 45 days gives ceil(1.5) = 2月, and
        // 10 days gives 10天. Zero or fewer days leaves the empty string.
        if (realDay >= 365) {
            realAge = (int) Math.ceil(realDay / 365.0) + "岁";
        } else if (realDay >= 30 && realDay < 365) {
            realAge = (int) Math.ceil(realDay / 30.0) + "月";
        } else if (realDay > 0 && realDay < 30) {
            realAge = realDay + "天";
        }
        return realAge;
    }

    /**
     * `m` is a month from 1 to 12 and `dy` a day of month. Each branch covers a date span across
     * two adjacent months. Any pair matching no span, including invalid ones, falls to the final
     * sign.
     */
    public static String getStarSeat(int m, int dy) {
        if ((m == 3 && dy >= 21) || (m == 4 && dy <= 19))
            return "白羊座";
        else if ((m == 4 && dy >= 20) || (m == 5 && dy <= 20))
            return "金牛座";
        else if ((m == 5 && dy >= 21) || (m == 6 && dy <= 21))
            return "双子座";
        else if ((m == 6 && dy >= 22) || (m == 7 && dy <= 22))
            return "巨蟹座";
        else if ((m == 7 && dy >= 23) || (m == 8 && dy <= 22))
            return "狮子座";
        else if ((m == 8 && dy >= 23) || (m == 9 && dy <= 22))
            return "处女座";
        else if ((m == 9 && dy >= 23) || (m == 10 && dy <= 23))
            return "天秤座";
        else if ((m == 10 && dy >= 24) || (m == 11 && dy <= 22))
            return "天蝎座";
        else if ((m == 11 && dy >= 23) || (m == 12 && dy <= 21))
            return "射手座";
        else if ((m == 12 && dy >= 22) || (m == 1 && dy <= 19))
            return "摩羯座";
        else if ((m == 1 && dy >= 20) || (m == 2 && dy <= 18))
            return "水瓶座";
        else
            return "双鱼座";
    }

    /**
     * Formats the date with the given pattern. An invalid pattern throws before the try, while a
     * null date is caught and gives null.
     */
    public static String getStringByFormat(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String day = null;
        try {
            day = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 获得时间偏移后的字符串
     *
     * @param peroid          要变换的时间
     * @param formatStr       时间格式类似：yyyy-MM-dd
     * @param calendarPeriod  Calendar根据什么字段偏移:DATE,MONTH,HOUR等
     * @param calendaroffsset 偏移量
     * @return
     */
    public static String getStringByOffset(String peroid, String formatStr,
                                           int calendarPeriod, int calendaroffsset) {
        // Parses `peroid` with `formatStr`, shifts it by `calendaroffsset` units of the `Calendar`
        // field `calendarPeriod`, and formats it back with the same pattern. Example:
        // "2000-01-31", `yyyy-MM-dd`, `DATE`, +1 gives "2000-02-01".
        String day = null;
        try {
            GregorianCalendar ca = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            // Only `ParseException` is caught. A null input or an invalid pattern propagates to
            // the caller.
            ca.setTime(sdf.parse(peroid));
            ca.add(calendarPeriod, calendaroffsset);
            day = sdf.format(ca.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 获取所在月份第一天 00:00:00 的日期字符串
     *
     * @param time
     * @return
     */
    public static String getSupportBeginDayOfMonth(Date time) {
        // Resets the day to 1 and every time field to zero, then formats with seconds precision.
        long timeMill = time.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        // The time fields must be cleared as well as the day. Otherwise the current hour, minute
        // and second of the given date would remain in the output.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        time = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatYMDHMS);
        return dateFormat.format(time);
    }

    /**
     * Last day of the given date's month at 23:59:59.999, formatted with seconds precision. The
     * milliseconds are therefore dropped from the text.
     */
    public static String getSupportEndDayOfMonth(Date time){
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        // `getActualMaximum` gives the real month length, for example 29 in a leap February.
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        time=cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatYMDHMS);
        return dateFormat.format(time);
    }

    /**
     * Parses `yyyy-MM-dd HH:mm:ss`, re-renders it compactly and parses it again, giving epoch
     * milliseconds for that second. A parse failure is rethrown unchecked.
     */
    public static long getTrainTimeMills(String trainTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYMDHMS);
        SimpleDateFormat sdf2 = new SimpleDateFormat(dateFormatYMDHMS_f);
        try {
            String trainTime2 = sdf2.format(sdf.parse(trainTime));
            return getDatelongMills(dateFormatYMDHMS_f, trainTime2);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取按 format 格式给出的日期的星期
     *
     * @param sdate
     * @return
     */
    public static String getWeekNumber(String sdate, String format) {
        // Returns "错误" when the text does not parse.
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            calendar.setTime(df.parse(sdate));
        } catch (Exception e) {
            return "错误";
        }
        String week = "";
        // `Calendar.DAY_OF_WEEK` is 1 for Sunday, so subtracting 1 maps Monday–Saturday to 1–6 and
        // Sunday to 0, which the default branch handles.
        int weekNumber = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekNumber) {
            case 1:
                week = "星期一";
                break;

            case 2:
                week = "星期二";
                break;

            case 3:
                week = "星期三";
                break;

            case 4:
                week = "星期四";
                break;

            case 5:
                week = "星期五";
                break;

            case 6:
                week = "星期六";
                break;

            default:
                week = "星期日";
                break;
        }
        return week;
    }

    /**
     * 获取格式化时间
     *
     * @param createTime 时间戳（毫秒）
     * @return 如果时间戳是当天，如果大于1小时显示多少小时前，否则显示刚刚或x分钟前。
     * 否则如果大于一天，显示多少天前，如果大于10天，显示日期
     */
    public static String getfriendlyTime(Long createTime) {
        // Relative text for a millisecond timestamp. Today: minutes or hours ago. Yesterday and
        // the day before get their own words. Up to ten days: N days ago. Older: the date. A null
        // timestamp gives an empty string.
        String strShowTime = "";
        if (createTime == null) {
            return "";
        }
        Date d = new Date();
        d.setTime(createTime);

        GregorianCalendar c = new GregorianCalendar();
        // Same-day test compares `yyyy-MM-dd` strings from the shared per-thread formatter.
        if (dateFormater2.get().format(c.getTime()).equals(dateFormater2.get().format(d))) {
            // 当天判断时间差
            int hourPass = (int) ((c.getTimeInMillis() - d.getTime()) / (1000 * 60 * 60));
            // Elapsed time, not hour boundaries, decides the branch. Under 60 minutes shows
            // minutes. Under one minute shows "刚刚", and 59 minutes 59 seconds still shows "59分钟前".
            if (hourPass == 0) {
                long minutePass = (c.getTimeInMillis() - d.getTime()) / (1000 * 60);
                if (minutePass < 1) {
                    strShowTime = "刚刚";
                } else {
                    minutePass = Math.max(minutePass, 1);
                    strShowTime = minutePass + "分钟前";
                }
            } else {
                strShowTime = hourPass + "小时前";
            }
        } else {
            // 和今天隔了几天
            long daysPass = (d.getTime() + c.getTimeZone().getOffset(d.getTime())) / (3600 * 24 * 1000);
            int differentDays = (int) ((c.getTimeInMillis() + c.getTimeZone().getOffset(c.getTimeInMillis())) / (3600 * 24 * 1000) - daysPass);
            // Day numbers are equal here only when the string comparison above said otherwise. In
            // this branch the minutes text is shown with a floor of one minute.
            if (differentDays == 0) {
                // 当天
                int hourPass = (int) ((c.getTimeInMillis() - d.getTime()) / (1000 * 60 * 60));
                if (hourPass == 0) {
                    long minutePass = (c.getTimeInMillis() - d.getTime()) / (1000 * 60);
                    minutePass = Math.max(minutePass, 1);
                    strShowTime = minutePass + "分钟前";
                } else {
                    strShowTime = hourPass + "小时前";
                }
            } else if (differentDays == 1) {
                strShowTime = "昨天";
            } else if (differentDays == 2) {
                strShowTime = "前天";
            } else if (differentDays > 2 && differentDays <= 10) {
                strShowTime = differentDays + "天前";

            } else if (differentDays > 10) {
                // Older than ten days shows `yyyy-MM-dd`. A timestamp on a later day (negative
                // difference) matches no branch and leaves the empty string.
                strShowTime = dateFormater2.get().format(d);
            }
        }

        return strShowTime;
    }

    /**
     * 是否是闰年
     *
     * @param year int 年份
     * @return boolean true:是 false:否.
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. 2024 and 2000 give
        // true, and 1900 gives false.
        return (((year % 4 == 0) && (year % 100 != 0)) || ((year % 400 == 0)));
    }

    /**
     * 判断给定字符串时间是否为今日
     *
     * @param sdate
     * @return boolean
     */
    public static boolean isToday(String sdate) {
        // The text must be in `yyyy-MM-dd HH:mm:ss`. Unparseable text gives false, since `toDate`
        // returns null.
        boolean b = false;
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater2.get().format(today);
            String timeDate = dateFormater2.get().format(time);
            if (nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 随机照片时间
     *
     * @param random   往前偏移的秒数
     * @param dateTime 按 format 格式的时间
     * @return
     */
    public static String randomPictureTime(int random, String dateTime, String format) {
        // Moves `dateTime` back by `random` seconds and formats it with the same pattern. Example:
        // "10:00:30" with 45 gives "09:59:45". A parse failure returns the input unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date sdf2 = sdf.parse(dateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf2);
            calendar.add(Calendar.SECOND, random * -1);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }


    /**
     * 播放音乐 将毫秒化成小时分钟秒
     *
     * @param timeMs
     * @return
     */
    public static String stringForTime(long timeMs) {
        // Only values strictly between 0 and one day are converted. Zero, negatives and a full day
        // or more all show "00:00:00".
        if (timeMs <= 0 || timeMs >= ONE_DAY_MILLISECONDS) {
            return "00:00:00";
        }
        long totalSeconds = timeMs / 1000;

        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        // Hours are not wrapped, but the range check above keeps them at 23 or less. Example:
        // 3,725,000 ms gives "01:02:05".
        int hours = (int) (totalSeconds / 3600);

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();

    }


    public static String stringTrainForTime(long timeMs) {
        // Same range rule as `stringForTime`, but only minutes and seconds are shown. The hours
        // are dropped, so 3,725,000 ms gives "02:05".
        if (timeMs <= 0 || timeMs >= ONE_DAY_MILLISECONDS) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;

        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);


        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();

    }

    /**
     * 字符串转时间类
     *
     * @param sdate
     * @return Date
     */
    private static Date toDate(String sdate) {
        // Uses the per-thread `yyyy-MM-dd HH:mm:ss` parser and returns null when the text does not
        // match.
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Converts date text from one pattern to another. Example: "20000101", `yyyyMMdd` to
     * `yyyy-MM-dd` gives "2000-01-01". Any failure, including a bad pattern, gives null.
     */
    public static String getStringByFormat(String peroid,
                                           String parseFormat,
                                           String outFormatStr) {
        String day = null;
        try {
            GregorianCalendar ca = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(parseFormat);
            ca.setTime(sdf.parse(peroid));
            SimpleDateFormat sdf_outFormat = new SimpleDateFormat(outFormatStr);
            day = sdf_outFormat.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * True when the millisecond timestamp falls on the current local calendar day, compared as
     * `yyyy-MM-dd` strings.
     */
    public static boolean isToday(long data) {
        Date time = new Date(data);
        Date today = new Date();
        String nowDate = dateFormater2.get().format(today);
        String timeDate = dateFormater2.get().format(time);
        return nowDate.equals(timeDate);
    }

    /**
     * Date-object form of `getStringByOffset`: shifts a copy by the given field and amount, then
     * formats it. Any exception, including a null date, gives null.
     */
    public static String getStringByOffset(Date date, String format, int calendarPeriod, int calendaroffsset) {
        String day = null;
        try {
            GregorianCalendar ca = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ca.setTime(date);
            ca.add(calendarPeriod, calendaroffsset);
            day = sdf.format(ca.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * `DateFormat.format` accepts a `Number` as epoch milliseconds, so the boxed `long` is
     * formatted directly. An invalid pattern gives null.
     */
    public static String getStringByFormat(long millis, String format) {
        String day = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            day = sdf.format(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }
}
