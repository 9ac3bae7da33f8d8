/*
 * Tests whether a string looks like a web link and splits the query part of a URL into a key/value
 * map. urlSplit gets the text after '?' from truncateUrlPage, cuts it at '&' and then at the first
 * '=' of each piece. Any failure is logged, and the map built up to that point is returned.
 */
package com.qx.student.utils;

import cn.lansatec.libproject.util.LogUtils;
import cn.lansatec.libproject.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    //判断是否为http链接
    public static boolean isUrl(String url) {
        // Empty input counts as not a link; otherwise only the prefix is checked, so any text
        // beginning with "http" passes.
        if (StringUtil.isEmpty(url)) return false;
        return url.startsWith("http")||url.startsWith("https");
    }


    //截取后面的参数部分
    private static String truncateUrlPage(String url) {
        String strAllParam = null;
        url = url.trim();
        String[] arrSplit = url.split("[?]");
        // With several '?' the loop keeps only the last piece, so "a?x=1?y=2" yields "y=2"; a URL
        // with no '?' or with nothing after it returns null.
        if (url.length() > 1 && arrSplit.length > 1) {
            for (int i = 1; i < arrSplit.length; i++) {
                strAllParam = arrSplit[i];
            }
        }
        return strAllParam;
    }

    //截取后面的参数部分并封装到Map中
    public static Map<String, String> urlSplit(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        try {
            String strUrlParam = truncateUrlPage(URL);
            if (strUrlParam == null) {
                return mapRequest;
            }
            //每个键值为一组
            String[] arrSplit = strUrlParam.split("[&]");
            for (String strSplit : arrSplit) {
                // The limit of 2 keeps later '=' signs in the value, so "k=a=b" gives k → "a=b"; a
                // bare "flag" maps to "", empty pieces from "&&" are skipped, and a later
                // duplicate key overwrites the earlier one.
                String[] arrSplitEqual = strSplit.split("[=]", 2);
                if (arrSplitEqual.length > 1) {
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                } else {
                    if (!arrSplitEqual[0].isEmpty()) {
                        mapRequest.put(arrSplitEqual[0], "");
                    }
                }
            }

        } catch (Throwable e) {
            LogUtils.LOGE("UrlUtils", e.getMessage());
        }
        return mapRequest;
    }
}
