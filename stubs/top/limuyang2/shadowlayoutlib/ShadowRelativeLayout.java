// Stand-in for ShadowLayout (top.limuyang2.shadowlayoutlib), which no registry serves: a
// RelativeLayout whose shadow is the platform's elevation shadow.
package top.limuyang2.shadowlayoutlib;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

public class ShadowRelativeLayout extends RelativeLayout {

    public ShadowRelativeLayout(Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getElevation() == 0) {
            setElevation(4 * context.getResources().getDisplayMetrics().density);
        }
    }
}
