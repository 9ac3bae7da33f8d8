/*
 * Binds OrderBean rows to a payment list item, showing the training-type name, the planned time
 * range, the price truncated to whole units with the currency string, and the coach name. Each
 * bind also puts the wave-line image on a software layer.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.OrderBean;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

import app.util.DateUtil;

public class OrderPayAdapter extends CommonAdapter<OrderBean> {
	
	/**
	 * Kept for text and string lookups in convert.
	 */
	private Context context;

	public OrderPayAdapter(Context context, List<OrderBean> list, int layoutId) {
		super(context, list, layoutId);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, OrderBean b, int position) {
		TextView name = (TextView)holder.getView(R.id.payment_order_name);
		ImageView img = (ImageView)holder.getView(R.id.wave_line);
		// Type codes other than 0, 1 and 2 clear the name.
		if(b.getTypeCd() == 0){
			name.setText(context.getText(R.string.subject_two));
		}else if(b .getTypeCd() == 1){
			name.setText(context.getText(R.string.subject_three));				
		}else if(b .getTypeCd() == 2){
			name.setText(context.getText(R.string.sparring));				
		}else{
			name.setText("");
		}
		// The begin string keeps its date part and only its last three characters are dropped, as
		// are the end string's last three; strings shorter than three characters would throw.
		String dateBegin = DateUtil.buildDateTimeString(b.getPlanDate(), b.getBeginHour(), b.getPlanMinutes());
		String dateBegin2 = DateUtil.buildDateTimeString(null, b.getEndHour(), b.getPlanMinutes());
		holder.setText(R.id.payment_order_time, String.format("%s-%s", 
				dateBegin.substring(0, dateBegin.length()-3),
				dateBegin2.substring(0, dateBegin2.length()-3)));
		// The (int) cast truncates, so 120.5 shows as 120 followed by the currency string.
		holder.setText(R.id.payment_order_price, 
				String.format("%s%s", (int)b.getRealPayPrice(),context.getString(R.string.yuan)));
		holder.setText(R.id.payment_order_school, b.getCoachName());
		// The wave-line image is forced onto a software layer on each bind, which needs API level
		// 11, as the TargetApi annotation marks.
		img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

}
