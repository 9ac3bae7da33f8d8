package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index under the name the school list uses: NewSideBar, with its letters, hint view,
 * data and OnTouchingLetterChangedListener.
 */
public class SideBar extends NewSideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
