/*
 * RelativeLayout that collapses vertically using its own animator instead of a delegate. hide
 * moves factor from 1 down to 0 over 200 ms and requests layout on each frame, and onMeasure
 * scales the incoming height spec by factor. When the animation ends, the view is set GONE and
 * factor goes back to 1, so a later visible state measures at full height.
 */
package com.qx.student.widget.fold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

/**
 * des 垂直折叠的RelativeLayout
 */
public class FlexRelativeLayout extends RelativeLayout {
  public FlexRelativeLayout(Context context) {
    super(context);
  }

  public FlexRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlexRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public FlexRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private FoldDelegate mDelegate;
  public ValueAnimator mAnimator;
  /**
   * Height scale read by onMeasure: 1 is full height, 0 is fully collapsed.
   */
  public float factor = 1;

  public void hide(boolean animate) {
    // An already gone view has nothing to collapse, so no animator is started.
    if (getVisibility() == GONE) return;
    if (!animate) {
      // Ending a running animator fires its end listener, which resets factor before the view is
      // set GONE here.
      if (mAnimator != null) mAnimator.end();
      setVisibility(GONE);
    } else {
      if (mAnimator != null) {
        // Drops the running animation first so only one animator writes factor at a time.
        mAnimator.cancel();
        mAnimator = null;
      }
      // Starts from full height, matching the animator's first value of 1.
      factor = 1;
      mAnimator = ValueAnimator.ofFloat(1, 0).setDuration(200);
      mAnimator.addListener(new AnimatorListenerAdapter() {


        @Override public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          factor = 1;
          // A cancelled collapse restores full height so the view does not stay partly folded.
          requestLayout();
        }

        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          factor = 1;
          setVisibility(GONE);
        }
      });
      mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          factor = (float) animation.getAnimatedValue();
          requestLayout();
        }
      });
      mAnimator.start();
    }
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Keeps the mode and scales only the size; for example, a 300 px height spec at factor 0.5
    // becomes 150 px.
    setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
        (int) ((MeasureSpec.getSize(heightMeasureSpec)) * factor),
        MeasureSpec.getMode(heightMeasureSpec)));
  }
}
