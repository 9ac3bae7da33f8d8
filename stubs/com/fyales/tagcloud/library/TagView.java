// Stand-in for TagCloudLayout (com.fyales.tagcloud.library), a locally modified module that no
// registry serves; the view of one tag: its text, highlighted when chosen.
package com.fyales.tagcloud.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class TagView {

    /** convertView reused when it is a tag view, else a new one; shows text, chosen or not. */
    static View bind(Context context, View convertView, String text, boolean chosen) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : create(context);
        tv.setText(text == null ? "" : text);
        tv.setSelected(chosen);
        ((GradientDrawable) tv.getBackground()).setStroke(2, chosen ? Color.parseColor("#FF5A5F") : Color.LTGRAY);
        return tv;
    }

    private static TextView create(Context context) {
        TextView tv = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int h = (int) (12 * density);
        int v = (int) (6 * density);
        tv.setPadding(h, v, h, v);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#FF5A5F"), Color.DKGRAY}));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(14 * density);
        bg.setColor(Color.WHITE);
        tv.setBackground(bg);
        return tv;
    }
}
