/*
 * Extends JzvdStd by passing three state changes to one optional listener: playing, paused and
 * auto-complete. Each override first runs the player's own handling, then calls the listener if
 * one is set.
 */
package com.qx.student.live;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player: JzvdStd that tells a listener when a video plays, pauses and has played
 * to its end.
 */
public class MyJzvdStd extends JzvdStd {

    /**
     * Only onComplete must be implemented; onPlay and onPause do nothing by default.
     */
    public interface OnPlayCompleteListener {
        void onComplete();

        default void onPlay() {
        }

        default void onPause() {
        }
    }

    /**
     * Holds one listener at a time. Setting another replaces it, and setting null stops the
     * callbacks.
     */
    private OnPlayCompleteListener completeListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompleteListener(OnPlayCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (completeListener != null) {
            completeListener.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (completeListener != null) {
            completeListener.onPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        // onComplete is called from here only, after the player's own end-of-video handling has
        // run.
        super.onStateAutoComplete();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }
}
