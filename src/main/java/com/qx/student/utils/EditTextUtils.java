/*
 * Appends an input filter to an EditText that strips CJK ideographs from each edit before it
 * enters the field.
 */
package com.qx.student.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditTextUtils {
    /**
     * Covers U+4E00 to U+9FA5 only, so Chinese punctuation such as full-width commas isn't
     * matched.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * Keeps Chinese characters out of the field, typed or pasted; the field's other filters stay.
     */
    public static void checkInPutNoChinese(Context context, EditText editText) {
        InputFilter noChinese = (source, start, end, dest, dstart, dend) -> {
            CharSequence input = source.subSequence(start, end);
            // Returning null keeps the edit unchanged.
            if (!CHINESE.matcher(input).find()) {
                return null;
            }
            // Pasting "ab中c" inserts "abc".
            return CHINESE.matcher(input).replaceAll("");
        };
        InputFilter[] old = editText.getFilters();
        // Appending instead of replacing keeps, for example, an existing LengthFilter in force.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noChinese;
        editText.setFilters(filters);
    }
}
