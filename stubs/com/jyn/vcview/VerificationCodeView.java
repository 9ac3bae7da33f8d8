// Stand-in for VerificationCodeView (com.jyn.vcview), which no registry serves: a field for a code
// of fixed length (android:maxLength, else 6) that reports each change of the text and the full
// code once it is entered.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * This stub is one plain EditText whose code length comes from its maxLength filter; the library
 * instead draws one box per digit and reads their count from its own XML attribute.
 */
public class VerificationCodeView extends EditText {

    public interface OnCodeFinishListener {
        void onTextChange(android.view.View view, String content);

        void onComplete(android.view.View view, String content);
    }

    private static final int DEFAULT_LENGTH = 6;
    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (codeLength() == Integer.MAX_VALUE) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEFAULT_LENGTH)});
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                String content = s.toString();
                mListener.onTextChange(VerificationCodeView.this, content);
                if (content.length() == codeLength()) {
                    mListener.onComplete(VerificationCodeView.this, content);
                }
            }
        });
    }

    private int codeLength() {
        for (InputFilter f : getFilters()) {
            if (f instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) f).getMax();
            }
        }
        return Integer.MAX_VALUE;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }
}
