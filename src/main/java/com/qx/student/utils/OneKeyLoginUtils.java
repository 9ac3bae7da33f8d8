/*
 * Holds the one-key login key as a single public constant.
 */
package com.qx.student.utils;

public class OneKeyLoginUtils {
    public static final String KEY = "YOUR_ONE_KEY_LOGIN_SECRET";
}
