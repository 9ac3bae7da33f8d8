/*
 * Shows or hides a clear icon as the right compound drawable. A text watcher and focus changes
 * both show it only while the field has focus and text, and onTouchEvent empties the field when a
 * finger lifts over the icon. The icon is kept in mClearDrawable, so it can be removed and put
 * back while the left, top and bottom drawables stay as they are.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.rendatro.R;

/**
 * Edit text with a clear button at its right end: the button shows while the field has focus
 * and text, and a tap on it empties the field. The button is the right compound drawable given in
 * the layout, or a plain one.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the compound drawables is the right one.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_clear);
        }
        // setCompoundDrawables draws only drawables that have bounds, so the icon is given its
        // intrinsic size here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Starts hidden because the field has no focus yet.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The watcher fires only on text changes, so focus changes check length() here themselves.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only on ACTION_UP and only while the icon is showing, so a tap on the empty area
        // does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Total right padding includes the drawable, so an x beyond this point and before the
            // plain right padding lies over the icon.
            int right = getWidth() - getTotalPaddingRight();
            if (event.getX() > right && event.getX() < getWidth() - getPaddingRight()) {
                // setText fires the watcher, which hides the icon now that the text is empty.
                setText("");
            }
        }
        // The event still passes to the base class in every case.
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }
}
