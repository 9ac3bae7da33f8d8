// Stand-in for the face-liveness module's helpers (cn.lansatec.libproject, not served): appends
// parameters to a URL as its query string.
package cn.lansatec.libproject.net;

import android.net.Uri;

import java.util.Map;

public class ApacheHttpUtil {

    public static String generateUrl(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            sb.append(sep).append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
            sep = '&';
        }
        return sb.toString();
    }
}
