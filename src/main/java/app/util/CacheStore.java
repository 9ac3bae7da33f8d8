/*
 * Writes settings into MMKV's default instance under fixed string keys: the current city as
 * fastjson text, two entry switches as strings, and a product id and in-use flag for each car
 * type. Whatever reads these values must use the same key strings.
 */
package app.util;

import com.rendatro.bean.FlutterCityInfo;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 存储的基类：初始化，以及镜像到 MMKV 的城市与题库购买状态。
 */
public class CacheStore {

    public static void initMMKV() {
        MMKV.defaultMMKV();
    }

    /** 当前城市，供 Flutter 页面读取 */
    public static void saveFlutterCityInfo(FlutterCityInfo cityInfo) {
        MMKV.defaultMMKV().encode("currCity", JsonUtils.toJsonString(cityInfo));
    }

    /** 城市的驾管访问入口开关 */
    public static void saveJgVisitEntrance(String entrance) {
        MMKV.defaultMMKV().encode("jgVisitEntrance", entrance);
    }

    /** 城市的客服入口开关 */
    public static void saveCustomerEntrance(String entrance) {
        MMKV.defaultMMKV().encode("customerEntrance", entrance);
    }

    public static void saveSxtProductId(int carTypeId, String productId) {
        // Each car type gets its own key; for example, carTypeId 4 writes subject_sxt_productId_4,
        // so car types never overwrite each other.
        MMKV.defaultMMKV().encode("subject_sxt_productId_" + carTypeId, productId);
    }

    public static void saveSxtIsUse(int carTypeId, boolean isUse) {
        MMKV.defaultMMKV().encode("subject_sxt_isUse_" + carTypeId, isUse);
    }
}
