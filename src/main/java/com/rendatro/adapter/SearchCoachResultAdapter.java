/*
 * Adapter for a flat ListView of coach search results in which the whole list forms one group. Row
 * 0 gets a rounded top, the final row a rounded bottom, a single row both, and the rest a white
 * fill. Each row shows name, masked account and licence.
 */
package com.rendatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.bean.SortDrivingCoachBean;

import java.util.List;

import app.util.AppUtils;

public class SearchCoachResultAdapter extends BaseAdapter {
    private List<SortDrivingCoachBean> list = null;
    private Context                    mContext;

    public SearchCoachResultAdapter(Context mContext, List<SortDrivingCoachBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortDrivingCoachBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final SortDrivingCoachBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_result_driving_coach, arg2, false);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.driving_school_name);
            viewHolder.lineView = view.findViewById(R.id.v_line);
            // The holder is kept in the tag so recycled rows skip findViewById; this layout has no
            // header letter.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        boolean isFirstInSection = false;
        boolean isLastInSection = false;
        // Position alone decides the flags: with 4 results, row 0 is first, row 3 is last, and
        // rows 1 and 2 are neither.
        if (position == 0) {
            isFirstInSection = true;
        } else {
            isFirstInSection = false;
        }
        if (position == list.size() - 1) {
            isLastInSection = true;
        } else {
            isLastInSection = false;
        }

        SortDrivingCoachBean item = list.get(position);
        // Blank parts are left out, yet a blank name with an account present still starts the text
        // with a full-width comma.
        StringBuffer buffer = new StringBuffer();
        if (AppUtils.isNotBlank(item.getFullName())) {
            buffer.append(item.getFullName());
        }

        if (AppUtils.isNotBlank(item.getUserAccout()) && item.getUserAccout().length() == 11) {
            buffer.append("，");
            // An 11-character account keeps its first three and last four characters, so
            // 13900001111 shows as 139****1111; accounts of other lengths are omitted.
            buffer.append(item.getUserAccout().substring(0, 3) + "****"
                    + item.getUserAccout().substring(7, 11));
        }
        if (AppUtils.isNotBlank(item.getCarLicense())) {
            buffer.append("，");
            buffer.append(item.getCarLicense());
        }
        String contentStr = buffer.toString();

        viewHolder.nameView.setText(contentStr);
        // Only the last row, or a lone row, hides the divider, so no line is drawn below the
        // group's bottom edge.
        if (isFirstInSection && isLastInSection) {
            viewHolder.nameView.setBackgroundResource(R.drawable.shape_left_right_driving_school);
            viewHolder.lineView.setVisibility(View.GONE);
        } else if (isFirstInSection) {
            viewHolder.nameView.setBackgroundResource(R.drawable.shape_top_left_right_driving_school);
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else if (isLastInSection) {
            viewHolder.nameView.setBackgroundResource(R.drawable.shape_bottom_left_right_driving_school);
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.nameView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return view;

    }

    public static final class ViewHolder {
        public TextView nameView;
        public View     lineView;

    }


}
