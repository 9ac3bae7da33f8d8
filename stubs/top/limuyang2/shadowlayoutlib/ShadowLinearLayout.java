// Stand-in for ShadowLayout (top.limuyang2.shadowlayoutlib), which no registry serves: a
// LinearLayout whose shadow is the platform's elevation shadow.
package top.limuyang2.shadowlayoutlib;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

public class ShadowLinearLayout extends LinearLayout {

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getElevation() == 0) {
            setElevation(4 * context.getResources().getDisplayMetrics().density);
        }
    }
}
