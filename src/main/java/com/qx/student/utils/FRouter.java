/*
 * Defines four navigation destinations and a static jump entry point that passes a destination and
 * an optional string map to a single switch over the destination; the one-argument jump passes
 * null for the map.
 */
package com.qx.student.utils;

import java.util.HashMap;

/**
 * @ClassName FRouter
 */
public class FRouter {
    public enum DestType {
        Contract, // 去看合同
        MyOrder,//去订单列表
        MyAppointment,//去约课列表
        MyWallet//去我的钱包
    }

    public static void jump(DestType destType, HashMap<String, String> jsonParams) {
        jumpByDest(destType, jsonParams);
    }

    private static void jumpByDest(DestType destType, HashMap<String, String> jsonParams) {
        switch (destType) {
            case Contract:

                break;
            case MyOrder:

                break;

            case MyAppointment:
                break;
            case MyWallet:

                break;
        }
    }

    public static void jump(DestType destType) {
        jumpByDest(destType, null);
    }

}
