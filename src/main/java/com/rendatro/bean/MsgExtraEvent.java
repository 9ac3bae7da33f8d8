/*
 * Carries an int result fixed at construction; the static fields REFRESH_UI,
 * REFRESH_UI_PERSONAL_INFO and REFRESH_UI_USER_LOGIN hold 1, 2 and 3.
 */
package com.rendatro.bean;

public class MsgExtraEvent {
    public static int REFRESH_UI = 1;
    public static int REFRESH_UI_PERSONAL_INFO = 2;
    public static int REFRESH_UI_USER_LOGIN = 3;

    private int result;

    public MsgExtraEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
