/*
 * Shows each hot city as a single text row holding its label; the adapter keeps no state beyond
 * the base data list.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.SortModelBean;
import com.qx.student.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class HotCityAdapter extends BaseQuickAdapter<SortModelBean, BaseViewHolder> {

    public HotCityAdapter(int layoutResId, @Nullable List<SortModelBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SortModelBean item) {
        helper.setText(R.id.hot_Area_city_tv, item.getLabel());
    }
}
