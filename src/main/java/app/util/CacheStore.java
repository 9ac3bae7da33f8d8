package app.util;

import com.rendatro.BootApp;
import com.rendatro.bean.FlutterCityInfo;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 存储的基类：初始化与从旧 SharedPreferences 迁来的数据。
 */
public class CacheStore {

    public static void initMMKV() {
        MMKV.initialize(BootApp.getAppContext());
    }

    /** 当前城市，供 Flutter 页面读取 */
    public static void saveFlutterCityInfo(FlutterCityInfo cityInfo) {
        MMKV.defaultMMKV().encode("currCity", JsonUtils.toJsonString(cityInfo));
    }
}
