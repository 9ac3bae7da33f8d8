/*
 * Binds each OrderBean of an order list to a row view, picking the status icon, which action
 * buttons show and where their clicks lead from the tab index the adapter holds. The constructor
 * and setOrderData supply that tab plus three values that convert reads for every row: saoTime in
 * seconds, canCancelTime in hours and the isForcedSign flag. In tab 1 convert compares the current
 * time with windows built around the planned start to choose between cancel, scan-to-sign and
 * apply-sign actions, while tabs 2, 3 and 4 set up evaluation, completed and cancel-reason rows.
 * Every row also gets a continue-booking link and the coach photo. Click handlers cast the
 * adapter's context to Activity, so the adapter must be built with an Activity context.
 */
package com.qx.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.ConfigBean;
import com.rendatro.bean.OrderBean;
import com.rendatro.bean.StudentCouponBean;
import com.qx.student.R;
import com.qx.student.activity.student.AppointmentActivity;
import com.qx.student.activity.student.CoachDefaultActivity;
import com.qx.student.activity.student.EvaluationActivity;
import com.qx.student.activity.student.OrderCancelActivity;
import com.qx.student.activity.student.OrderOtherReasonActivity;
import com.qx.student.activity.student.ScanCodeActivity;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.util.BitmapUtils2;
import app.util.AppPreferences;
import app.util.DateUtil;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends CommonAdapter<OrderBean> {

	/**
	 * Selects the branch in convert; only 1 to 4 have cases, and any other value leaves the status
	 * and operation views untouched.
	 */
	private int mTabPosition;
	/**
	 * Seconds on each side of the planned start: added it gives the scan deadline, subtracted it
	 * gives the earliest sign-in time; also forwarded to ScanCodeActivity.
	 */
	public int saoTime;
	/**
	 * Hours before the planned start from which the cancel button is no longer offered.
	 */
	public int canCancelTime;
	/**
	 * Tab 1 compares this with "Y" and "N" once the lesson has started; any other value changes
	 * neither the scan nor the operation view there, and a null value would throw on equals.
	 */
	public String isForcedSign;
	/**
	 * School config read once in the constructor; null when AppConfig.appConfig was null then, in
	 * which case tab 2 skips the evaluation tips entirely.
	 */
	private ConfigBean configBean;

	/**
	 * Timing values start at 0 and the sign flag empty until setOrderData supplies them; with
	 * saoTime 0 the sign-in window opens exactly at the planned start.
	 */
	public OrderAdapter(Context context, List<OrderBean> list, int layoutId,int tabPosition) {
		super(context, list, layoutId);
		this.saoTime = 0;
		this.canCancelTime = 0;
		this.isForcedSign = "";
		this.mTabPosition = 0;
		this.mTabPosition = tabPosition;
		// The global config is not re-read later, so a config loaded after construction is not
		// seen by this adapter.
		if(AppConfig.appConfig!=null){
			this.configBean = AppConfig.appConfig.getBsSchoolCfg();
		}
	}

	/**
	 * Replaces the settings every row depends on and rebinds the visible rows through
	 * notifyDataSetChanged; isForcedSign must not be null if a tab-1 row past its start is bound.
	 */
	public void setOrderData(int tabPosition, int saoTime, int canCancelTime, String isForcedSign){
		this.mTabPosition = tabPosition;
		this.saoTime = saoTime;
		this.canCancelTime = canCancelTime;
		this.isForcedSign = isForcedSign;
		this.notifyDataSetChanged();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, final OrderBean order,final int position) {
		// Lesson start and end; both use planMinutes, so the end has the same minute as the start
		// and only the hour differs.
		Date d1 =DateUtil.parseDateAtTime(order.getPlanDate(),order.getBeginHour(), order.getPlanMinutes());
		Date d2 =DateUtil.parseDateAtTime(order.getPlanDate(),order.getEndHour(), order.getPlanMinutes());
		
		holder.setText(R.id.order_name, order.getCoachName())
				.setText(R.id.order_time, order.getCreateDate())
				;
		// The begin string loses its first five and last three characters and the end string its
		// last three, joined by a hyphen; strings shorter than that would throw
		// StringIndexOutOfBoundsException.
		String dateBegin = DateUtil.buildDateTimeString(order.getPlanDate(), order.getBeginHour(), order.getPlanMinutes());
		String dateBegin2 = DateUtil.buildDateTimeString(null, order.getEndHour(), order.getPlanMinutes());
		// The (int) cast truncates the price, so 99.9 shows as 99元.
		holder.setText(R.id.order_appointment_time,
				String.format("%s-%s", dateBegin.substring(5, dateBegin.length()-3),dateBegin2.substring(0, dateBegin2.length()-3)))
				.setText(R.id.order_amount, String.format("%s元",(int)order.getRealPayPrice()));
		//训练类型
		String typeCode = String.valueOf(order.getTypeCd());
		// Codes other than 0, 1 and 2 clear the type text.
		if(typeCode.equals("0")){
			holder.setText(R.id.order_type, mContext.getResources().getString(R.string.subject_two));
		}else if(typeCode.equals("1")){
			holder.setText(R.id.order_type, mContext.getResources().getString(R.string.subject_three));
		}else if(typeCode.equals("2")){
			holder.setText(R.id.order_type, mContext.getResources().getString(R.string.sparring));
		}else{
			holder.setText(R.id.order_type, "");
		}
		
		// Pay account types other than 5, 4, 2 and 6 leave the icon as the view last held it.
		ImageView order_amount_img = (ImageView) holder.getView(
				R.id.order_amount_img);
		//付款方式图标：支付宝、微信、培训券、免支付
		if(order.getPayAccoutType()==5){
			order_amount_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_mianzhifu));
		}else if(order.getPayAccoutType() ==4){
			order_amount_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_peixunquan));
		}else if(order.getPayAccoutType() ==2){
			order_amount_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_zhifubao));
		}else if(order.getPayAccoutType() ==6){
			order_amount_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_weixinzhifu));
		}
		
		final TextView operationView = (TextView) holder.getView(R.id.order_operation);
		final ImageView scanCodeView = (ImageView) holder.getView(R.id.order_scancode);
		ImageView statusView = (ImageView) holder.getView(R.id.order_status);
		//评价提示、下划线
		TextView evaluateTipsView = (TextView) holder.getView(R.id.order_evaluate_tips);
		View evaluateTipsLine = holder.getView(R.id.order_evaluate_tips_line);
		
        // Only tabs 1 to 4 are handled; the continue link and header image below are set for every
        // tab.
        switch(mTabPosition)
        {
        case 1://未完成
        	// The current time is read on each bind, so the shown actions only change when the row
        	// is rebound.
        	Calendar now = Calendar.getInstance();
        	Calendar dateNeedScan = Calendar.getInstance();
        	Calendar dateCantCancel = Calendar.getInstance();
        	Calendar signLastTime = Calendar.getInstance();
        	Calendar beginTime = Calendar.getInstance();
        	Calendar endTime = Calendar.getInstance();
        	
        	dateNeedScan.setTime(d1);
        	dateCantCancel.setTime(d1);
        	signLastTime.setTime(d1);
        	beginTime.setTime(d1);
        	endTime.setTime(d2);
        	// Example with saoTime 1800, canCancelTime 2 and a start at 10:00: scan deadline
        	// 10:30, cancel cutoff 08:00, sign-in opens 09:30.
        	dateNeedScan.add(Calendar.SECOND, saoTime);
        	dateCantCancel.add(Calendar.HOUR_OF_DAY,-canCancelTime); //订单无法取消的时间
        	signLastTime.add(Calendar.SECOND,-saoTime);
        	
        	// Calendar.compareTo yields -1, 0 or 1, so each result reads as before, equal to or
        	// after the matching moment.
        	int re1 = now.compareTo(dateNeedScan);//1：已过扫码签到截止时间，0:重合,-1:之前
        	int re2 = now.compareTo(dateCantCancel);//re2=1:订单无法取消，-1:可以取消
        	int reSign = now.compareTo(signLastTime);//1：已到可签到时间，0:重合,-1:尚未到签到时间
        	int beginTimeCom = now.compareTo(beginTime);//1：培训进行中，0:重合,-1:培训未开始
        	int endTimeCom = now.compareTo(endTime);//1：培训已结束，0:重合,-1:培训未结束
        	// Until the start the row shows the waiting-to-learn icon, from the start on the
        	// learning icon; the signed-in and expired branches below may overwrite it.
        	if(beginTimeCom <0){//培训未开始
        		
        		holder.setImageDrawable(R.id.order_status, mContext.getResources().getDrawable(R.drawable.order_daixuexi));
        	}else{
        		holder.setImageDrawable(R.id.order_status, mContext.getResources().getDrawable(R.drawable.order_xuexizhong));
        	}
        	//免支付的订单，付款方式不显示
        	if(order.getPayMode()!=4){
        		holder.getView(R.id.order_amount_img).setVisibility(View.VISIBLE);
        	}else{
        		
        		holder.getView(R.id.order_amount_img).setVisibility(View.INVISIBLE);
        	}
        	//状态1,未开始
        	scanCodeView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_erweima));
        	// Signed-in status is checked before the cancel window, so a signed-in order never
        	// offers cancel even before the cutoff.
        	if(order.getOrderStatus() ==4){//订单已签到
        		scanCodeView.setVisibility(View.VISIBLE);
        		scanCodeView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_yiqiandao));
        		// An empty listener replaces any scan listener a recycled row may carry, so
        		// tapping the signed-in icon does nothing.
        		scanCodeView.setOnClickListener(new OnClickListener(){
        			@Override
        			public void onClick(View v){
        			}
        		});
        		holder.getView(R.id.order_operation).setVisibility(View.INVISIBLE);
        		statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_xuexizhong));
        		// Pay mode 4 orders switch to the awaiting-payment icon only once the lesson end
        		// has passed.
        		if(order.getPayMode() ==4 && endTimeCom>0){//签到后培训结束需要付款
        			statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_daifukuang));
        		}
        	}else if(re2<0){//取消订单
        		// Strictly before the cutoff cancel is the only action; at exactly the cutoff (re2
        		// == 0) the sign branch runs instead.
        		operationView.setVisibility(View.VISIBLE);
        		operationView.setText("取消订单");
        		operationView.setOnClickListener(new OnClickListener(){
        			@Override
        			public void onClick(View v){
        				// Type code "2" plus the row and tab positions go to the cancel screen,
        				// started with request code 1.
        				Intent intent = new Intent(mContext, OrderCancelActivity.class);
        				intent.putExtra("typeCd", "2");
        				intent.putExtra("rltId", String.valueOf(order.getRltId()));
        				intent.putExtra("position", position);
        				intent.putExtra("tabPosition", mTabPosition);
        				((Activity) mContext).startActivityForResult(intent,1);
        			}
        		});
        		scanCodeView.setVisibility(View.INVISIBLE);
        	}else{
        		if(reSign<0){//未到签到时间，不显示签到扫码按钮和申请签到
               	 // Before start minus saoTime neither the scan button nor the apply-sign button
               	 // shows; with the example values that is before 09:30.
               	 scanCodeView.setVisibility(View.INVISIBLE);
                 operationView.setVisibility(View.INVISIBLE);
           	    }else{
           		   	// Between sign-in opening and the start only the scan button shows; with the
           		   	// example values, 09:30 up to 10:00.
           		   	if(beginTimeCom<0){//学习未开始，显示扫码签到按钮
           		   		scanCodeView.setVisibility(View.VISIBLE);
  						operationView.setVisibility(View.INVISIBLE);
           		   	}else{//学习开始显示申请签到按钮
           		   		// Forced sign keeps the scan button until start plus saoTime, then swaps
           		   		// to apply-sign and the expired icon; with the example values, at 10:15
           		   		// scan shows and from 10:30 (re1 == 0) apply-sign shows.
           		   		if(isForcedSign.equals("Y")){//强制签到，根据二维码签到时间来决定是否显示扫码按钮和申请签到
           		   			if(re1<0 ){//未达到规定时间，不显示申请签到按钮
               	 		   		scanCodeView.setVisibility(View.VISIBLE);
		               	 	    operationView.setVisibility(View.INVISIBLE);
		               	 	    
		               	 	}else{//达到规定时间,显示申请签到按钮
		               	 		scanCodeView.setVisibility(View.INVISIBLE);
		               	 		operationView.setVisibility(View.VISIBLE);
		               	 		operationView.setText(mContext.getString(R.string.coach_default));
		               	 		operationView.setOnClickListener(new OnClickListener(){
		               	 			@Override
		               	 			public void onClick(View v){
		               	 				Intent intent = new Intent(mContext, CoachDefaultActivity.class);
		               	 				intent.putExtra("typeCd", "3");
		               	 				intent.putExtra("rltId", String.valueOf(order.getRltId()));
		               	 				intent.putExtra("position", position);
		               	 				intent.putExtra("tabPosition", mTabPosition);
		               	 				((Activity) mContext).startActivityForResult(intent,1);
		               	 			}
		               	 		});
		               	 		//扫码签到时间已过，显示“申请签到”，签到图标显示“已过期”
		               	 		statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_yiguoqi));
		               	 	}
           		   		}else if(isForcedSign.equals("N")){//非强制签到，展示申请签到按钮
           		   			// Without forced sign the apply-sign button appears as soon as the
           		   			// lesson starts and the scan button is hidden.
           		   			scanCodeView.setVisibility(View.INVISIBLE);
           		   			operationView.setVisibility(View.VISIBLE);
      	 				    operationView.setText(mContext.getResources().getString(R.string.coach_default));
      	 				    operationView.setOnClickListener(new OnClickListener(){
      		          				@Override
      		          				public void onClick(View v){
      		          					Intent intent = new Intent(mContext, CoachDefaultActivity.class);	
      		          					intent.putExtra("typeCd", "3");
      		          					intent.putExtra("rltId", String.valueOf(order.getRltId()));
      		          					intent.putExtra("position", position);
      		          					intent.putExtra("tabPosition", mTabPosition);
      		          					((Activity) mContext).startActivityForResult(intent,1);
      		          				}
      	 				    });
           		   		}
           		    }
           		   	//扫码签到
           		   	scanCodeView.setOnClickListener(new OnClickListener() {
           		   		@Override
           		   		public void onClick(View v) {
           		   			// This listener is installed in every branch past sign-in opening,
           		   			// even where the scan view was just hidden; request code 2 sets a scan
           		   			// result apart from code 1.
           		   			Intent intent = new Intent(mContext, ScanCodeActivity.class);
           		   			intent.putExtra("rltId", String.valueOf(order.getRltId()));
           		   			intent.putExtra("saoTime", saoTime); //扫码时间
           		   			((Activity) mContext).startActivityForResult(intent,2);
           		   		}
           		   	});
                }
           	}
		    break;
        // The reason button's visibility is not set here, so it keeps the layout's or recycled
        // row's state.
        case 4:
        	operationView.setText(mContext.getResources().getString(R.string.see_reason));//查看原因
        	operationView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){
					Intent intent = new Intent(mContext, OrderOtherReasonActivity.class);
    				intent.putExtra("rltId", String.valueOf(order.getRltId()));
    				((Activity) mContext).startActivity(intent);
				}
        	});
        	//状态取消中
        	if(order.getOrderStatus() ==7){
        		// Order statuses other than 7, 8 and 10 leave the status icon as the view last
        		// held it.
        		statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_quxiaozhong));
        	}else if(order.getOrderStatus() ==8){//状态已取消
        		statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_yiquxiao));
        	}else if(order.getOrderStatus() ==10){//状态已退款
        		statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_yituikuang));
        	}
        	//免支付的订单，付款方式不显示
        	if(order.getPayMode()!=4){
        		// Pay mode 4 hides the pay icon but keeps its space, since INVISIBLE still takes
        		// part in layout.
        		order_amount_img.setVisibility(View.VISIBLE);
        	}else{
        		order_amount_img.setVisibility(View.INVISIBLE);
        	}
        	break;
        case 3:
			// Completed rows show no action, only the completed icon.
			operationView.setVisibility(View.INVISIBLE);
			statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_yiwancheng));
        	break;
        case 2:
        	// The evaluation screen gets the coach id, order id, row and tab positions and the
        	// training type as strings, with request code 1.
        	operationView.setText(mContext.getResources().getString(R.string.order_evaluation));
        	operationView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){
					Intent intent = new Intent(mContext, EvaluationActivity.class);
    				intent.putExtra("cid", String.valueOf(order.getCid()));
    				intent.putExtra("rltId", String.valueOf(order.getRltId()));
    				intent.putExtra("position", position);
    				intent.putExtra("tabPosition", mTabPosition);
    				intent.putExtra("typeCd", String.valueOf(order.getTypeCd()));
    				((Activity) mContext).startActivityForResult(intent,1);
				}
        	});
        	//状态待评价
        	statusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_daipingjia));
        	if(configBean!=null){
	        	if(configBean.getIsForcedEval().equals("N")){//非强制则需要显示可评价天数
	        		// Days left to evaluate, counting the update day itself; with autoEvalLimit 7,
	        		// three days since update gives 7-3+1=5, eight days gives 0 and nine gives -1.
	        		// Math.abs makes a negative day count act like a positive one.
	        		int duration = configBean.getAutoEvalLimit()-Math.abs(DateUtil.getDaysSince(order.getUpdateDate()))+1;
	        		// Tips show only when days remain or it is the last day (0) and the update
	        		// time is not after now; a negative duration hides both tip and line.
	        		if(duration>=0 && DateUtil.getMillisSinceDateTime(order.getUpdateDate())>=0){
	        			if(duration>0){
	        				evaluateTipsView.setText(String.format(mContext.getResources().getString(R.string.evaluation_tips_1),String.valueOf(duration)));
	        			}else{
	        				evaluateTipsView.setText(mContext.getResources().getString(R.string.evaluation_tips_2));
	        			}
	        			evaluateTipsView.setVisibility(View.VISIBLE);
	        			evaluateTipsLine.setVisibility(View.VISIBLE);
	        		}else{
	        			evaluateTipsView.setVisibility(View.GONE);
	        			evaluateTipsLine.setVisibility(View.GONE);
	        		}
	        	}else if(configBean.getIsForcedEval().equals("Y")){
	        			evaluateTipsView.setVisibility(View.GONE);
	        			evaluateTipsLine.setVisibility(View.GONE);
	        	}
        	}
        	break;
        }
		// Every tab gets the continue-booking link, which opens a booking for the same coach id.
		TextView continueView = (TextView) holder.getView(R.id.order_continue);
		continueView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, AppointmentActivity.class);
				i.putExtra("cId", String.valueOf(order.getCid()));
				// The stored coupon's class type goes along if one exists; -1 marks that no coupon
				// is stored.
				StudentCouponBean coupon = AppPreferences.getCoupon(mContext);
				if(coupon!=null){
					i.putExtra("classType", coupon.getClassType());
				}else{
					i.putExtra("classType", -1);
				}
				mContext.startActivity(i);
			}
		});
		//教练头像
		ImageView header_img = (ImageView) holder.getView(R.id.order_header_img);
		// Loads the coach photo with coach_touxiang as the default image; the method name suggests
		// the load is skipped when the URL is unchanged.
		BitmapUtils2.displayImageIfChanged(
				order.getCoachHeadUrl(), header_img, R.drawable.coach_touxiang,false);
	}

}
