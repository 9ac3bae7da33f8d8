/*
 * Unity host activity that keeps its own static instance as well as the base class's, logs each
 * message, and answers "1" with fixed paid product info for one city; other messages get no reply.
 */
package com.qx.student.activity.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityStart extends OverrideUnityActivity {

    /**
     * Hides the base class field of the same name; onCreate sets both and onDestroy clears both.
     */
    public static UnityStart instance = null;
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

    @Override
    public void unitySendMessage(String message) {
        System.out.println("unitySendMessage-------------------："+message);
        if("1".equals(message)){
            UnityPlayer.UnitySendMessage("Canvas", "SendProductBasicInfo", "{\"paidStatus\":\"1\",\"cityName\":\"杭州市\",\"cityCode\":\"330100\"}");
        } else if("2".equals(message)){

        }
    }
}
