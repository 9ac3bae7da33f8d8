package com.qx.student.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number formatting for prices and durations.
 */
public class NumberUtils {

    /**
     * A price with two decimals: 80.5 gives "80.50", 199 gives "199.00", 0.5 gives "0.50".
     */
    public static String formatFloatNumber(double value) {
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * One part of a duration with at least two digits: 5 gives "05", 12 gives "12".
     */
    public static String formatTimeNumber(int number) {
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /**
     * The value rounded half up to the given number of decimals: format(12.345, 2) gives "12.35".
     */
    public static String format(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An amount of money with two decimals, rounded half up: 0.6 gives "0.60".
     */
    public static String getMoneyWithTwo(double value) {
        return format(value, 2);
    }

    /**
     * Drops the decimals of a whole number: 2.0 gives "2", 2.5 gives "2.5".
     */
    public static String doubleTrans(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
