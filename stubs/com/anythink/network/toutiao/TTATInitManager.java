// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: TopOn's adapter
// for the Pangle network. It keeps the privacy controller the app gives it.
package com.anythink.network.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTATInitManager {
    private static final TTATInitManager INSTANCE = new TTATInitManager();
    private TTCustomController ttCustomController;

    public static TTATInitManager getInstance() {
        return INSTANCE;
    }

    public void setTtCustomController(TTCustomController controller) {
        ttCustomController = controller;
    }
}
