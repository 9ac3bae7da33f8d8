// Stand-in for the QR scanner library (com.zxing, not served): the scanner screen. It shows the
// subclass's layout and keeps the scan settings; there is no camera here, so no code is decoded and
// onResultCallback is not called.
package com.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {
    private final CaptureHelper mCaptureHelper = new CaptureHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    /** Called with the text of a decoded code. */
    public abstract void onResultCallback(String result);

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }
}
