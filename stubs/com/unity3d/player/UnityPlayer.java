// Stand-in for the Unity player (com.unity3d.player), which no registry serves: the view a Unity
// scene would render into. No Unity engine runs here, so it is an empty FrameLayout that holds the
// views the app adds, and messages to the scene reach no one.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    /** The activity hosting the player. */
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /** Sends message to the named method of the named object in the scene: there is no scene here. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
    }
}
