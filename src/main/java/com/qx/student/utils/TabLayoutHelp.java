/*
 * Switches a TabLayout between fixed and scrollable mode by comparing the summed natural width of
 * its children with the full screen width.
 */
package com.qx.student.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.qx.student.MyApplication;

public class TabLayoutHelp {

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so each child reports its unconstrained width in px;
     * the sum is compared with the screen width, not with the TabLayout's own width.
     */
    private static int calculateTabWidth(TabLayout tabLayout) {

        int tabWidthSum = 0; // px
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.measure(0, 0);
            int tabWidth = tab.getMeasuredWidth();
            tabWidthSum += tabWidth;
        }
        return tabWidthSum;
    }

    /**
     * 根据计算的最小tab宽度是否大于屏幕宽度，使得tablayout在不超过屏幕宽度时填充满
     */
    public static void dynamicSetTabLayoutMode(TabLayout tabLayout) {
        int tabWidth = calculateTabWidth(tabLayout);

        // A total exactly equal to the screen width still gets MODE_FIXED; one pixel more gives
        // MODE_SCROLLABLE.
        if (tabWidth <= getScreenWith()) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    public static int getScreenWith() {
        Context context = MyApplication.getInstance2();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
