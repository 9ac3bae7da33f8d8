// Stand-in for the QR scanner library (com.zxing, not served): ScanConfig under the obfuscated
// name that part of the app uses; e is QR_FORMAT.
package com.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

public class b {
    public static final Collection<BarcodeFormat> e = ScanConfig.QR_FORMAT;
}
