/*
 * Builds a message bar in code and shows it at the top of a parent view that is chosen once, when
 * the bar is made. make walks up from the given view to pick that parent, the constructor lays out
 * the texts and a hidden action button, and setAction fills in and reveals the button. show adds
 * the bar once and then (re)arms a main-thread timer that calls dismiss. dismiss cancels any
 * pending timer and removes the bar, so the timer, a tap on the action and a direct call all end
 * the same way.
 */
package com.rendatro.topsnackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A snackbar shown at the top of its parent: a title, a content line and an optional action
 * button. It sits on the nearest FrameLayout (a CoordinatorLayout too) from the given view up,
 * and goes away after its duration or when the action is tapped.
 */
public class TSnackbar {

    /**
     * Duration codes read by show: -2 never times out, -1 and 0 map to SHORT_MILLIS and
     * LONG_MILLIS, and any other value is taken as milliseconds.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_MILLIS = 1500;
    private static final int LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView actionView;
    private final int duration;
    /**
     * The handler runs on the main looper, so the dismiss timer fires on the UI thread.
     * dismissRunnable is a single instance, which lets removeCallbacks cancel the pending post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;

    private TSnackbar(ViewGroup parent, CharSequence title, CharSequence content, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(Color.parseColor("#FF323232"));
        // 12 dp converted to pixels with the screen density, e.g. 24 px at density 2.0. The same
        // gap sits to the left of the action button.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);

        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(parent.getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        // A null or empty title is set to GONE, so the content line moves up into its place.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView contentView = new TextView(parent.getContext());
        contentView.setTextColor(Color.parseColor("#FFDDDDDD"));
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        texts.addView(titleView);
        texts.addView(contentView);
        // Width 0 with weight 1 gives the text column all the width that the action button leaves.
        view.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new TextView(parent.getContext());
        actionView.setTextColor(Color.parseColor("#FFFFC107"));
        actionView.setPadding(pad, 0, 0, 0);
        actionView.setVisibility(View.GONE);
        view.addView(actionView);
    }

    /**
     * Throws IllegalArgumentException when no FrameLayout or CoordinatorLayout lies on the path
     * from the view up to the root.
     */
    public static TSnackbar make(View view, CharSequence title, CharSequence content, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new TSnackbar(parent, title, content, duration);
    }

    /**
     * Walks up from view through its parents. The content frame (android.R.id.content) or a
     * CoordinatorLayout ends the walk at once. Any other FrameLayout is remembered, each one
     * replacing the last, so the fallback is the outermost FrameLayout passed. Returns null when
     * none is found.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            } else if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            Object p = view.getParent();
            // A parent that is not a View (the view root) ends the loop.
            view = p instanceof View ? (View) p : null;
        }
        return fallback;
    }

    /** An empty text or a null listener leaves the action button hidden. */
    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setText(text);
            actionView.setVisibility(View.VISIBLE);
            // The wrapped listener runs the caller's click first and then dismisses the bar.
            actionView.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
        }
        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * Counts as shown while the bar is added to any parent.
     */
    public boolean isShown() {
        return view.getParent() != null;
    }

    public void show() {
        // This guard keeps a second show from adding the view twice; such a call only restarts the
        // timer.
        if (view.getParent() == null) {
            ViewGroup.LayoutParams lp;
            // FrameLayout params with TOP gravity pin the bar to the top of the parent; any other
            // parent gets plain margin params.
            if (parent instanceof FrameLayout) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            } else {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            parent.addView(view, lp);
        }
        // Clearing first makes each show restart the countdown rather than stack a second post.
        handler.removeCallbacks(dismissRunnable);
        if (duration != LENGTH_INDEFINITE) {
            // E.g. LENGTH_SHORT gives 1500 ms, LENGTH_LONG gives 2750 ms and 4000 gives 4000 ms.
            long millis = duration == LENGTH_SHORT ? SHORT_MILLIS : duration == LENGTH_LONG ? LONG_MILLIS : duration;
            handler.postDelayed(dismissRunnable, millis);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        // The bar is removed only while it is still in this parent, so a repeated dismiss does
        // nothing.
        if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
