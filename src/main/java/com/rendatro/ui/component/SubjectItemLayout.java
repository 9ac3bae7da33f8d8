/*
 * Stacks subject blocks in a vertical LinearLayout, appending views on each addNavChildText call.
 * Each call adds a styled title and then one inflated row per entry. Blocks appear in the order of
 * the calls.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.bean.KVBean;

import java.util.List;

/**
 * Hours of each exam subject: addNavChildText adds the subject's name, then one row for each of
 * its entries, the key over the value (the rows of AddItemLayout).
 */
public class SubjectItemLayout extends LinearLayout {

    public SubjectItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SubjectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addNavChildText(String subject, List<KVBean> entries) {
        TextView title = new TextView(getContext());
        // 12dp in pixels for this screen's density, so 36px at density 3; the title has no bottom
        // padding, which keeps it close to its first row.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        title.setPadding(pad, pad, pad, 0);
        title.setTextColor(getResources().getColor(R.color.text_dark));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setText(subject);
        addView(title);
        // An empty list leaves the title alone; a null list throws here.
        for (KVBean entry : entries) {
            // With no parent given, the row's root layout parameters are dropped and addView gives
            // it the defaults; the shared layout's image is hidden.
            View row = inflate(getContext(), R.layout.component_additem_item_layout, null);
            row.findViewById(R.id.additem_item_img).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.additem_item_text)).setText(entry.getKey());
            ((TextView) row.findViewById(R.id.additem_item_text2)).setText(entry.getValue());
            addView(row);
        }
    }
}
