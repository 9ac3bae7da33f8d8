/*
 * Base Unity host activity that publishes the live instance in a static field from onCreate until
 * onDestroy, and makes subclasses handle string messages passed to them.
 */
package com.qx.student.activity.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public abstract class OverrideUnityActivity extends UnityPlayerActivity {
    public static OverrideUnityActivity instance = null;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public abstract void unitySendMessage(String message);
}
