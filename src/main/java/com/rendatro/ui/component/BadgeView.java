/*
 * Puts a badge over a target view by re-parenting the target. attach swaps the target in its
 * parent for a new FrameLayout that keeps the target's index and layout params, puts the target
 * inside, then adds the badge on top. applyPosition turns mBadgePosition into the badge's gravity
 * within that frame, and does nothing until the badge has frame layout params. The red oval
 * background and 8 dp minimum size make an empty badge a dot, while text widens it.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red badge (a dot, or a count when it has text) drawn over a corner of a target view.
 * The target is wrapped in a FrameLayout that takes its place in the parent, and the badge sits
 * in that frame above it. It starts hidden: show, hide or toggle it.
 */
public class BadgeView extends TextView {

    /**
     * Position codes read by applyPosition; any other value falls back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DOT_DP = 8;

    private int mBadgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        // 8 dp in pixels, e.g. 16 px at density 2.0, used as both minimum width and minimum
        // height.
        int dot = dp(DOT_DP);
        setMinWidth(dot);
        setMinHeight(dot);
        // Starts hidden; show or toggle make it visible.
        setVisibility(View.GONE);
        if (target != null) {
            attach(target);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void attach(View target) {
        FrameLayout frame = new FrameLayout(getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            // The index and params are read before removal, so the frame takes the exact slot and
            // size the target had.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, lp);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // In no layout yet: wrapped once the target is attached to one.
            target.post(() -> attach(target));
            // The badge joins a frame only when the posted retry finds a parent.
            return;
        }
        // Added after the target, so the badge draws above it.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called here because the gravity can only be set once the badge holds FrameLayout params.
        applyPosition();
    }

    /**
     * The position is stored even before attach, so a position set early is applied when attach
     * runs.
     */
    public void setBadgePosition(int position) {
        mBadgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // Before attach the params are not FrameLayout ones, so the call is skipped and attach
        // applies the stored position later.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Setting the params again makes the frame lay out the badge with the new gravity.
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void toggle() {
        // Any state other than VISIBLE (GONE or INVISIBLE) counts as hidden, so toggle shows the
        // badge.
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }
}
