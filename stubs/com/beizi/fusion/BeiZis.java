// Stand-in for the BeiZi ad SDK (com.beizi), which no registry serves: its set-up. No ad network
// is contacted here, so there is nothing to set up.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {

    public static void init(Context context, String appId, BeiZiCustomController controller) {
    }
}
