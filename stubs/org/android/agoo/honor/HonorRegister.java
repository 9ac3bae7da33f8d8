// Stand-in for Umeng's Honor push channel (org.android.agoo.honor), which no registry serves.
// Vendor push can't be reached from here, so registering does nothing.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    public static void register(Context context) {
    }
}
