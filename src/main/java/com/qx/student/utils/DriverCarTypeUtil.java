/*
 * Supplies fixed lists of licence-type and drone-type beans for selection lists. It maps the
 * car-type code stored in AppPreferences either to a bean or to a list position. initCarTypeList
 * also highlights the matching row in an adapter and saves the position under the
 * "flutter.SelectCarType" key through FlutterHelp. Student and school details are read from
 * different stored objects depending on RefreshToken.isNewPlatform or the JumpUtils page checks.
 * Each list method builds a new list on every call.
 */
package com.qx.student.utils;

import android.content.Context;

import com.rendatro.BootApp;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.bean.CarTypeBean;
import com.qx.student.bean.CarTypeWrjBean;

import java.util.ArrayList;

import app.adapter.CarTypeAdapter;
import app.adapter.CarTypeWrjAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;

public class DriverCarTypeUtil {

    /**
     * 获取全部准驾车型集合
     */
    public static ArrayList<CarTypeBean> getCarDriverTypeListAll() {
        // The nine entries are in a fixed order whose indexes 0–8 match the positions
        // initCarTypeList returns. For example, stored "WX" gives 5, which is the 危险品 entry here.
        ArrayList<CarTypeBean> list = new ArrayList<>();
        CarTypeBean stu1 = new CarTypeBean(R.drawable.ic_item_car, "小车", "C1/C2/C3");
        CarTypeBean stu2 = new CarTypeBean(R.drawable.ic_item_motor_bike, "摩托车", "D/E/F");
        CarTypeBean stu3 = new CarTypeBean(R.drawable.ic_item_trucks, "货车", "A2/B2");
        CarTypeBean stu4 = new CarTypeBean(R.drawable.ic_item_passenger, "客车", "A1/A3/B1");
        // From the C6 entry on, every item reuses the motorbike icon. The five-entry list below
        // uses ic_item_c6 for C6 instead.
        CarTypeBean stu5 = new CarTypeBean(R.drawable.ic_item_motor_bike, "轻型牵引挂车", "C6");
        CarTypeBean stu6 = new CarTypeBean(R.drawable.ic_item_motor_bike, "危险品", "WXP");
        CarTypeBean stu7 = new CarTypeBean(R.drawable.ic_item_motor_bike, "无人机", "WRJ");
        CarTypeBean stu8 = new CarTypeBean(R.drawable.ic_item_motor_bike, "货运", "HY");
        CarTypeBean stu9 = new CarTypeBean(R.drawable.ic_item_motor_bike, "客运", "KY");
        list.add(stu1);
        list.add(stu2);
        list.add(stu3);
        list.add(stu4);
        list.add(stu5);
        list.add(stu6);
        list.add(stu7);
        list.add(stu8);
        list.add(stu9);
        return list;
    }

    /**
     * 获取驾培准驾车型集合
     */
    public static ArrayList<CarTypeBean> getCarDriverTypeList() {
        // Same first five entries and order as the full list, so the positions 0–4 that
        // initCarTypeList selects for C1, D/, A2, A1 and C6 index straight into this list.
        ArrayList<CarTypeBean> list = new ArrayList<>();
        CarTypeBean stu1 = new CarTypeBean(R.drawable.ic_item_car, "小车", "C1/C2/C3");
        CarTypeBean stu2 = new CarTypeBean(R.drawable.ic_item_motor_bike, "摩托车", "D/E/F");
        CarTypeBean stu3 = new CarTypeBean(R.drawable.ic_item_trucks, "货车", "A2/B2");
        CarTypeBean stu4 = new CarTypeBean(R.drawable.ic_item_passenger, "客车", "A1/A3/B1");
        CarTypeBean stu5 = new CarTypeBean(R.drawable.ic_item_c6, "轻型牵引挂车", "C6");
        list.add(stu1);
        list.add(stu2);
        list.add(stu3);
        list.add(stu4);
        list.add(stu5);
        return list;
    }

