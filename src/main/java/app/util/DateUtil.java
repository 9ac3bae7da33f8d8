/*
 * Date parsing, formatting and calendar arithmetic built on SimpleDateFormat and Calendar in the
 * default time zone and locale. A new formatter is made per call, since SimpleDateFormat keeps
 * mutable parse state. The parse helpers return null on bad input after printing the error, and
 * the elapsed-time methods measure from the current time.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	public static Date parseDate(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			// A parse failure, or a null dateStr, lands in the catch and leaves date null.
			date = sdf.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatDay(Date date) {
		return formatDate(date, "yyyy-MM-dd");
	}
	
	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);	
		return sdf.format(date);
	}
	
	public static Date parseDateTime(String datetime) {
		return parseDate(datetime, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static long getMillisSinceDateTime(String datetime) {
		Date d = parseDateTime(datetime);
		Date curDate = new Date();
		// Positive when datetime is in the past, negative when it is in the future.
		return curDate.getTime() - d.getTime();
	}
	
	public static Date parseDay(String dateStr) {
		return parseDate(dateStr, "yyyy-MM-dd");
	}
		
	public static int getDaysSince(String day) {
		long millis = getMillisSince(day);
		// Rounds up to whole days: 129600000 ms (1.5 days) gives 1 with a positive remainder, so
		// 2. Because the day parses to midnight, any time later that same day gives 1. Negative
		// spans have a non-positive remainder and truncate toward zero.
		if(millis%86400000 > 0)
			return (int)(millis/86400000)+1;
		else 
			return (int)(millis/86400000);
	}
	
	public static long getMillisSince(String day) {
		Date d = parseDay(day);
		Date curDate = new Date();
		return curDate.getTime() - d.getTime();
	}
	
	public static boolean isLeapYear(int year) {
	      // Century years are leap years only when divisible by 400: 1900 gives false, 2000 true,
	      // 2024 true.
	      return (0 == year%100) ? (0 == year%400) : (0 == year%4);
	}
	
	public static String buildDateTimeString(String day, int hour, int minute)  {
		// Pads hour and minute to two digits and appends ":00". Day "X" with 9 and 5 gives "X
		// 09:05:00"; a null day gives just "09:05:00".
		String result = String.format("%s%s", day != null ? String.format("%s ", day) : "", hour > 9
				? (minute > 9 ? String.format("%s:%s%s", hour, minute, ":00") : String.format("%s:0%s%s", hour, minute, ":00")) : 
					(minute > 9 ? String.format("0%s:%s%s", hour, minute, ":00") : String.format("0%s:0%s%s", hour, minute, ":00")));
		return result;
	}
	
	public static Date parseDateAtTime(String day, int hour, int minute) {
		String time = buildDateTimeString(day, hour, minute);
		return parseDateTime(time);
	}

	/**
	 * 计算从 birthday（yyyy-MM-dd）到 date 的整年数
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getAge(Date date, String birthday) {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date birthDate = null;
		try {
			birthDate = sdf.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthDate);
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Compares month and day of month, so age drops by one while date's month and day are still
		// before the birthday's.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
	
	/**
	 * 获取 x年x月x日 是星期几（1：星期日 ～ 7：星期六）
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 */
	public static int getWeekday(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		// Calendar months are zero-based, hence month - 1. Fields not set keep the current time's
		// values, and the result runs from Calendar.SUNDAY (1) to SATURDAY (7).
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 获取该月份的天数
	 */
	public static int getDaysInMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Day 1 is set so that a current day such as 31 cannot push a shorter month into the next
		// one when the fields are resolved.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取当前日期
     */
	public static String getToday(){
		return formatDate(new Date(),"yyyy-MM-dd");
	}

	/**
	 * 获取当前日期
	 */
	public static String getTodayCompact(){
		return formatDate(new Date(),"yyyyMMdd");
	}
	/**
	 * 获取当月剩余天数
	 * @param currDay 当前日期
	 */
	public static int getRemainingDays(int year, int month,int currDay) {
		int totalDays = getDaysInMonth(year,month);
		// Counts currDay itself: in a 30-day month, currDay 30 gives 1.
		return totalDays - currDay + 1;
	}

	/**
	 * 格式化月份和日期
	 * @param time  标准格式的 2019-12-16 09:30:20
	 * @return 2019-12-16 09:30:20  -》 12月16日
     */
	public static String formatMonthDay(String time){
		if(TextUtils.isEmpty(time)){
			return "";
		}
		SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		SimpleDateFormat fmt2 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		try {
			Date any = fmt1.parse(time);
			return fmt2.format(any);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Input that does not match "yyyy-MM-dd HH:mm:ss" is returned unchanged.
		return time;
	}

	/**
	 * 格式化时间
	 * 例如   3601s  ->   01小时00分01秒
	 *
	 * @return （如00小时05分05秒）
	 */
	public static String formatDuration(int totalSeconds) {
		// 处理异常情况
		if (totalSeconds <= 0) {
			return "00分00秒";
		}
		// 3725 seconds gives hours 1, remainder 125, minutes 2, seconds 5, so "01小时02分05秒". Below
		// an hour the hours part is dropped.
		int hours = totalSeconds / 3600;
		int remainder = totalSeconds % 3600;
		int minutes = remainder / 60;
		int seconds = remainder % 60;
		String durationText;
		if (hours > 0) {
			durationText = String.format("%02d小时%02d分%02d秒", hours, minutes, seconds);
		} else {
			durationText = String.format("%02d分%02d秒", minutes, seconds);
		}
		return durationText;
	}

}
