/*
 * SMS-code entry built from six framed TextView boxes with a transparent EditText laid over them.
 * The field holds the real text. afterTextChanged copies each character into its box and then
 * notifies the single listener. setEmpty clears the field, and the same watcher then blanks the
 * boxes.
 */
package com.qx.student.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SMS code input: a row of boxes, one digit each. The digits are typed into one invisible field
 * that lies over the boxes, and each box shows its digit. The listener hears every change, and
 * the whole code once every box is filled.
 */
public class LayoutVerificationCodeView extends FrameLayout {

    /**
     * Sets both the number of boxes and the field's length cap; the watcher relies on the two
     * being equal.
     */
    private static final int CODE_LENGTH = 6;

    private final EditText mInput;
    private final LinearLayout mBoxes;
    private OnCodeListener mListener;

    public interface OnCodeListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    public LayoutVerificationCodeView(Context context) {
        this(context, null);
    }

    public LayoutVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoxes = new LinearLayout(context);
        mBoxes.setOrientation(LinearLayout.HORIZONTAL);
        // 44dp is used both as the box height and as the overlay field's height, so the field
        // covers the boxes exactly.
        int size = dp(44);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(0xFF333333);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(dp(1), 0xFFCCCCCC);
            frame.setCornerRadius(dp(4));
            box.setBackground(frame);
            // Zero width with weight 1 splits the row equally among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1f);
            int gap = dp(4);
            lp.setMargins(gap, 0, gap, 0);
            mBoxes.addView(box, lp);
        }
        addView(mBoxes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Replaces the field's filters with a single cap, so the text never has more characters
        // than there are boxes.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // With transparent text, no background and no cursor, only the boxes are visible, while
        // the field still takes taps and keyboard input.
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setBackground(null);
        mInput.setCursorVisible(false);
        // Added after the boxes, so it lies on top and receives the touches.
        addView(mInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Every box is rewritten on each change, so deleting clears the trailing boxes:
                // "123" fills boxes 0 to 2 and blanks 3 to 5.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    ((TextView) mBoxes.getChildAt(i)).setText(
                            i < content.length() ? String.valueOf(content.charAt(i)) : "");
                }
                // onTextChange fires on every change, including clearing to "". onComplete fires
                // on each change that leaves exactly six characters.
                if (mListener != null) {
                    mListener.onTextChange(LayoutVerificationCodeView.this, content);
                    if (content.length() == CODE_LENGTH) {
                        mListener.onComplete(LayoutVerificationCodeView.this, content);
                    }
                }
            }
        });
    }

    /**
     * applyDimension returns a float, and the cast truncates it to whole pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Holds one listener at a time; a later call replaces the earlier one.
     */
    public void setOnCodeFinishListener(OnCodeListener listener) {
        mListener = listener;
    }

    /**
     * Clears every box, ready for a new code.
     */
    public void setEmpty() {
        // Clearing the text runs afterTextChanged, which blanks all the boxes and calls
        // onTextChange with "".
        mInput.setText("");
    }
}
