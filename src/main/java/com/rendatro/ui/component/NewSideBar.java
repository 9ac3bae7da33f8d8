/*
 * Draws a vertical strip of index letters, each centred in an equal slice of the view's height,
 * and turns finger position into a letter selection. dispatchTouchEvent maps the touch y to a
 * slice index, stores it in selectedIndex and reports it to the listener and the optional hint
 * TextView. onDraw reads selectedIndex to paint that letter white and bold over a red rounded
 * square. setData and setPosition change the letters or the selection from outside and only
 * trigger a redraw, without calling the listener.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendatro.R;

import app.util.DensityUtils;

public class NewSideBar extends View {
    private static final String TAG = "SideBar";
    /**
     * 触摸事件
     */
    public OnTouchingLetterChangedListener touchListener;
    /**
     * 索引字符
     */
    public String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};
    /**
     * Position in letters of the highlighted entry; written by the touch handler and setPosition,
     * read by onDraw.
     */
    public int selectedIndex = 0;
    public Paint textPaint = new Paint();
    /**
     * Optional label that shows the touched letter while a finger is down and is hidden on
     * ACTION_UP; null until setTextView.
     */
    public TextView hintView;
    public Paint indexBgPaint = new Paint();

    public NewSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSideBar(Context context) {
        super(context);
    }

    /**
     * 在view上draw出字母
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            int height = getHeight();
            int width = getWidth();
            // Integer division: a 540 px height with 27 letters gives 20 px slices, and any
            // remainder is left blank at the bottom.
            int singleHeight = height / letters.length;
            for (int i = 0; i < letters.length; i++) {
                // 设置文字画笔
                textPaint.setColor(getResources().getColor(R.color.new_side_bar_text));
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(DensityUtils.dpToPx(getContext(), 9.0F));
                if (i == selectedIndex) {//绘制选中项的圆角背景
                    indexBgPaint.setStyle(Paint.Style.FILL);
                    indexBgPaint.setAntiAlias(true);
                    indexBgPaint.setColor(Color.parseColor("#FF5C5C"));
                    // Centres a 16 dp square on the slice: x is half the width minus 8 dp, y is
                    // the slice middle minus 8 dp.
                    float xIndex = width / 2 - DensityUtils.dpToPx(getContext(), 16.0F) / 2;
                    float yIndex = i * singleHeight + singleHeight / 2 - DensityUtils.dpToPx(getContext(), 16.0F) / 2;
                    RectF rf = new RectF(xIndex, yIndex, DensityUtils.dpToPx(getContext(), 16.0F) + xIndex, DensityUtils.dpToPx(getContext(), 16.0F) + yIndex);
                    canvas.drawRoundRect(rf, DensityUtils.dpToPx(getContext(), 3.0F), DensityUtils.dpToPx(getContext(), 3.0F), indexBgPaint);
                }
                Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
                // 计算文字高度
                float textHeight = (fmi.descent - fmi.ascent) / 2 - fmi.bottom;
                // 计算文字居中的位置
                float xPos = width / 2 - textPaint.measureText(letters[i]) / 2;
                // Adding textHeight to the slice middle puts the baseline below centre, so the
                // glyph sits vertically centred in its slice.
                float yPos = i * singleHeight + singleHeight / 2 + textHeight;

                if (i == selectedIndex) {
                    textPaint.setColor(Color.parseColor("#ffffff"));
                    textPaint.setFakeBoldText(true);
                }
                canvas.drawText(letters[i], xPos, yPos, textPaint);
                // Clears the white colour and fake bold of the selected letter; the loop sets only
                // colour, antialias and size at its top, so without this the bold would carry onto
                // later letters.
                textPaint.reset();
            }
        } catch (Throwable e) {
            // A failure while drawing is logged and the remaining letters for this frame are
            // skipped instead of the exception reaching the framework.
            Log.e(TAG, "绘制异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 监听选择事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchListener;
        // Maps touch y to a slice: y 95 on a 540 px view with 27 letters gives 95/540*27 = 4.75,
        // cast to 4, letter D; results outside 0..length-1 are ignored by the range check below.
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the background and hides the hint but keeps
                // selectedIndex, so the last letter stays highlighted.
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                invalidate();
                if (hintView != null)
                    hintView.setVisibility(View.INVISIBLE);
                break;
            default:
                // Fires on the first touch and when the slice changes, not on every move within one letter.
                if (oldSelectedIndex != c || action == MotionEvent.ACTION_DOWN) {
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[c], c);
                        }
                        if (hintView != null) {
                            hintView.setText(letters[c]);
                            hintView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public void setData(String[] data) {
        // selectedIndex is left as it was; postInvalidate schedules the redraw and can be called
        // off the UI thread.
        this.letters = data;
        postInvalidate();
    }

    /**
     * 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchListener = onTouchingLetterChangedListener;
    }

    /**
     * Selects the first entry equal to position; with no match the selection is unchanged, and the
     * listener is never called.
     */
    public void setPosition(String position) {
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].equals(position)) {
                this.selectedIndex = i;
                this.invalidate();
                break;
            }
        }
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int index);
    }

    /**
     * 设置提示
     */
    public void setTextView(TextView mTextDialog) {
        this.hintView = mTextDialog;
    }

}
