/*
 * Fluent builder over one SpannableStringBuilder. append first flushes the held text with the
 * styles recorded so far, then holds the new text. The setters only record style fields. create
 * flushes the last held piece and returns the builder itself. Setters called before the first
 * append style that first piece, because the flush does nothing while no text is held. For
 * example, append("Price ").append("99").setBold().create() leaves 0..6 plain and 6..8 bold.
 */
package com.qx.student.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each setter styles the text of the last append.
 */
public class SpanUtils {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private CharSequence mText;
    private int mForegroundColor;
    private boolean hasForegroundColor;
    /**
     * -1 means no size span; any other value is applied as it stands.
     */
    private int mFontSize = -1;
    private boolean mFontSizeIsDp;
    private boolean isBold;
    private ClickableSpan mClickSpan;

    public SpanUtils append(CharSequence text) {
        apply();
        mText = text;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        mForegroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    /**
     * size is in dp when isDp is true, else in pixels.
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        mFontSize = size;
        mFontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setBold() {
        isBold = true;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        mClickSpan = clickSpan;
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        return mBuilder;
    }

    /**
     * The span range is exactly the piece just appended, from the builder's old length to its new
     * one.
     */
    private void apply() {
        if (mText == null) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(mText);
        int end = mBuilder.length();
        // Exclusive at both ends, so text added later next to this piece doesn't take its styles.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (hasForegroundColor) {
            mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
        }
        if (mFontSize != -1) {
            mBuilder.setSpan(new AbsoluteSizeSpan(mFontSize, mFontSizeIsDp), start, end, flag);
        }
        if (isBold) {
            mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (mClickSpan != null) {
            mBuilder.setSpan(mClickSpan, start, end, flag);
        }
        // The reset keeps each piece's styles its own. mForegroundColor and mFontSizeIsDp are left
        // as they are, but they are only read together with their flag or a size that has been set
        // again.
        mText = null;
        hasForegroundColor = false;
        mFontSize = -1;
        isBold = false;
        mClickSpan = null;
    }
}
