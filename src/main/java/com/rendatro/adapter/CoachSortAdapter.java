/*
 * Feeds a ListView with coach rows grouped by the first character of each bean's sort letters.
 * getView marks a row as first in its group when it is the earliest row whose upper-cased letter
 * matches. It marks a row as last when it is the final row or the next row's letter differs. From
 * those two flags it shows or hides the header letter and divider and picks one of four
 * backgrounds, so a group draws as one card. Groups only form when equal letters are adjacent in
 * the list.
 */
package com.rendatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.bean.SortDrivingCoachBean;

import java.util.List;

import app.util.AppUtils;

public class CoachSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortDrivingCoachBean> list = null;
    private Context                mContext;

    public CoachSortAdapter(Context mContext, List<SortDrivingCoachBean> list) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_new_driving_coach, arg2, false);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.driving_school_name);
            viewHolder.letterView = (TextView) view
                    .findViewById(R.id.character);
            viewHolder.lineView = view.findViewById(R.id.v_line);
            // The holder rides in the view's tag, so a recycled row skips the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The section is the char code of the first sort letter; for example, 'B' gives 66.
        int section = getSectionForPosition(position);

        boolean isFirstInSection = false;
        boolean isLastInSection = false;
        //titleBar
        if (position == getPositionForSection(section)) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterView.setText(mContent.getSortLetters());
            isFirstInSection = true;
        } else {
            viewHolder.letterView.setVisibility(View.GONE);
            isFirstInSection = false;
        }
        // The size check comes first so that, on the last row, short-circuiting stops
        // getSectionForPosition(position + 1) from reading past the end of the list.
        if (position == list.size() - 1 || section != getSectionForPosition(position + 1)) {
            isLastInSection = true;
        } else {
            isLastInSection = false;
        }

        SortDrivingCoachBean item = list.get(position);
        // Builds text such as name, masked account and licence joined by full-width commas. Blank
        // parts are skipped, but a blank name with an account present still leaves a leading
        // comma.
        StringBuffer buffer = new StringBuffer();
        if (AppUtils.isNotBlank(item.getFullName())) {
            buffer.append(item.getFullName());
        }

        if (AppUtils.isNotBlank(item.getUserAccout()) && item.getUserAccout().length() == 11) {
            buffer.append("，");
            // Only 11-character accounts are shown, keeping the first three and last four
            // characters: 13812345678 becomes 138****5678.
            buffer.append(item.getUserAccout().substring(0, 3) + "****"
                    + item.getUserAccout().substring(7, 11));
        }
        if (AppUtils.isNotBlank(item.getCarLicense())) {
            buffer.append("，");
            buffer.append(item.getCarLicense());
        }
        String contentStr = buffer.toString();

        viewHolder.nameView.setText(contentStr);
        // Giving the header a listener makes it clickable, so taps on the letter end in this empty
        // handler.
        viewHolder.letterView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
            }
        });
        // Four cases. A one-row group gets both rounded ends and no divider. A group's first row
        // gets a rounded top with a divider, and its last row a rounded bottom without one. Middle
        // rows get a plain white fill with a divider.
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
        public TextView letterView;
        public TextView nameView;
        public View     lineView;

    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // An empty sort-letters string makes charAt(0) throw StringIndexOutOfBoundsException.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, comparing each upper-cased first character with the section;
        // returns -1 when none matches. It runs once per getView, so each row costs O(n).
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Trims the string, takes its first character and upper-cases it. It returns that letter
        // if it is A to Z and '#' otherwise, so 'b' gives 'B' and '9' gives '#'. A string that is
        // empty after trimming makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }


    @Override
    public Object[] getSections() {
        return null;
    }
}
