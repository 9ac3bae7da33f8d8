// Stand-in for Umeng push's UmengMessageHandler (com.umeng.message; see PushAgent): what the app
// does with a message that arrives. Its own part shows nothing: no notification is built here
// (getNotification gives none), so a subclass's handling is all there is.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
