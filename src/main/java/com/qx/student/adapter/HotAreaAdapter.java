/*
 * Binds each SortModelBean to a row by writing its label into the city text view; nothing else on
 * the row changes.
 */
package com.qx.student.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.SortModelBean;
import com.qx.student.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class HotAreaAdapter extends BaseQuickAdapter<SortModelBean, BaseViewHolder> {

    public HotAreaAdapter(int layoutResId, @Nullable List<SortModelBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SortModelBean item) {
        holder.setText(R.id.hot_Area_city_tv, item.getLabel());

    }

}
