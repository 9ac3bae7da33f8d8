/*
 * Adds a play-speed control to MyJzvdStd. init puts a speed label into the bottom bar and a hidden
 * vertical list of SPEEDS over the player's right side. Tapping the label shows or hides the list.
 * Tapping an entry goes through setSpeed, which stores the value, passes it to mediaInterface when
 * there is one, relabels the button and hides the list. onStatePlaying passes the stored value
 * again each time playing begins.
 */
package com.qx.student.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The course video player: MyJzvdStd with a speed button in its bottom bar. The button opens a
 * list of play speeds at the right edge; picking one sets it on the playing media.
 */
public class VideoJzvdStd extends MyJzvdStd {

    /**
     * Declares nothing of its own; it gives callers the parent's completion listener under this
     * class's name.
     */
    public interface OnPlayCompleteListener extends MyJzvdStd.OnPlayCompleteListener {
    }

    /**
     * The list shows these values in this order, from top to bottom.
     */
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    /** The speed button, hidden until the screen shows it. */
    public TextView tvSpeed;
    /** The bottom control bar. */
    public ViewGroup llLayoutBottom;
    private LinearLayout speedDialog;
    /**
     * 1.0 stands for normal speed; onStatePlaying re-sends only other values.
     */
    private float speed = 1.0f;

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
        tvSpeed.setText("倍速");
        tvSpeed.setTextColor(Color.WHITE);
        tvSpeed.setGravity(Gravity.CENTER);
        // 8dp in pixels, truncated; at density 2.0 this is 16px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tvSpeed.setPadding(pad, 0, pad, 0);
        tvSpeed.setVisibility(View.GONE);
        // The lambda reads speedDialog at click time, and init has assigned it by then, lower
        // down.
        tvSpeed.setOnClickListener(v -> speedDialog.setVisibility(
                speedDialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        if (bottomContainer != null) {
            // Inserts the label just before the bar's last child: with 4 children it goes to index
            // 3, and with none Math.max keeps the index at 0.
            bottomContainer.addView(tvSpeed, Math.max(0, bottomContainer.getChildCount() - 1),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        speedDialog = new LinearLayout(context);
        speedDialog.setOrientation(LinearLayout.VERTICAL);
        speedDialog.setBackgroundColor(Color.parseColor("#CC000000"));
        speedDialog.setVisibility(View.GONE);
        for (final float s : SPEEDS) {
            TextView item = new TextView(context);
            // The label is the float's own text, so 0.75 gives "0.75X" and 2.0 gives "2.0X".
            item.setText(s + "X");
            item.setTextColor(Color.WHITE);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(v -> setSpeed(s));
            speedDialog.addView(item);
        }
        // Added last, so it draws above the player's earlier children, at the right edge and
        // centred vertically.
        addView(speedDialog, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private void setSpeed(float s) {
        speed = s;
        if (mediaInterface != null) {
            mediaInterface.setSpeed(s);
        }
        // Only normal speed gets the default label back; 1.5 shows "1.5X".
        tvSpeed.setText(s == 1.0f ? "倍速" : s + "X");
        setSpeedDialogGone();
    }

    /** Keeps the chosen speed when a new video starts playing. */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Runs after super so that the stored speed is sent after the parent has handled the
        // playing state.
        if (speed != 1.0f && mediaInterface != null) {
            mediaInterface.setSpeed(speed);
        }
    }

    /**
     * The null check covers calls made before init has built the list.
     */
    public void setSpeedDialogGone() {
        if (speedDialog != null) {
            speedDialog.setVisibility(View.GONE);
        }
    }
}
