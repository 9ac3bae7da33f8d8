package com.qx.student.widget.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The score ring of the mock exam card: CirclePotProgress, read from the same CircleProgressBar
 * attributes, under the name the mock exam layout uses.
 */
public class CircleProgress extends CirclePotProgress {

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
