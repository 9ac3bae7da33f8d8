// Stand-in for the face-liveness module cn.lansatec.libproject (not served): the check's screen.
// The module's native face detection can't run here, so the check fails: the screen reports "not
// live" with no image to the callback of the builder that started it, and closes.
package cn.lansatec.libproject;

import android.app.Activity;
import android.os.Bundle;

public class LiveStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bulider bulider = Bulider.current;
        Bulider.current = null;
        if (bulider != null && bulider.resultCallBack != null) {
            bulider.resultCallBack.result(false, false, "活体检测不可用", 0, 0, null, null);
        }
        finish();
    }
}
