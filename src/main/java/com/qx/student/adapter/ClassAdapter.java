/*
 * Adapter for class type labels: each label's font size shrinks as its byte length grows, and the
 * row at pos is styled as selected through HomePageNewFragment.setClassText.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.rendatro.bean.ClassTypeBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.fragment.HomePageNewFragment;

import java.util.List;

import viewholder.ViewHolder;

public class ClassAdapter extends CommonAdapter<ClassTypeBean> {

    private Context context;

    //标记当前的位置
    private int pos = 0;

    public ClassAdapter(Context context, List<ClassTypeBean> mList, int itemLayoutId) {
        super(context, mList, itemLayoutId);
        this.context = context;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Only stores the index; the list is not refreshed here.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(ViewHolder viewHolder, ClassTypeBean data, int itemPosition) {
        TextView className = (TextView) viewHolder.getView(R.id.class_name);
        // Length in bytes of the platform default charset, so a multi-byte character counts as
        // several.
        int strLenght = data.getLabel().getBytes().length;

        // 文字较长时缩小字号
        int size = 14;
        if(strLenght > 9){
            // Labels of 9 bytes or fewer stay at 14. Example: 12 bytes gives (11/3) - 2 = 1, so
            // size 13; 15 bytes gives (14/3) - 2 = 2, so size 12.
            size = 14 - ((strLenght-1)/3 - 2);
        }

        if (itemPosition == pos) {
            HomePageNewFragment.setClassText(this.context, className ,true);
        } else {
            HomePageNewFragment.setClassText(this.context, className ,false);
        }

        className.setTextSize(size);
        className.setText(data.getLabel());
    }
}
