// Stand-in for the QR scanner library (com.zxing, a wrapper over ZXing that no registry serves):
// the barcode formats a scan decodes.
package com.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public class ScanConfig {
    /** QR codes only. */
    public static final Collection<BarcodeFormat> QR_FORMAT =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
}
