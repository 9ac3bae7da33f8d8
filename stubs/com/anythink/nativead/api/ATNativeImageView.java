// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: an image view of a
// native ad. setImage only records the URL: no ad image is fetched here.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setTag(url);
    }
}
