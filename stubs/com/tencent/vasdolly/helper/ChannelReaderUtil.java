// Stand-in for VasDolly's channel reader (com.tencent.vasdolly), which no registry serves. It
// reads the channel that a release tool writes into the APK's signature block; no such channel is
// written into this build, so there is none.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
