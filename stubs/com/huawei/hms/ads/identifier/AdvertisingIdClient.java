// Stand-in for Huawei's advertising-id client (com.huawei.hms.ads.identifier), which no public
// registry serves. It asks HMS Core for the OAID; there is no HMS Core here, so the lookup fails
// as it does on a device without it.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not available");
    }
}
