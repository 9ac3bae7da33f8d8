/*
 * Backs an alphabetically indexed list of schools: each row shows a school name, and the first row
 * of each letter group also shows that group's letter. A section is the char code of the first
 * character of sortLetters, and getPositionForSection scans for the first row whose uppercased
 * first character matches. The list must therefore be sorted with each letter's rows together for
 * each header to appear once. updateListView swaps in a new list and refreshes.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.bean.SchoolInfoBean;

import java.util.List;

public class DrivingSchoolAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Must be non-null before the list asks for its count, since getCount reads its size directly.
	 */
	private List<SchoolInfoBean> list = null;
	private Context mContext;

	public DrivingSchoolAdapter(Context mContext, List<SchoolInfoBean> list) {
	    this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SchoolInfoBean> list) {
	    this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
	    ViewHolder viewHolder = null;
		final SchoolInfoBean mContent = list.get(position);
		// A new row is inflated only when no recycled view is offered; recycled rows get their
		// holder back from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_new_driving_school,
					null);
			viewHolder.cityNameView = (TextView) view.findViewById(R.id.city_name);
			viewHolder.letterView = (TextView) view.findViewById(R.id.character);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Example with sortLetters "A", "A", "B": row 0 has section 65, whose first position is 0,
		// so it shows "A". Row 1 also maps to position 0, so its letter is hidden. Row 2 maps to
		// 'B', first found at 2, so it shows "B".
		final int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) { //当前位置是该分类首字母第一次出现的位置时显示字母
			viewHolder.letterView.setVisibility(View.VISIBLE);
			viewHolder.letterView.setText(mContent.sortLetters);
		} else {
			viewHolder.letterView.setVisibility(View.GONE);
		}

		// Concatenating with "" prints "null" for a missing name instead of throwing.
		viewHolder.cityNameView.setText(""+this.list.get(position).schoolname);

		// The empty listener makes the letter clickable, so taps on the header are consumed and do
		// not select the row.
		viewHolder.letterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		return view;

	}
	
	public static final class ViewHolder {
		public TextView cityNameView;
		public TextView letterView;
	}

	public int getSectionForPosition(int position) {
		// Returns the first character's code unchanged; sortLetters must be non-empty or charAt
		// throws.
		return list.get(position).sortLetters.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first matching row wins; -1 means no row starts with
		// that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).sortLetters;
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
		// The string must contain a non-blank character, or substring throws. For example, "
		// beijing" gives "B" and "3rd" gives "#".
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
