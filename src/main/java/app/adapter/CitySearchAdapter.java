/*
 * Shows city search results in a BaseQuickAdapter list, writing each item's label and hiding the
 * divider under the final row. The constructor keeps its own reference to the data list, so
 * convert can compare each holder's position against that list's size.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.SortModelBean;
import com.qx.student.R;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CitySearchAdapter extends BaseQuickAdapter<SortModelBean, BaseViewHolder> {
    /**
     * This is the same list object passed to the superclass, so the last-row check reads the size
     * of the list the adapter displays.
     */
    public List<SortModelBean> Cities;

    public CitySearchAdapter(int layoutResId, @Nullable List<SortModelBean> data) {
        super(layoutResId, data);
        this.Cities = data;

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SortModelBean bean) {
        TextView city_name_tv = holder.getView(R.id.tv_search_city_name_item);
        View line = holder.getView(R.id.search_city_result_line_item);
        // When the label is null, setText is skipped and a recycled row keeps the text it showed
        // before.
        if (bean.getLabel() != null)
            city_name_tv.setText(bean.getLabel());
        // With 5 cities, only position 4 hides its line. Every other row sets the line visible
        // again, because views are reused.
        if (holder.getAdapterPosition() == Cities.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
