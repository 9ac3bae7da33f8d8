/*
 * Lists labelled items grouped by their sort letters, showing a letter header only on the first
 * row of each group, and implements SectionIndexer with sections identified by a character code.
 * getView asks getSectionForPosition for the row's section, then getPositionForSection for the
 * first row of that section, and shows the header only when the two positions match. Because a
 * header appears only where a letter first occurs, each group sits under its header only when the
 * list is already ordered by letter. The list is held by reference and replaced through
 * updateListView, which triggers a redraw.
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
import com.rendatro.bean.SortModelBean;

import java.util.List;

/**
 * @描述：按首字母分组显示列表的适配器
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModelBean> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModelBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModelBean> list) {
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
		SortViewHolder sortViewHolder;
		SortModelBean mContent = list.get(position);
		if (view == null) {
			sortViewHolder = new SortViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_citylist, null);
			sortViewHolder.cityName = (TextView) view.findViewById(R.id.city_name);
			sortViewHolder.letterHeader = (TextView) view.findViewById(R.id.character);
			view.setTag(sortViewHolder);
		} else {
			sortViewHolder = (SortViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			sortViewHolder.letterHeader.setVisibility(View.VISIBLE);
			sortViewHolder.letterHeader.setText(mContent.getSortLetters());
		} else {
			// A recycled row may still show a header from an earlier position, so it is hidden
			// here explicitly.
			sortViewHolder.letterHeader.setVisibility(View.GONE);
		}
		sortViewHolder.cityName.setText(this.list.get(position).getLabel());

		sortViewHolder.letterHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The section is the char value of the first sort letter, so "B" gives 66; an empty
		// sort-letter string throws here.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, run once per drawn row, so cost grows with list size; returns
		// -1 when no row's uppercased first letter matches.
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
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Object[] getSections() {
		return null;
	}

	public static final class SortViewHolder {
		public TextView letterHeader;
		public TextView cityName;
	}
}
