/*
 * Binds each SchoolBean in the given list to a row of the supplied layout, writing only the
 * school's label into its item_school_search text view.
 */
package com.qx.student.adapter;

import android.content.Context;

import com.rendatro.bean.SchoolBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

public class SchoolAdapter extends CommonAdapter<SchoolBean> {
    
    private Context  context ; 
    public SchoolAdapter(Context context, List<SchoolBean> datas,
            int layoutId) {
        super(context, datas, layoutId);
        this.context = context ; 
    }

    @Override
    public void convert(ViewHolder helper,SchoolBean school, int position) {
        
        helper.setText(R.id.item_school_search, school.getLabel());
    }

}
