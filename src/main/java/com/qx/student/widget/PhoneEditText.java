/*
 * Groups a phone number as 3, 4 and 4 digits while the user types, and reports the number without
 * spaces, with the focus state, to one listener. A TextWatcher rewrites the whole text after each
 * edit, using a flag so its own replace does not run the formatting again. It then puts the cursor
 * back behind the same count of digits. Focus changes report through the same listener.
 */
package com.qx.student.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Phone number field that shows the number grouped as 3-4-4 ("138 0013 8000"). getPhoneText
 * gives it without the spaces, and the listener hears the number and the focus on every change.
 */
public class PhoneEditText extends AppCompatEditText {

    /**
     * Digit count of a full number; the length filter adds room for the two group spaces.
     */
    private static final int PHONE_DIGITS = 11;

    private OnPhoneEditTextChangeListener mListener;
    /**
     * True only while afterTextChanged replaces the text itself, so the nested callback that the
     * replace triggers returns at once and fires no listener.
     */
    private boolean mFormatting;

    public interface OnPhoneEditTextChangeListener {
        void onTextChange(String phone, boolean hasFocus);
    }

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 11 digits and the two spaces between the groups.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_DIGITS + 2)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Leaves text that is already grouped right as it is, which also ends the cycle
                // after one rewrite.
                if (!formatted.contentEquals(s)) {
                    // Keeps the cursor after the same number of digits as before.
                    int end = getSelectionEnd();
                    // A negative end means no selection. For example, typing '4' after "138" gives
                    // "1384" with the cursor at 4, so 4 digits; formatted as "138 4", the cursor
                    // goes to 5.
                    int digitsBefore = end < 0 ? 0 : s.subSequence(0, end).toString().replace(" ", "").length();
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mFormatting = false;
                    setSelection(cursorAfterDigits(formatted, digitsBefore));
                }
                if (mListener != null) {
                    // Fires after every edit that reaches here, including edits that needed no
                    // regrouping.
                    mListener.onTextChange(getPhoneText(), hasFocus());
                }
            }
        });
    }

    /** "13800138000" and "138 00138 000" both give "138 0013 8000". */
    static String format(String text) {
        // Drops any existing spaces first, so any grouping is accepted. It then puts a space
        // before digit indexes 3 and 7; up to 3 digits gain no space, and empty text stays empty.
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Returns the index at which the given count of non-space characters has been passed. A count
     * of 0 gives 0, and reaching the count on a space gives the index before that space. A count
     * at or past the last digit gives the length.
     */
    private static int cursorAfterDigits(String formatted, int digits) {
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (seen == digits) {
                return i;
            }
            if (formatted.charAt(i) != ' ') {
                seen++;
            }
        }
        return formatted.length();
    }

    /**
     * The number as typed, without the grouping spaces.
     */
    public String getPhoneText() {
        // Empty rather than null when there is no text.
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnPhoneEditTextChangeListener(OnPhoneEditTextChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mListener != null) {
            // Passes the focus value it received, so the listener hears both gaining and losing
            // focus.
            mListener.onTextChange(getPhoneText(), focused);
        }
    }
}
