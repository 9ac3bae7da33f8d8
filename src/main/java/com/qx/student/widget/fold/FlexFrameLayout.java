/*
 * Vertically foldable FrameLayout that passes its show and hide animation and its height scaling
 * to a FoldDelegate. Each measure pass first runs the normal frame layout measurement. The
 * delegate then overwrites the measured size with a height scaled by its current factor, calling
 * back through setMeasuredDimensionEx.
 */
package com.qx.student.widget.fold;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * des   垂直可折叠的framlaout
 */
public class FlexFrameLayout extends FrameLayout implements FoldDelegate.Foldable {

  /**
   * Holds the animator and the scale factor that show, hide and onMeasure share for this view.
   */
  public FoldDelegate<FlexFrameLayout> mDelegate = new FoldDelegate<>(this);

  public FlexFrameLayout(@NonNull Context context) {
    super(context);
  }

  @Override public void hide(boolean animate) {
    mDelegate.animateHide(animate);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Must run after super so the children are measured first; the delegate then replaces only the
    // final measured dimension.
    mDelegate.applyMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Exposes the protected setMeasuredDimension so the delegate, which is not a View subclass, can
   * set the scaled size.
   */
  @Override public void setMeasuredDimensionEx(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
  }

  @Override public void show(boolean animate) {
    mDelegate.animateShow(animate);
  }

  public FlexFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FlexFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public FlexFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
