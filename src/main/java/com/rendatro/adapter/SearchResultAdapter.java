/*
 * Feeds a ListView with driving-school search results, showing each school's name in a row whose
 * background shape depends on whether the row is first, last, both or neither. The caller passes a
 * list at construction and can swap it later through updateListView, which makes the list view
 * redraw. getView reuses row views through a holder kept in the view's tag, so every branch sets
 * both the background and the divider visibility that a recycled row may still carry.
 */
package com.rendatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.bean.SortDrivingSchoolBean;

import java.util.List;

/**
 * @描述：用于查找某一驾校的适配器
 */
public class SearchResultAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, not copied, so the caller's later edits appear once the view redraws; a
	 * null list counts as zero rows.
	 */
	private List<SortDrivingSchoolBean> list = null;
	
	public SearchResultAdapter(Context mContext, List<SortDrivingSchoolBean> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortDrivingSchoolBean> list){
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
		// Ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		SearchResultViewHolder searchResultViewHolder;
		SortDrivingSchoolBean mContent = list.get(position);

		boolean isVisiableForTop = false;
		boolean isVisiableForbottom = false;

		if (position == 0) {
			isVisiableForTop = true;
		}
		if (position == list.size() - 1) {
			isVisiableForbottom = true;
		}

		if (view == null) {
			searchResultViewHolder = new SearchResultViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_result_driving_school, arg2, false);
			searchResultViewHolder.schoolName = (TextView) view.findViewById(R.id.driving_school_name);
			searchResultViewHolder.divider = view.findViewById(R.id.v_line);
			view.setTag(searchResultViewHolder);
		} else {
			searchResultViewHolder = (SearchResultViewHolder) view.getTag();
		}
		searchResultViewHolder.schoolName.setText(list.get(position).getSchoolName());

		// With 3 rows, row 0 gets the top-rounded shape with its divider shown, row 1 a plain
		// white background with divider, and row 2 the bottom-rounded shape with no divider; a
		// single row is both first and last, so it gets the shape rounded at both ends and no
		// divider.
		if (isVisiableForTop && isVisiableForbottom) {
			searchResultViewHolder.schoolName.setBackgroundResource(R.drawable.shape_left_right_driving_school);
			searchResultViewHolder.divider.setVisibility(View.GONE);
		} else if (isVisiableForTop) {
			searchResultViewHolder.schoolName.setBackgroundResource(R.drawable.shape_top_left_right_driving_school);
			searchResultViewHolder.divider.setVisibility(View.VISIBLE);
		} else if (isVisiableForbottom) {
			searchResultViewHolder.schoolName.setBackgroundResource(R.drawable.shape_bottom_left_right_driving_school);
			searchResultViewHolder.divider.setVisibility(View.GONE);
		}else {
			searchResultViewHolder.schoolName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			searchResultViewHolder.divider.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public static final class SearchResultViewHolder {
		public TextView schoolName;
		public View divider;
	}
}
