/*
 * Shows city search results as name rows separated by divider lines, hiding the divider under the
 * last row.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.SortModelBean;
import com.qx.student.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class SearchCityAdapter extends BaseQuickAdapter<SortModelBean, BaseViewHolder> {

    /**
     * Set to the constructor's data list and read only for the last-row check.
     */
    public List<SortModelBean> mCity;

    public SearchCityAdapter(int layoutResId, @Nullable List<SortModelBean> data) {
        super(layoutResId, data);
        mCity = data;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, SortModelBean bean) {
        TextView nameTV = baseViewHolder.getView(R.id.tv_search_city_name_item);
        View line = baseViewHolder.getView(R.id.search_city_result_line_item);
        // A null label leaves the name text as it was.
        if (null != bean.getLabel()) {
            nameTV.setText(bean.getLabel());
        }
        // the last row has no divider line
        if (baseViewHolder.getAdapterPosition() == (mCity.size() - 1)) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

}
