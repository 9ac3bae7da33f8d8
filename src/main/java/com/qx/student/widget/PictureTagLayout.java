/*
 * A touch surface where users place up to six numbered markers on a picture and drag them around.
 * A press either grabs the first marker under the finger in child order or, on empty space, adds a
 * new marker centred on the touch. Moves reposition the grabbed marker through fresh margins, and
 * a short tap on a marker removes all markers. getLocations reports each marker's centre scaled
 * into a 310 by 130 space, ordered by marker number.
 */
package com.qx.student.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.DensityUtils;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Tap tolerance in pixels: a release less than 5 px from the press on both axes counts as a
     * click.
     */
    private static final int CLICKRANGE = 5;
    /**
     * The press position and the grabbed marker's left and top at press time; moveView offsets
     * from these.
     */
    public int startX = 0, startY = 0, startTouchViewLeft = 0, startTouchViewTop = 0;
    private Context context;
    private View touchView, clickView;

    /**
     * This constructor calls init, so the touch listener is registered when the view is
     * built in code.
     */
    public PictureTagLayout(Context context) {
        super(context, null);
        this.context = context;
        init();
    }

    public PictureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void addItem(int touchX, int touchY) {
        // Adding stops once more than five children exist, so at most six markers are placed.
        if (getChildCount() > 5) return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        PictureTagView tagView = new PictureTagView(getContext());
        // Centres the marker on the touch. With a 35 dp marker on a density-2 screen (70 px), a
        // touch at x=200 gives leftMargin 165.
        params.leftMargin = touchX - DensityUtils.dp2px(context, PictureTagView.getViewWidth()) / 2;
        params.topMargin = touchY - DensityUtils.dp2px(context, PictureTagView.getViewHeight()) / 2;
        // Numbered by the count before adding, so labels run 1..n in insertion order, and
        // getLocations uses them as indexes.
        tagView.setText(getChildCount() + 1 + "");
        addView(tagView, params);
    }

    private boolean hasView(int touchX, int touchY) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int leftX = (int) view.getX();
            int topY = (int) view.getY();
            int rightX = view.getRight();
            int bottomY = view.getBottom();
            Rect rect = new Rect(leftX, topY, rightX, bottomY);
            // The first child in index order whose bounds hold the point wins, and bringToFront
            // moves it to the end of the child list.
            if (rect.contains(touchX, touchY)) {
                touchView = view;
                view.bringToFront();
                return true;
            }
        }
        touchView = null;
        return false;
    }

    private void init() {
        setOnTouchListener(this);
    }

    private void moveView(int touchX, int touchY) {
        if (touchView == null) return;
        // A press at (100,100) on a marker at (80,90), moved to (130,110), gives margins
        // (110,100).
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = touchX - startX + startTouchViewLeft;
        params.topMargin = touchY - startY + startTouchViewTop;
        touchView.setLayoutParams(params);
    }

    /**
     * Every child is cast to PictureTagView and indexed by its number, so the layout must hold
     * only markers labelled 1..n.
     */
    public List<String> getLocations() {
        String[] tags = new String[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View touchView = getChildAt(i);
            int left = (int) (touchView.getX() + touchView.getWidth() * 0.5);
            int top = (int) (touchView.getY() + touchView.getHeight() * 0.5);
            // Integer scaling to 310 by 130. A centre of (155,65) in a 620 by 260 view gives
            // "77,32".
            left = left * 310 / getWidth();
            top = top * 130 / getHeight();
            tags[Integer.valueOf(((PictureTagView) touchView).getText().toString()) - 1] = left + "," + top;
        }
        return Arrays.asList(tags);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveView((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_DOWN:
                touchView = null;
                if (clickView != null) clickView = null;
                startX = (int) event.getX();
                startY = (int) event.getY();
                if (hasView(startX, startY)) {
                    startTouchViewLeft = touchView.getLeft();
                    startTouchViewTop = touchView.getTop();
                } else {
                    addItem(startX, startY);
                }
                break;
            case MotionEvent.ACTION_UP:
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // A tap within CLICKRANGE on a grabbed marker removes every marker, not just the
                // tapped one.
                if (touchView != null && Math.abs(touchX - startX) < CLICKRANGE && Math.abs(touchY - startY) < CLICKRANGE) {
                    clickView = touchView;
                    removeAllViews();
                }
                touchView = null;
                break;
        }
        return true;
    }
}
