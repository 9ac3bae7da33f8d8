package com.qx.student.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

/**
 * The video-course player: JzvdStd with a speed button in its bottom bar (a list of speeds that
 * opens above it) and a listener told when a video plays, pauses and plays to its end.
 */
public class VideoJzvdStd extends JzvdStd {

    public interface OnPlayCompleteListener {
        void onComplete();

        void onPlay();

        void onPause();
    }

    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    /** The speed button; hidden until the screen shows it. */
    public TextView tvSpeed;
    /** The player's bottom bar (time, progress, full screen and the speed button). */
    public ViewGroup llLayoutBottom;
    private LinearLayout speedList;
    private OnPlayCompleteListener completeListener;

    public VideoJzvdStd(Context context) {
        super(context);
    }

    public VideoJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        llLayoutBottom = bottomContainer;
        tvSpeed = new TextView(context);
        tvSpeed.setText(speedText(1.0f));
        tvSpeed.setTextColor(Color.WHITE);
        tvSpeed.setGravity(Gravity.CENTER);
        tvSpeed.setPadding(16, 0, 16, 0);
        tvSpeed.setVisibility(View.GONE);
        tvSpeed.setOnClickListener(v -> {
            if (speedList.getVisibility() == View.VISIBLE) {
                setSpeedDialogGone();
            } else {
                speedList.setVisibility(View.VISIBLE);
            }
        });
        if (bottomContainer != null) {
            bottomContainer.addView(tvSpeed, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        speedList = new LinearLayout(context);
        speedList.setOrientation(LinearLayout.VERTICAL);
        speedList.setBackgroundColor(0xCC000000);
        speedList.setVisibility(View.GONE);
        for (float speed : SPEEDS) {
            TextView item = new TextView(context);
            item.setText(speedText(speed));
            item.setTextColor(Color.WHITE);
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(v -> {
                if (mediaInterface != null) {
                    mediaInterface.setSpeed(speed);
                }
                tvSpeed.setText(speedText(speed));
                setSpeedDialogGone();
            });
            speedList.addView(item);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(speedList, params);
    }

    private static String speedText(float speed) {
        return speed == 1.0f ? "倍速" : speed + "X";
    }

    /** Closes the list of speeds. */
    public void setSpeedDialogGone() {
        if (speedList != null) {
            speedList.setVisibility(View.GONE);
        }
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
        super.onStateAutoComplete();
        setSpeedDialogGone();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }
}
