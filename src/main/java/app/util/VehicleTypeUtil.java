/*
 * Maps vehicle type codes to categories, fee figures and a selection index. Group codes are whole
 * comma-joined strings such as "C1,C2,C3", and most checks use exact equality on them, so a single
 * code like "C1" matches only after normalizeCode maps it to its group. getCarTypeIndex writes the
 * chosen category to AppPreferences, and normalizeCode reads the saved car type name from it.
 * Checks of the form CONSTANT.equals(arg) return false for null, but getCarTypeIndex and
 * normalizeCode call equals on the argument and need it non-null.
 */
package app.util;

import com.rendatro.bean.FlutterCarType;

public class VehicleTypeUtil {

    /**
     * Group codes are compared as whole strings, never split on commas.
     */
    public static final String MOTO_CODE = "D,E,F";
    public static final String GUEST_CAR_CODE = "A1,A3,B1";
    public static final String SMALL_CAR_CODE = "C1,C2,C3";
    public static final String TRUCK_CODE = "A2,B2";
    public static final String LARGE_TRUCK_CODE = "C6";
    public static final String WXP_CODE = "WXP";
    public static final String KY_CODE = "KY";
    public static final String HY_CODE = "HY";
    public static final String WRJ_CODE = "WRJ";//无人机
    public static final String WRJJY_CODE = "WRJJY";//无人机教员
    public static final String WRJCSJ_CODE = "WRJCSJ";//无人机超视距驾驶员


