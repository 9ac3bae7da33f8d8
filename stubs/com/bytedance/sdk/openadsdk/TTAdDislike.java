// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the dislike
// dialog of an ad; the project's own com.bytedance...y.ms classes pass its callback over a Bridge.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
