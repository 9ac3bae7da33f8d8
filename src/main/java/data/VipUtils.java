package data;

/**
 * Reads the VIP flag that the server and the Flutter pages store as text: "1" or "true" means
 * the user holds the VIP product; anything else, or nothing, means not.
 */
public class VipUtils {

    public static boolean isVip(String vipFlag) {
        return "1".equals(vipFlag) || "true".equalsIgnoreCase(vipFlag);
    }
}
