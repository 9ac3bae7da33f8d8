/*
 * Binds each EFileBean to a row by writing its name into the tv_name view; the status view is left
 * as the layout or an earlier binding set it.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.widget.TextView;

import com.rendatro.bean.EFileBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

public class EFileAdapter extends CommonAdapter<EFileBean> {

    private Context context;

    public EFileAdapter(Context context, List<EFileBean> mData, int layoutId){
        super(context, mData, layoutId);
        this.context = context;
    }

    /**
     * Runs for each visible row with a recycled holder, so any view not written here keeps its
     * previous content.
     */
    @Override
    public void convert(ViewHolder holder, EFileBean t, int position) {
        TextView mName = holder.getView(R.id.tv_name);
        TextView mStatus = holder.getView(R.id.tv_status);

        holder.setText(R.id.tv_name, t.getName());

    }

}
