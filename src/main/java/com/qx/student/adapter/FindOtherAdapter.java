/*
 * Fills a grid or list cell with a local tab's label and sets the cell's background from the
 * drawable resource id that the tab carries.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.LocalTabBean;

import java.util.List;

import viewholder.ViewHolder;

public class FindOtherAdapter extends CommonAdapter<LocalTabBean> {

    public FindOtherAdapter(Context context, List<LocalTabBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @TargetApi(11)
    @Override
    public void convert(ViewHolder holder, LocalTabBean tabBean, int i) {
        holder.setText(R.id.tv_name, tabBean.getLabel());
        View iv = holder.getView(R.id.iv_tab);
        // getBackgroundResId must be a valid drawable id. The drawable is resolved from the
        // adapter's context on every bind.
        iv.setBackground(mContext.getResources().getDrawable(tabBean.getBackgroundResId()));
    }
}
