/*
 * Shared collapse and expand logic for views that implement Foldable. animateHide and animateShow
 * run 150 ms animators that move factor between 1 and 0 and post a layout request on every frame.
 * The view's onMeasure then calls applyMeasure, which scales the height spec by factor and writes
 * it back through setMeasuredDimensionEx. Both directions share one animator field, so starting
 * either one cancels the other.
 */
package com.qx.student.widget.fold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * des  可折叠布局的折叠/展开动画与测量逻辑
 */
public class FoldDelegate<V extends View & FoldDelegate.Foldable> {

  public static final String TAG = "FlexLayoutDelegate";

  public FoldDelegate(V view) {
    this.view = view;
  }

  public V view;

  public ValueAnimator animator;

  /**
   * Remembers the last collapse animator so animateShow can tell a running collapse from a running
   * expand.
   */
  private ValueAnimator hideAnimator;
  public float factor = 1;

  public void animateHide(boolean animate) {
    if (view.getVisibility() == View.GONE) return;
    if (!animate) {
      if (animator != null) animator.end();
      view.setVisibility(View.GONE);
    } else {
      if (animator != null) {
        animator.cancel();
        animator = null;
      }
      factor = 1;
      animator = hideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(150);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          factor = 1;
          postRequestLayout();
        }

        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          factor = 1;
          view.setVisibility(View.GONE);
        }
      });
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          factor = (float) animation.getAnimatedValue();
          // Posted rather than requested directly, so the layout request runs later from the
          // view's message queue, outside the animator callback.
          postRequestLayout();
        }
      });
      animator.start();
    }
  }

  public void applyMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Only the height is scaled and its mode is kept; for example, a 400 px spec at factor 0.25
    // gives 100 px.
    int hMeasureSpec =
        View.MeasureSpec.makeMeasureSpec((int) ((View.MeasureSpec.getSize(heightMeasureSpec)) * factor),
            View.MeasureSpec.getMode(heightMeasureSpec));
    view.setMeasuredDimensionEx(widthMeasureSpec, hMeasureSpec);
  }

  public void postRequestLayout() {

    view.post(new Runnable() {
      @Override public void run() {
        view.requestLayout();
      }
    });
  }

  public void animateShow(final boolean animate) {
    // Returns early when already visible, except while a collapse is running: the view is still
    // VISIBLE then and its fold has to be reversed.
    if (view.getVisibility() == View.VISIBLE
        && !(animator != null && animator == hideAnimator && animator.isRunning())) return;

    if (!animate) {

      if (animator != null) animator.end();
      view.setVisibility(View.VISIBLE);
    } else {
      if (animator != null) {
        animator.cancel();
        animator = null;
      }
      factor = 1;
      // factor stays 1 until the first frame, when the animator sets it to 0 and then grows it
      // back to full height.
      animator = ValueAnimator.ofFloat(0, 1).setDuration(150);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          factor = 1;
          postRequestLayout();
        }

        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          factor = 1;
          postRequestLayout();
        }
      });
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          factor = (float) animation.getAnimatedValue();
          postRequestLayout();
        }
      });
      animator.start();
      // Made visible in the same call, so a view that was GONE takes space at the animator's
      // scaled height as it expands.
      view.setVisibility(View.VISIBLE);
    }
  }

  public interface Foldable {
    void hide(boolean animate);

    void setMeasuredDimensionEx(int widthMeasureSpec, int heightMeasureSpec);

    void show(boolean animate);
  }
}
