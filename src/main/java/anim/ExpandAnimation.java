package anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a view from no height to the given height, or closes it from that height to none.
 * Opening shows the view first; closing hides it (GONE) at the end and gives back the layout
 * height it had before.
 */
public class ExpandAnimation extends Animation {

    private final View view;
    private final int targetHeight;
    private final boolean expand;
    private final int originalHeight;

    public ExpandAnimation(View view, int targetHeight, boolean expand) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.expand = expand;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        this.originalHeight = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (expand) {
            setHeight(0);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (expand) {
            setHeight(interpolatedTime >= 1f ? originalHeight : (int) (targetHeight * interpolatedTime));
        } else if (interpolatedTime >= 1f) {
            view.setVisibility(View.GONE);
            setHeight(originalHeight);
        } else {
            setHeight((int) (targetHeight * (1f - interpolatedTime)));
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
