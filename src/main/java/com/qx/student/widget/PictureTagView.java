/*
 * A fixed-size numbered marker placed by PictureTagLayout. It inflates its layout into itself and
 * exposes the label text, which the parent uses both as the shown number and as the marker's
 * index.
 */
package com.qx.student.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.student.R;

public class PictureTagView extends RelativeLayout {
    /**
     * Size in dp; PictureTagLayout converts it to pixels to centre a new marker on the touch
     * point.
     */
    private static final int ViewHeight = 35;
    private static final int ViewWidth = 35;
    private Context context;
    private View loTag;
    private TextView tvPictureTagLabel;

    public PictureTagView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public static int getViewHeight() {
        return ViewHeight;
    }

    public static int getViewWidth() {
        return ViewWidth;
    }

    /**
     * PictureTagLayout.getLocations parses this text as an integer index.
     */
    public CharSequence getText() {
        return tvPictureTagLabel.getText();
    }

    public void initViews() {
        // With attachToRoot true, the inflated content sits directly under this RelativeLayout.
        LayoutInflater.from(this.context).inflate(R.layout.picturetagview, this, true);
        tvPictureTagLabel = findViewById(R.id.tvPictureTagLabel);
        loTag = findViewById(R.id.loTag);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View view = (View) this.getParent();
        int parentWidth = view.getWidth();
        int width = this.getWidth();
    }

    public void setText(String text) {
        tvPictureTagLabel.setText(text);
    }
}
