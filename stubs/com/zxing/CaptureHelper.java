// Stand-in for the QR scanner library (com.zxing, not served): the scan settings of a
// CaptureActivity. There is no camera here, so nothing is scanned with them.
package com.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

public class CaptureHelper {
    private boolean continuousScan;
    private boolean playBeep;
    private boolean vibrate;
    private Collection<BarcodeFormat> decodeFormats = ScanConfig.QR_FORMAT;
    private Object frontLightMode;
    private float tooDarkLux;
    private float brightEnoughLux;
    private boolean supportVerticalCode;
    private boolean fullScreenScan;

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    /** The flash mode: a constant of the app's camera.FlashMode. */
    public CaptureHelper frontLightMode(Object mode) {
        this.frontLightMode = mode;
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        this.tooDarkLux = lux;
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        this.brightEnoughLux = lux;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean support) {
        this.supportVerticalCode = support;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }
}
