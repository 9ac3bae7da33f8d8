// Stand-in for ShadowLayout (top.limuyang2.shadowlayoutlib), which no registry serves: a
// ConstraintLayout whose shadow is the platform's elevation shadow.
package top.limuyang2.shadowlayoutlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShadowConstraintLayout extends ConstraintLayout {

    public ShadowConstraintLayout(Context context) {
        this(context, null);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getElevation() == 0) {
            setElevation(4 * context.getResources().getDisplayMetrics().density);
        }
    }
}
