/*
 * Opens the phone dialer with a number filled in, through ACTION_DIAL, so no call is placed; a
 * blank number does nothing.
 */
package com.qx.student.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.util.AppUtils;

public class CallPhoneUtils {

    public static void call(Context context, @NonNull String phone) {
        if (AppUtils.isBlank(phone)) return;
        call(context, Uri.parse("tel:" + phone));
    }

    public static void call(Context context, @NonNull Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }
}
