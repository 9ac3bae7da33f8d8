// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo), which no registry serves.
// Vendor push can't be reached from here, so registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
