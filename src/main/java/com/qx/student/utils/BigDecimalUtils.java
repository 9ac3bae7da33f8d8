package com.qx.student.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * add and mul truncate toward zero. sub, div and remainder round half up. Scale 0 is accepted.
 */
public class BigDecimalUtils {
    /**
     * 加法
     *
     * @param b1    数值1
     * @param b2    数值2
     * @param scale 结果保留的小数位数
     * @return 相加后的结果 保留小数位数为 scale的字符串
     */
    public static String add(String b1, String b2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // Inputs must be decimal strings, otherwise new BigDecimal throws NumberFormatException.
        // add("1.239", "0", 2) gives "1.23".
        BigDecimal result = new BigDecimal(b1).add(new BigDecimal(b2));
        result = result.setScale(scale, BigDecimal.ROUND_DOWN);
        return result.toString();
    }

    /**
     * 减法
     *
     * @param b1    数值1
     * @param b2    数值2
     * @param scale 结果保留的小数位数
     * @return 相减后的结果 保留小数位数为 scale的字符串
     */
    public static String sub(String b1, String b2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal result = new BigDecimal(b1).subtract(new BigDecimal(b2));
        // sub("1.235", "0", 2) gives "1.24", whereas add on the same input gives "1.23".
        result = result.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return result.toString();
    }

    /**
     * 乘法
     *
     * @param b1    数值1
     * @param b2    数值2
     * @param scale 结果保留的小数位数
     * @return 相乘后的结果 保留小数位数为 scale的字符串
     */
    public static String mul(String b1, String b2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal result = new BigDecimal(b1).multiply(new BigDecimal(b2));
        result = result.setScale(scale, BigDecimal.ROUND_DOWN);
        return result.toString();
    }

    /**
     * 除法
     *
     * @param b1    数值1
     * @param b2    数值2
     * @param scale 结果保留的小数位数
     * @return 相除后的结果 保留小数位数为 scale的字符串
     */
    public static String div(String b1, String b2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // A divisor of "0" throws ArithmeticException.
        BigDecimal result = new BigDecimal(b1).divide(new BigDecimal(b2), scale, BigDecimal.ROUND_HALF_UP);
        return result.toString();
    }

    /**
     * 取余
     *
     * @param b1    数值1
     * @param b2    数值2
     * @param scale 结果保留的小数位数
     * @return 取余后的结果 保留小数位数为 scale的字符串
     */
    public static String remainder(String b1, String b2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal result = new BigDecimal(b1).remainder(new BigDecimal(b2));
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 小数位截取
     */
    public static double round(double val, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // Double.toString makes 0.1 read as "0.1" rather than its exact binary expansion.
        // round(2.789, 1) is 2.7, and round(-2.789, 1) is -2.7.
        BigDecimal b = new BigDecimal(Double.toString(val));
        //int scale 小数点后几位   BigDecimal.ROUND_DOWN 直接舍去
        return b.setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static String round(String val, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b = new BigDecimal(val);
        //int scale 小数点后几位   BigDecimal.ROUND_DOWN 直接舍去
        return b.setScale(scale, BigDecimal.ROUND_DOWN).toString();
    }

    public static String doubleToString(double val) {
        // 使用DecimalFormat格式化输出
        DecimalFormat df = new DecimalFormat("0");
        return df.format(val);
    }

    public static String doubleToStringOne(double val) {
        // 使用DecimalFormat格式化输出保留1位小数
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(val);
    }

    /**
     * 判断num是否小于等于 0
     */
    public static boolean isZero(double num) {

        // Returns true for zero and for negatives. The exact double value is used, so 1e-300
        // counts as positive.
        BigDecimal b1 = new BigDecimal(num);
        BigDecimal b2 = new BigDecimal(0);

        if (b1.compareTo(b2) <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 是否大于
     */
    public static boolean compare(String price1, String price2) {
        BigDecimal b1 = new BigDecimal(price1);
        BigDecimal b2 = new BigDecimal(price2);


        // Strictly greater: "1.0" against "1.00" compares equal and returns false.
        return b1.compareTo(b2) > 0;
    }
}
