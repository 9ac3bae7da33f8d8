/*
 * Shows stored search history in a list with a header and two footers, or an empty-state view when
 * there is none. onCreateView keeps the inflater and runs initView and then initData, so the
 * adapter and its backing list exist before the stored records are copied in and the visible view
 * is chosen. Clicking the clear footer wipes the stored records, tells the host activity through
 * RecordListener and switches to the empty state.
 */
package com.qx.student.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;

public class SearchRecordListFragment extends BaseFragment implements
	View.OnClickListener {

	private LayoutInflater mInflater;
	private XListView sListView;
	private LinearLayout noRecord;
	private View header, footer1, footer2;
	private LinearLayout clearRecord;
	private ArrayList<String> hostoryList;
	private SearchHistoryAdapter shAdapter;
	
	private void init(View view) {
		initView(view);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		setStringListData();
		setRecordView();
	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	private void initView(View view) {
		sListView = (XListView) view.findViewById(R.id.fragment_list);
		noRecord=(LinearLayout)view.findViewById(R.id.list_no_item);
		
		header=mInflater.inflate(R.layout.item_search_history_header, sListView, false);
		footer1=mInflater.inflate(R.layout.item_search_record_footer, sListView, false);
		footer2=mInflater.inflate(R.layout.item_list_footer, sListView, false);
		
		clearRecord=(LinearLayout)footer1.findViewById(R.id.search_record_clear);
		
		// The adapter is built over this same list, so filling or clearing the list changes what
		// the adapter shows.
		hostoryList = new ArrayList<String>();
		
		shAdapter=new SearchHistoryAdapter(getActivity(), hostoryList, R.layout.item_serach_history);
	}
	
	private void setRecordView(){
		// The header and footers are added only on the non-empty path, ahead of setAdapter.
		if (hostoryList.size() == 0) {
			noRecord.setVisibility(View.VISIBLE);
			sListView.setVisibility(View.GONE);
		} else {
			noRecord.setVisibility(View.GONE);
			sListView.setVisibility(View.VISIBLE);
			
			sListView.addHeaderView(header);
			sListView.addFooterView(footer1);
			footer2.setBackgroundColor(getResources().getColor(R.color.background));
			sListView.addFooterView(footer2);
			sListView.setDividerHeight(0);
			
			clearRecord.setOnClickListener(this);
			
			sListView.setAdapter(shAdapter);
		}
	}
	
	private void setStringListData() {
		List<String> list = AppPreferences.getSearchRecords(getActivity());

		// Records are copied from last to first, so the last stored entry is listed first: stored
		// [a, b, c] becomes [c, b, a]. A null result leaves the history empty.
		if (list != null) {
			int listSize = list.size();
			while (listSize > 0) {
				hostoryList.add(list.get(listSize - 1).toString());
				listSize--;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.fragment_list, null);
		mInflater=inflater;
		init(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.search_record_clear){
			// The stored records are replaced by null, and the host activity is told to clear; it
			// must implement RecordListener or the cast fails. With the list emptied,
			// setRecordView then shows the empty-state view.
			AppPreferences.saveSearchRecords(getActivity(), null);
			((RecordListener)getActivity()).clearRecord();
			hostoryList.clear();
			setRecordView();
			sListView.removeFooterView(footer1);
		}
	}
	
	//接口
	public interface RecordListener{
		public void clickRecord(int index,String searchKey);
		public void clearRecord();
	}
}
