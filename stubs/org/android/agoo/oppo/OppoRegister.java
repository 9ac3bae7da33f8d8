// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo), which no registry serves.
// Vendor push can't be reached from here, so registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