    /**
     * 获取无人机准驾车型集合
     */
    public static ArrayList<CarTypeBean> getWrjDriverTypeList() {
        ArrayList<CarTypeBean> list = new ArrayList<>();
        // These use the constructor without an icon, taking name, code and description. The three
        // codes are WRJ, WRJCSJ and WRJJY.
        CarTypeBean stu1 = new CarTypeBean("视距内驾驶员", "WRJ",
                "全称：视距内驾驶员，可操控无人机飞行半半径≤500米，相对高度≤120米的视距内飞行，无人机飞行时不脱离视线，简称驾驶员");
        CarTypeBean stu2 = new CarTypeBean("超视距驾驶员", "WRJCSJ",
                "全称：超视距驾驶员，指无人机飞行半径 > 500米，飞行高度> 120米的超视距飞行，俗称机长");
        CarTypeBean stu3 = new CarTypeBean("教员", "WRJJY",
                "全称：教员是指具备无人机教学资格的无人机驾驶员，需要超视距驾驶员累计飞行时长达到100小时后报考");

        list.add(stu1);
        list.add(stu2);
        list.add(stu3);
        return list;
    }


    /**
     * 初始化无人机分类列表
     */
    public static ArrayList<CarTypeWrjBean> getWrjTypeList() {
        // All four categories share the code "WRJ" and differ only by name. initWrjType matches a
        // stored name against these names to pick indexes 0–3 in this order.
        ArrayList<CarTypeWrjBean> list = new ArrayList<>();
        CarTypeWrjBean stu1 = new CarTypeWrjBean(R.drawable.ic_item_dxy, "多旋翼无人机", "WRJ");
        CarTypeWrjBean stu2 = new CarTypeWrjBean(R.drawable.ic_item_gdy, "固定翼无人机", "WRJ");
        CarTypeWrjBean stu3 = new CarTypeWrjBean(R.drawable.ic_item_zsj, "无人直升机", "WRJ");
        CarTypeWrjBean stu4 = new CarTypeWrjBean(R.drawable.ic_item_czqj, "垂直起降无人机", "WRJ");
        list.add(stu1);
        list.add(stu2);
        list.add(stu3);
        list.add(stu4);
        return list;
    }


    /**
     * 获取资格证准驾车型集合
     */
    public static ArrayList<CarTypeBean> getZgzDriverTypeList() {
        // The codes WXP, WRJ, HY and KY match the beans getCurrCarType builds for the stored codes
        // "WX", "WR", "HY" and "KY".
        ArrayList<CarTypeBean> list = new ArrayList<>();
        CarTypeBean stu1 = new CarTypeBean("危险品", "WXP",
                "全称：道路危险货物运输驾驶人员从业资格证");
        CarTypeBean stu2 = new CarTypeBean("无人机", "WRJ",
                "全称：民用无人驾驶航空器操作员执照");
        CarTypeBean stu3 = new CarTypeBean("货运", "HY",
                "全称：经营性道路货物运输驾驶员从业资格证");
        CarTypeBean stu4 = new CarTypeBean("客运", "KY",
                "全称：经营性道路旅客运输驾驶员从业资格证");
        list.add(stu1);
        list.add(stu2);
        list.add(stu3);
        list.add(stu4);
        return list;
    }

    /**
     * 获取当前准驾车型
     */
    public static CarTypeBean getCurrCarType() {
        CarTypeBean currCarType = null;
        // The stored code is compared with constants on the left, so a null stored value matches
        // nothing and the method returns null. Driving codes such as "C1" also return null, since
        // only the four qualification codes produce a bean.
        String carType = AppPreferences.getCarType();
        DebugLog.debug("initCarTypeList cartype:", carType);
        if ("WX".equals(carType)) {
            currCarType = new CarTypeBean("危险品", "WXP",
                    "全称：道路危险货物运输驾驶人员从业资格证");
        } else if ("WR".equals(carType)) {
            currCarType = new CarTypeBean("无人机", "WRJ",
                    "全称：民用无人驾驶航空器操作员执照");
        } else if ("HY".equals(carType)) {
            currCarType = new CarTypeBean("货运", "HY",
                    "全称：经营性道路货物运输驾驶员从业资格证");
        } else if ("KY".equals(carType)) {
            currCarType = new CarTypeBean("客运", "KY",
                    "全称：经营性道路旅客运输驾驶员从业资格证");
        } else {
            currCarType = null;
        }
        return currCarType;
    }

