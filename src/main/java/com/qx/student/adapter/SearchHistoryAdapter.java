/*
 * Binds saved search records, each stored as a single string, to rows showing the search text and
 * a label for its kind. Tapping a row passes the kind and text to the hosting context as a
 * SearchRecordListFragment.RecordListener.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.fragment.SearchRecordListFragment;

import java.util.List;

import viewholder.ViewHolder;

public class SearchHistoryAdapter extends CommonAdapter<String> {

	public SearchHistoryAdapter(Context context, List<String> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	public void convert(ViewHolder helper, final String item, int position) {
		
		LinearLayout  layout = (LinearLayout ) helper.getView(R.id.search_history_layout);
		
		// first character is the record type, the rest is the search text
		final int type = Integer.parseInt(item.substring(0,1));
		// Example: "1abc" gives type 1 and text "abc". The string must be non-empty and start with
		// a digit, or parseInt or substring throws.
		helper.setText(R.id.search_history_text,item.substring(1,item.length()));
		// 0 labels the row as driving school, and every other number as coach.
		if(type == 0 ){
		    helper.setText(R.id.search_history_type,mContext.getString(R.string.driving_school));
		}else{
			helper.setText(R.id.search_history_type,mContext.getString(R.string.coach));
		}
		
		
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context given to the adapter must implement RecordListener, or this cast
				// throws ClassCastException on click.
				SearchRecordListFragment.RecordListener listener = 
						(SearchRecordListFragment.RecordListener) mContext;
				listener.clickRecord(type, item.substring(1,item.length()));
				
			}
		});
	}

}
