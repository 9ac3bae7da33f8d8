// Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the running application's
// package name.
package com.umeng.socialize.utils;

import android.app.Application;

public class ContextUtil {

    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app != null ? app.getPackageName() : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
