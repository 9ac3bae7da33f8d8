/*
 * Shows class-type labels in which one stored position is styled as selected through
 * HomePageNewFragment.setClassText, with the font shrunk for longer labels. setPos changes the
 * selection without refreshing, so callers must trigger a redraw themselves.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.widget.TextView;

import com.rendatro.bean.GearBoxBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.fragment.HomePageNewFragment;

import java.util.List;

import viewholder.ViewHolder;

/***
 * 班制Adapter
 */
public class TypeAdapter extends CommonAdapter<GearBoxBean> {

    //记录选中位置
    private int pos = 0;
    private Context context;


    public TypeAdapter(Context context, List<GearBoxBean> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


    @Override
    public void convert(ViewHolder viewHolder, GearBoxBean bean, int position) {
        TextView tvTitle = (TextView) viewHolder.getView(R.id.class_name);
        int textSize = 14;

        // Label length is measured in default-charset bytes. In UTF-8, each Chinese character
        // takes three bytes.
        int length = bean.getGearboxLabel().getBytes().length;
        if (length > 9) {//超过三个汉字后缩小字号

            // Each extra three bytes beyond nine removes one size step: 12 bytes gives 14 - (11/3
            // - 2) = 13, and 15 bytes gives 14 - (14/3 - 2) = 12. A label of nine bytes or fewer
            // stays at 14.
            textSize = textSize - ((length - 1) / 3 - 2);

        }

        // Both branches call setClassText, so a recycled title always loses any earlier selected
        // styling.
        if (position == pos) {//选中状态
            HomePageNewFragment.setClassText(context, tvTitle, true);

        } else {
            HomePageNewFragment.setClassText(context, tvTitle, false);
        }

        // The size is applied after the selection styling, so it replaces any text size that
        // setClassText might set.
        tvTitle.setTextSize(textSize);

        tvTitle.setText(bean.getGearboxLabel());
    }



}