    /**
     * True only for the exact bus group "A1,A3,B1" or truck group "A2,B2".
     */
    public static boolean isBusOrTruck(String carType) {
        if(GUEST_CAR_CODE.equals(carType) || TRUCK_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    public static boolean isTruck(String carType) {
        if(TRUCK_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    public static boolean isC6(String carType) {
        if(LARGE_TRUCK_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    public static boolean isSmallCar(String carType) {
        if(SMALL_CAR_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    /**
     * Covers the five group codes; special codes such as "KY" or "WRJ" give false.
     */
    public static boolean isKnownVehicleCode(String code) {
        return SMALL_CAR_CODE.equals(code)
                || MOTO_CODE.equals(code)
                || TRUCK_CODE.equals(code)
                || GUEST_CAR_CODE.equals(code)
                || LARGE_TRUCK_CODE.equals(code);
    }

    public static boolean isHy(String carType) {
        if(HY_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    public static boolean isKy(String carType) {
        if(KY_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    public static boolean isBus(String carType) {
        if(GUEST_CAR_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    /**
     * Matches the WRJ and WRJCSJ codes but not WRJJY, which isInstructorCode checks.
     */
    public static boolean isWrj(String carType) {
        return WRJ_CODE.equals(carType) || WRJCSJ_CODE.equals(carType);
    }

    public static boolean isInstructorCode(String carType) {
        if(WRJJY_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    public static boolean isWxp(String carType) {
        if(WXP_CODE.equals(carType)) {
            return true;
        }
        return false;
    }

    /**
     * True for each of the six codes that are not licence groups.
     */
    public static boolean isSpecialCode(String carType) {
        return WRJ_CODE.equals(carType) || WRJJY_CODE.equals(carType)
                 || WRJCSJ_CODE.equals(carType)
                 || HY_CODE.equals(carType)
                || KY_CODE.equals(carType)
                || WXP_CODE.equals(carType);
    }

    /**
     * priceLevel matters only for WXP, where 4 gives 45 and any other level 95. For example, "KY"
     * gives 90 and "C1,C2,C3" falls to the default 95.
     */
    public static int getPriceLevel(int priceLevel,String carType) {
        if(KY_CODE.equals(carType)) {
            return 90 ;
        }else if(HY_CODE.equals(carType)) {
            return 70;
        } else if(WRJ_CODE.equals(carType) || WRJCSJ_CODE.equals(carType) || WRJJY_CODE.equals(carType)) {
            return 80;
        } else if(WXP_CODE.equals(carType)) {
            if(priceLevel == 4) {
                return 45;
            } else {
                return 95;
            }
        } else {
            return 95;
        }
    }

    /**
     * Only the exact "A2,B2" gives 10; everything else, null included, gives 5.
     */
    public static int getFreightRate(String carType) {
        if(TRUCK_CODE.equals(carType)) {
            return 10;
        } else {
            return 5;
        }
    }

    public static int getCarTypeIndex(String carType) {
        int selectedIndex = 0;
        // Accepts a group code or one of its single codes, plus "D/" for motorcycles. The indexes
        // are small car 0, motorcycle 1, truck 2 and bus 3. Each branch also saves the category
        // and its display code; an unmatched code saves the small-car type and returns 0.
        if(carType.equals("C1,C2,C3") || carType.equals("C1") || carType.equals("C2") || carType.equals("C3")) {
            selectedIndex = 0;
            AppPreferences.saveFlutterCarType(new FlutterCarType("小车","C1/C2/C3"));
            AppPreferences.saveCarTypeName("小车");
        } else if(carType.equals("A1,A3,B1") || carType.equals("A1") || carType.equals("A3") || carType.equals("B1")) {
            selectedIndex = 3;
            AppPreferences.saveFlutterCarType(new FlutterCarType("客车","A1/A3/B1"));
            AppPreferences.saveCarTypeName("客车");
        } else if(carType.equals("A2,B2") || carType.equals("A2") || carType.equals("B2")) {
            selectedIndex = 2;
            AppPreferences.saveFlutterCarType(new FlutterCarType("货车","A2/B2"));
            AppPreferences.saveCarTypeName("货车");
        } else if(carType.equals("D,E,F") || carType.equals("D") || carType.equals("E") || carType.equals("F") || carType.equals("D/") ) {
            selectedIndex = 1;
            AppPreferences.saveFlutterCarType(new FlutterCarType("摩托车","D/E/F"));
            AppPreferences.saveCarTypeName("摩托车");
        }else{
            AppPreferences.saveFlutterCarType(new FlutterCarType("小车","C1/C2/C3"));
            AppPreferences.saveCarTypeName("小车");
        }
        return selectedIndex;
    }

    public static int getBaseFee(String carType) {
        if(TRUCK_CODE.equals(carType) || GUEST_CAR_CODE.equals(carType)) {
            // Checked top-down: "A2,B2" gives 600, "KY" 500, "D,E,F" 150 and "WRJJY" 40. Anything
            // else, including "HY", "WXP" or a single "C1", gives 100.
            return 600;
        } else if(SMALL_CAR_CODE.equals(carType) || KY_CODE.equals(carType) ||LARGE_TRUCK_CODE.equals(carType) || WRJ_CODE.equals(carType)|| WRJCSJ_CODE.equals(carType)) {
            return 500;
        } else if(MOTO_CODE.equals(carType)) {
            return 150;
        } else if(WRJJY_CODE.equals(carType)) {
            return 40;
        }else {
           return 100;
        }
    }

    public static int getExtraFee(int priceLevel,String carType) {
        if(SMALL_CAR_CODE.equals(carType) || TRUCK_CODE.equals(carType)) {
            return 200;
        } else if(HY_CODE.equals(carType)) {
           return 70;
        } else if(LARGE_TRUCK_CODE.equals(carType)){
           return 50;
        }else if(WRJJY_CODE.equals(carType)){
            return 40;
        }else if(WXP_CODE.equals(carType)) {
            // WXP level 1 gives 90 and other levels 45. Codes with no branch, such as the bus
            // group, motorcycles, "KY" or "WRJ", fall to 100.
            if (priceLevel == 1) {
                return 90;
            } else {
                return 45;
            }
        } else {
            return 100;
        }
    }

    /**
     * 将车型名称规范为车型代码，例如：C1 -> C1,C2,C3
     */
    public static String normalizeCode(String carTypeName) {

        // Single codes and "D/" map to their groups, and "WX" maps to "WXP". Anything unrecognised
        // falls back to "C1,C2,C3".
        if(carTypeName.equals("C1,C2,C3") || carTypeName.equals("C1") || carTypeName.equals("C2") || carTypeName.equals("C3")) {
            return "C1,C2,C3";
        } else if(carTypeName.equals("A1,A3,B1") || carTypeName.equals("A1") || carTypeName.equals("A3") || carTypeName.equals("B1")) {
            return "A1,A3,B1";
        } else if(carTypeName.equals("A2,B2") || carTypeName.equals("A2") || carTypeName.equals("B2")) {
            return "A2,B2";
        } else if(carTypeName.equals("D,E,F") || carTypeName.equals("D") || carTypeName.equals("E") || carTypeName.equals("F") || carTypeName.equals("D/")) {
            return "D,E,F";
        } else if(carTypeName.equals("WX") ||  carTypeName.equals("WXP")) {
            return "WXP";
        } else if(carTypeName.equals("WR")
                || carTypeName.equals("WRJ")
                || carTypeName.equals("WRJJY")
                || carTypeName.equals("WRJCSJ")) {
            //无人机
            String identityCode = AppPreferences.getCarTypeName();
            // The drone variant comes from the saved car type name, not from carTypeName, so "WRJ"
            // can come back as "WRJJY" or "WRJCSJ". A saved name other than those two labels gives
            // "WRJ".
            if("教员".equals(identityCode)) {
                return "WRJJY";
            } else if("超视距驾驶员".equals(identityCode)){
                return "WRJCSJ";
            } else {
                return "WRJ";
            }
        } else if(carTypeName.equals("KY")) {
            return "KY";
        } else if(carTypeName.equals("HY")) {
            return "HY";
        } else if(carTypeName.equals("C6")) {
            return "C6";
        } else {
            return "C1,C2,C3";
        }
    }
}
