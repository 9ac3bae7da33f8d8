// Stand-in for the Aliyun number-auth SDK's one-key login screen (com.mobile.auth.gatewayauth),
// which no registry serves. One-key login needs the carrier's gateway, which is not reachable
// here: the screen is unavailable and closes at once, so the app goes on with its own login.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;

public class LoginAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
