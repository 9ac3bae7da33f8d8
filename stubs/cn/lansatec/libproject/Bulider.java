// Stand-in for the face-liveness module cn.lansatec.libproject (not served): collects the settings
// of a liveness check and starts the check's screen, which reports to the result callback.
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;

import cn.lansatec.libproject.callback.ResultCallBack;

import java.util.ArrayList;

public class Bulider {
    /** The builder of the check in progress; its screen reports through its callback. */
    static Bulider current;

    String licence;
    boolean resultPage;
    ArrayList<Integer> lives;
    int liveCount;
    boolean random;
    boolean pause;
    int liveLevel;
    ResultCallBack resultCallBack;

    public Bulider setLicence(String licence) {
        this.licence = licence;
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        this.resultPage = resultPage;
        return this;
    }

    public Bulider setLives(ArrayList<Integer> lives, int liveCount, boolean random, boolean pause, int liveLevel) {
        this.lives = lives;
        this.liveCount = liveCount;
        this.random = random;
        this.pause = pause;
        this.liveLevel = liveLevel;
        return this;
    }

    public Bulider setResultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }

    public void startActivity(Activity activity, Class<? extends Activity> cls) {
        current = this;
        activity.startActivity(new Intent(activity, cls));
    }
}
