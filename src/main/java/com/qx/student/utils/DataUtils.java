/*
 * Static helpers for the playback speed picker, type-code labels, parsing a coordinate string and
 * reading the stored student's ID number. getSpeedData and getSpeedFromIndex share one ordering:
 * the label at list index i names the speed that index returns.
 */
package com.qx.student.utils;

import android.content.Context;

import com.rendatro.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.AppUtils;

public class DataUtils {
    /**
     * 获取倍速数据
     */
    public static List<String> getSpeedData() {
        List<String> speedArray = new ArrayList<>();
        speedArray.add("2x");
        speedArray.add("1.5x");
        speedArray.add("1.25x");
        speedArray.add("1x");
        speedArray.add("0.5x");
        return speedArray;
    }

    /**
     * 根据位置获取速度
     */
    public static float getSpeedFromIndex(int position) {
        // Default for an index outside 0 to 4, so an unknown position plays at 1x.
        float speed = 1.0f;
        switch (position) {
            case 0:
                speed = 2.0f;
                break;
            case 1:
                speed = 1.5f;
                break;
            case 2:
                speed = 1.25f;
                break;
            case 3:
                speed = 1.0f;
                break;
            case 4:
                speed = 0.5f;
                break;
        }
        return speed;
    }


    /**
     * Maps code strings to their labels; any other code, including null, is returned unchanged.
     */
    public static String getDriverType(String type) {
        if ("1".equals(type)) {
            return "C1";
        } else if ("2".equals(type)) {
            return "C2";
        } else if ("5".equals(type)) {
            return "A1";
        } else if ("6".equals(type)) {
            return "A3";
        } else if ("7".equals(type)) {
            return "B1";
        } else if ("8".equals(type)) {
            return "B2";
        }
        return type;
    }


    /**
     * 拆分坐标
     */
    public static double[] splitPosition(String position) {
        double lon = 0;
        double lat = 0;
        // Expects "first,second", for example "116.4,39.9", which gives {116.4, 39.9}. Parts after
        // the second are ignored, and fewer than two parts give {0, 0}. A parse failure is
        // swallowed with whatever was already set: "1.5,x" gives {1.5, 0}.
        try {
            if (AppUtils.isNotBlank(position)) {
                String[] split = position.split(",");
                if (split != null && split.length > 1) {
                    lon = Double.parseDouble(split[0]);
                    lat = Double.parseDouble(split[1]);
                }
            }
        } catch (Exception ex) {

        }
        return new double[]{lon, lat};
    }


    /**
     * Returns "" both when no student info is stored and when its ID number is blank, so callers
     * need only check for an empty string.
     */
    public static String getIdNum(Context context) {
        StudentBean bean = AppPreferences.getStudentInfo(context);
        if (bean == null) {
            return "";
        }
        if (AppUtils.isBlank(bean.getIdNumber())) {
            return "";
        }
        return bean.getIdNumber();
    }
}
