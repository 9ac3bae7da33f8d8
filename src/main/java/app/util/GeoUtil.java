package app.util;

public class GeoUtil {
    // 地球半径
    public final static double EARTH_RADIUS = 6378137.0;

    public static double toRadians(double litude) {
        return litude * Math.PI / 180;
    }

    /**
     * 使用 Haversine 公式计算两个大圆上的点之间的距离
     * @param lng1 第一个点的经度
     * @param lat1 第一个点的纬度
     * @param lng2 第二个点的经度
     * @param lat2 第二个点的纬度
     * @return 距离（米）
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Longitude comes before latitude in the parameters. This is a spherical model using
        // EARTH_RADIUS, so the result is in meters.
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2D * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2D), 2.0d) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2D), 2D)));

        s *= EARTH_RADIUS;
        s = Math.round(s * 10000D) / 10000D;

        return s;
    }
}