    /**
     * 获取当前准驾车型
     */
    public static String getDriverCartType() {
        // Returns "" when no matching student info is stored.
        String carType = "";
        // The new platform takes traintype from the stored StuInfoBean. Otherwise the
        // StudentBean's jpDriverType is used, falling back to DataUtils.getDriverType(driverType)
        // when jpDriverType is blank.
        if (RefreshToken.isNewPlatform()) {
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            if (stuInfoBean != null) {
                carType = stuInfoBean.getTraintype();
            }
        } else {
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if (studentBean != null) {
                carType = AppUtils.isBlank(studentBean.getJpDriverType()) ?
                        DataUtils.getDriverType(studentBean.getDriverType()) : studentBean.getJpDriverType();
            }
        }
        return carType;
    }

    /**
     * 获取当前驾校名称
     */
    public static String getSchoolName(Context context) {
        // Stays "" when neither page check holds or the stored info is missing. The 5G check runs
        // first, so it wins if both checks are true.
        String schoolName = "";
        if (JumpUtils.isTo5GPage()) {
            UserInfoBean userInfo = AppPreferences.getUserInfo();
            // The shortName null check keeps the 5G result non-null. The 4G branch returns
            // schoolLabel without such a check.
            if (userInfo != null && userInfo.getShortName() != null) {
                schoolName = userInfo.getShortName();
            }
        } else if (JumpUtils.isTo4GPage()) {
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null) {
                schoolName = studentBean.getSchoolLabel();
            }
        }
        return schoolName;
    }

    //初始化准驾车型
    public static int initCarTypeList(CarTypeAdapter courseTypeAdapter) {
        // Returns -1 and writes nothing to Flutter when the stored code matches none of the nine
        // two-character codes, for example "D/" for the motorbike entry.
        int currPosition = -1;
        String carType = AppPreferences.getCarType();
        DebugLog.debug("initCarTypeList cartype:", carType);
        if ("C1".equals(carType)) {
            currPosition = 0;
            // The adapter is optional, but the Flutter save below runs whether or not an adapter
            // is passed.
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(currPosition);
            }
            // 保存准驾车型 数据传递到flutter
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("D/".equals(carType)) {
            currPosition = 1;
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(currPosition);
            }
            // 保存准驾车型 数据传递到flutter
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("A2".equals(carType)) {
            currPosition = 2;
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(currPosition);
            }
            // 保存准驾车型 数据传递到flutter
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("A1".equals(carType)) {
            currPosition = 3;
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(currPosition);
            }
            // 保存准驾车型 数据传递到flutter
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("C6".equals(carType)) {
            currPosition = 4;
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(currPosition);
            }
            // 保存准驾车型 数据传递到flutter
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("WX".equals(carType)) {
            currPosition = 5;
            if (courseTypeAdapter != null) {
                // Indexes 5–8 exist only in the nine-entry full list, so the adapter gets -1 for
                // no selection. The returned value and the Flutter value are still 5–8.
                courseTypeAdapter.setSelectedPosition(-1);
            }
            // The same "flutter.SelectCarType" key is written for every matched code, so the
            // Flutter side always sees the last position computed here.
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("WR".equals(carType)) {
            currPosition = 6;
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(-1);
            }
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("HY".equals(carType)) {
            currPosition = 7;
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(-1);
            }
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        } else if ("KY".equals(carType)) {
            currPosition = 8;
            if (courseTypeAdapter != null) {
                courseTypeAdapter.setSelectedPosition(-1);
            }
            FlutterHelp.saveFlutterInt(BootApp.getAppContext(), "flutter.SelectCarType", currPosition);
        }
        return currPosition;
    }

    public static void initWrjType(CarTypeWrjAdapter courseTypeAdapter) {
        String wrjType = MMKVUtils.getWrjType();
        // Unlike initCarTypeList, the adapter is used without a null check, so a null adapter
        // throws here. A non-blank name that matches none of the four leaves the adapter's current
        // selection unchanged.
        if (AppUtils.isNotBlank(wrjType)) {
            // The indexes follow the order of getWrjTypeList, so "固定翼无人机" selects row 1.
            if (wrjType.equals("多旋翼无人机")) {
                courseTypeAdapter.setSelectedPosition(0);
            } else if (wrjType.equals("固定翼无人机")) {
                courseTypeAdapter.setSelectedPosition(1);
            } else if (wrjType.equals("无人直升机")) {
                courseTypeAdapter.setSelectedPosition(2);
            } else if (wrjType.equals("垂直起降无人机")) {
                courseTypeAdapter.setSelectedPosition(3);
            }
        } else {
            //未选择时,默认为多旋翼无人机
            courseTypeAdapter.setSelectedPosition(0);
        }
    }
}
