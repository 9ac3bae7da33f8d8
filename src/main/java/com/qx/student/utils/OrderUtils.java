/*
 * Formats order data for display: prices to two decimals, and status codes to a label and a hex
 * color string. There are two status schemes, one for ordinary orders and one for study-fee
 * orders, and their codes differ, so each needs its matching pair of methods; paid is 1 in the
 * first and 2 in the second.
 */
package com.qx.student.utils;

import java.text.DecimalFormat;

public class OrderUtils {
    /**
     * Always two decimals, at least one integer digit and no grouping: 5 gives "5.00", 0.5 gives
     * "0.50" and 1234.5 gives "1234.50". The decimal separator follows the default locale.
     */
    public static String getPayMoney(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(price);
    }

//    0 未支付
//    1.已支付
//    2.已取消
//    3.支付中
    public static String getOrderStatusColor(int orderStatus) {
        // Only codes 0 and 1 get their own colors; 2, 3 and any unknown code share the fallback.
        switch (orderStatus) {
            case 0:
                return "#FE1035";
            case 1:
                return "#1EBF88";
        }

        return "#666660";
    }

    public static String getOrderStatusText(int orderStatus) {
        String statusText;
        // Unknown codes get the same label as code 2.
        switch (orderStatus) {
            case 0:
                statusText = "待支付";
                break;
            case 1:
                statusText = "已支付";
                break;
            case 2:
                statusText = "已取消";
                break;
            case 3:
                statusText = "支付中";
                break;

            default:
                statusText = "已取消";
                break;
        }
        return statusText;

    }

//    0.未支付
//    1.支付中
//    2.已支付
//    3.已取消
//    4.完成
//    5.退款
//    6.作废
//    7.下单中

    public static String getStudyFeesOrderStatusColor(int orderStatus) {
        // Only this scheme's unpaid code 0 and paid code 2 get their own colors; all others share
        // the fallback.
        switch (orderStatus) {
            case 0:
                return "#FE1035";
            case 2:
                return "#1EBF88";
        }

        return "#666660";
    }

    public static String getStudyFeesOrderStatusText(int orderStatus) {
        // Starts empty, so codes outside 0 to 7 return an empty string.
        String statusText = "";
        switch (orderStatus) {
            case 0:
                statusText = "待支付";
                break;
            case 1:
                statusText = "支付中";
                break;
            case 2:
                statusText = "已支付";
                break;
            case 3:
                statusText = "已取消";
                break;
            case 4:
                statusText = "已完成";
                break;
            case 5:
                statusText = "已退款";
                break;
            case 6:
                statusText = "已作废";
                break;
            case 7:
                statusText = "下单中";
                break;
        }
        return statusText;
    }
}
