/*
 * Validates mainland resident ID numbers, derives a gender and a masked display form from them,
 * and tests whether strings hold only digits. validateIdCard trims its input and delegates to
 * check, which returns "" on success or the first failing reason, checked in order: length and
 * digits, birth date, then, for 18-digit numbers, the weighted check code. The result map carries
 * both the boolean and the message. isDigits serves check and the two alias methods.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 居民身份证号（GB 11643）的校验、性别与显示，以及数字串判断。
 */
public class IdCardUtils {

    /**
     * There is one weight for each of the first 17 digits; CHECK_CODES is indexed by the weighted
     * sum modulo 11.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号：15 位全数字，或 18 位（前 17 位数字、末位为校验码，X 不分大小写），出生日期
     * 须为存在且不晚于今天的日期。
     *
     * @return "validate" → Boolean，"msg" → 不通过的原因（通过时为 ""）
     * @throws ParseException 出生日期部分无法按日期解析时
     */
    public static Map<String, Object> validateIdCard(String idCard) throws ParseException {
        Map<String, Object> map = new HashMap<>();
        // Null becomes "", which check rejects as the wrong length rather than throwing.
        String msg = check(idCard == null ? "" : idCard.trim());
        map.put("validate", msg.isEmpty());
        map.put("msg", msg);
        return map;
    }

    private static String check(String id) throws ParseException {
        String birth;
        if (id.length() == 18) {
            if (!isDigits(id.substring(0, 17))) {
                return "身份证号前17位应为数字";
            }
            // The birth date occupies characters 7 to 14 in yyyyMMdd form.
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!isDigits(id)) {
                return "15位身份证号应全为数字";
            }
            // A 15-digit number holds only yyMMdd, so the century is fixed to 19.
            birth = "19" + id.substring(6, 12);
        } else {
            return "身份证号应为15位或18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible values such as month 13 by throwing
        // ParseException, which reaches the caller instead of becoming a message.
        format.setLenient(false);
        Date date = format.parse(birth);
        // Birth dates earlier than the year 1900 or later than the current time are reported as
        // invalid; the 15-digit form always yields a year from 1900 on.
        Calendar earliest = Calendar.getInstance();
        earliest.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (date.after(new Date()) || date.before(earliest.getTime())) {
            return "身份证号中的出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each digit counts as its numeric value. For example, a weighted sum of 189 gives
                // 189 % 11 = 2, so the last character must be X, and a lower-case x also passes
                // through toUpperCase.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES[sum % 11]) {
                return "身份证号校验码不符";
            }
        }
        return "";
    }

    /**
     * 性别：顺序码末位（18 位为第 17 位，15 位为末位）奇数为 "男"，偶数为 "女"；号码长度不对或该位
     * 不是数字时为 ""。
     */
    public static String getGender(String idCard) {
        if (idCard == null) {
            return "";
        }
        char c;
        if (idCard.length() == 18) {
            // Only the length is checked here, so characters at other positions do not affect the
            // result.
            c = idCard.charAt(16);
        } else if (idCard.length() == 15) {
            c = idCard.charAt(14);
        } else {
            return "";
        }
        if (c < '0' || c > '9') {
            return "";
        }
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

    /** 显示用：保留前 6 位与后 4 位，中间以 * 代替；不足 10 位时原样返回，null 为 "" */
    public static String formatIdNumber(String idCard) {
        if (idCard == null) {
            return "";
        }
        if (idCard.length() < 10) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 6));
        // Stars replace every character between the first six and the last four, so an
        // 18-character number shows 6 digits, 8 stars and 4 digits.
        for (int i = 6; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /** 非空且只含 0-9 */
    public static boolean isDigits(String text) {
        // TextUtils.isEmpty treats null and "" alike, so both return false. Only ASCII 0 to 9
        // pass, not other Unicode digits.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumber(String text) {
        return isDigits(text);
    }

    public static boolean isNumeric(String text) {
        return isDigits(text);
    }
}
