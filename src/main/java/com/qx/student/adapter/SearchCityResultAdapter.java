/*
 * Shows city search results as rows of labels separated by divider lines, with the divider hidden
 * under the final row. cities keeps the list reference passed to the constructor, so convert can
 * compare a row's position with the list's size.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.SortModelBean;
import com.qx.student.R;

import java.util.List;

public class SearchCityResultAdapter extends BaseQuickAdapter<SortModelBean, BaseViewHolder> {
    public List<SortModelBean> cities;

    public SearchCityResultAdapter(int layoutResId, @Nullable List<SortModelBean> data) {
        super(layoutResId, data);
        this.cities = data;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModelBean item) {
        TextView tv = helper.getView(R.id.tv_search_city_name_item);
        View line = helper.getView(R.id.search_city_result_line_item);
        // A null label leaves the row's existing text in place.
        if (item.getLabel() != null) {
            tv.setText(item.getLabel());
        }

        // No divider under the last item
        if (helper.getAdapterPosition() == cities.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            // The divider is shown again explicitly because a recycled holder may come from a row
            // that was last before.
            line.setVisibility(View.VISIBLE);
        }


    }
}
