/*
 * Application startup: onCreate hands off to initSdk, which runs the base onCreate and then
 * installs a FlutterBridge instance holding a CarTypeUtil.
 */
package app.bootstrap;

import androidx.annotation.CallSuper;

import com.google.android.play.core.splitcompat.SplitCompatApplication;

import app.support.CarTypeUtil;
import app.bridge.FlutterBridge;

public class MainApplication extends SplitCompatApplication {

    @CallSuper
    public void initSdk() {

        super.onCreate();

        CarTypeUtil carTypeUtil = new CarTypeUtil(this, null);

        FlutterBridge.setInstance(new FlutterBridge.Builder().setCarTypeUtil(carTypeUtil).build());
    }

    @Override
    public void onCreate() {
        // The base onCreate runs only through initSdk, so an override of initSdk has to call
        // super.
        initSdk();
    }

}
