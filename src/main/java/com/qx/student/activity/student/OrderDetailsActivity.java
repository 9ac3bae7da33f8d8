/*
 * Shows one booked lesson. It reads an OrderBean and timing extras from the launching intent, then
 * compares the current time with offsets around the lesson start and end. Those comparisons,
 * together with the tab index, colour the progress steps and decide what the left button does.
 * Coach, address, time and price come from a separate request keyed by the related id, and they
 * fill the views when it returns. Taps open the cancel, coach-default, evaluation, reason, dialer
 * or booking screens, and results from child screens flow back to the caller with the list
 * position.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.ClassTypeBean;
import com.rendatro.bean.OrderBean;
import com.rendatro.bean.OrderDetailsBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.config.AppConfig;

import org.json.JSONException;

import app.util.DateUtil;
import app.util.AppPreferences;
import app.util.AppUtils;

@SuppressLint("SimpleDateFormat")
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Which order tab opened this screen. It selects the branch in setButtonText and in the
	 * left-button click, and is returned to the caller after a child screen reports back.
	 */
	private int tabPosition;
	/**
	 * Row index of the order in the caller's list, passed to child screens and returned so the
	 * caller can locate the row.
	 */
	private int position;
	private TitleBar dTitleBar;
	private OrderBean orderBean;
	private LinearLayout back;
	private TextView coachName, orderType, address, date, time, hours, price,orderContinue;
	private ImageView phoneCall, message;
	private TextView leftBtn;
	private ImageView img2, img3, img4;
	private TextView text2, text3, text4;
	/**
	 * Signs of Calendar.compareTo between now and five moments built in compareDate, where
	 * negative means now is earlier: result1 is the start plus saoTime seconds, result2 the start
	 * minus canCancelTime hours, result3 the start minus saoTime seconds, result4 the start itself
	 * and result5 the end.
	 */
	private int result1, result2, result3, result4,result5;
	private String cid;
	private String rltId;
	private OrderDetailsBean orderDetailsBean;
	/**
	 * "Y" or "N" from the intent. In tab 1, once the start time has passed, it decides whether the
	 * left button waits until the start plus saoTime and whether the step reads expired.
	 */
	private String isForcedSign;
	
	/**对比日期，计算各状态结果*/
	private void compareDate() {
		// saoTime is added as seconds and canCancelTime as hours, matching the Calendar fields
		// used below.
		int saoTime = getIntent().getExtras().getInt("saoTime");
		int canCancelTime = getIntent().getExtras().getInt("canCancelTime");
		
		/*实际日期*/
		Date  bDate = DateUtil.parseDateAtTime(orderBean.getPlanDate(), orderBean.getBeginHour(), orderBean.getPlanMinutes());
		// Start and end share the plan date and getPlanMinutes and differ only in the hour.
		Date oDate = DateUtil.parseDateAtTime(orderBean.getPlanDate(), orderBean.getEndHour(), orderBean.getPlanMinutes());
		
		/*state日期*/
        Calendar now = Calendar.getInstance();
        Calendar beginDate1 = Calendar.getInstance(); 
        Calendar beginDate2 = Calendar.getInstance(); 
        Calendar beginDate3 = Calendar.getInstance(); 
        Calendar beginDate4 = Calendar.getInstance(); 
        Calendar overDate = Calendar.getInstance();
        beginDate1.setTime(bDate);
        beginDate2.setTime(bDate);
        beginDate3.setTime(bDate);
        beginDate4.setTime(bDate);
        // Example: a lesson at 09:00 with saoTime 600 and canCancelTime 2 gives 09:10, 07:00 and
        // 08:50, while beginDate4 stays at 09:00 because nothing is added to it.
        beginDate1.add(Calendar.SECOND, saoTime);
        beginDate2.add(Calendar.HOUR_OF_DAY, -canCancelTime);
        beginDate3.add(Calendar.SECOND, -saoTime); 
        overDate.setTime(oDate); 
        result1 = now.compareTo(beginDate1);  
        result2 = now.compareTo(beginDate2);
        result3 = now.compareTo(beginDate3);
        result4 = now.compareTo(beginDate4);
        result5 = now.compareTo(overDate);
	}
	 
	/**
	 * Must run after orderBean is read, since cid and rltId are derived from it. rltId keys the
	 * detail request and is passed to the child screens.
	 */
	private void getIntentData() {
		tabPosition = getIntent().getExtras().getInt("tabPosition");
		position = getIntent().getExtras().getInt("position");
		cid = String.valueOf(orderBean.getCid());
		rltId = String.valueOf(orderBean.getRltId());
	}

	/**
	 * reqDialogShow at the end shows the progress dialog once the request is issued, and both the
	 * error and success paths dismiss it.
	 */
	private void getOrderDetail() {
		new OrderBiz().getRelatedDetail(rltId,
				new ApiRequests.ResultCallback<NetBaseBean>() {

					@Override
					public void onError() {
						reqDialogDismiss();
						showToast(getString(R.string.net_error));
					}

					@Override
					public void callback(NetBaseBean data) {
						reqDialogDismiss();
						if (data.isSuccess()) {
							try {
								orderDetailsBean = data
										.getObjectData(OrderDetailsBean.class);
									// A null body leaves the detail views with their layout
									// contents.
									if (orderDetailsBean == null) {
									return;
									}
								setOrderDetail();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Code -3 is handled by loginOut with the server message, and any
							// other failure shows the message as a toast.
							if (data.getCode() == -3) {
								loginOut(data.getMsg());
							} else {
								showToast(data.getMsg());
							}
						}
					}
				});
		reqDialogShow();
	}

	private void init() {
		initView();
		initData();
	}

	/**
	 * Order matters here. orderBean must be read before compareDate and getIntentData, and both
	 * must run before setButtonText, which reads the result fields and tabPosition. The detail
	 * request is asynchronous, so setButtonText relies only on intent data.
	 */
	private void initData() {
		back.setOnClickListener(this);
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		isForcedSign = getIntent().getExtras().getString("isForcedSign");
		compareDate();
		getIntentData();
		getOrderDetail();
		setButtonText();
		phoneCall.setOnClickListener(this);
		message.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		orderContinue.setOnClickListener(this);
	}

	/**照着tabposition，进行布局*/
	private void setButtonText() {
		// Tabs 1 to 4 recolour the steps and set the left button, and any other value leaves the
		// layout unchanged.
		switch (tabPosition) {
		case 1:

			img2.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
			img3.setImageDrawable(getResources().getDrawable(R.drawable.order_orange));
			text2.setTextColor(getResources().getColor(R.color.green));
			text3.setTextColor(getResources().getColor(R.color.orange));
			text2.setText(getString(R.string.reservation_finish));
			// Status 4 hides the left button whatever the time comparisons say.
			if (orderBean.getOrderStatus()== 4) {
				leftBtn.setVisibility(View.GONE);
				text3.setText(getString(R.string.studing));
				/*支付方式为4且已过结束时间，显示“待支付”*/
				if (orderBean.getPayMode()==4&&result5>0) {
					text3.setText(getString(R.string.pending_payment));
				}
			}else{
				// Before the cancel deadline the left button offers cancellation. With a start of
				// 09:00 and canCancelTime 2, result2 is negative at 06:30.
				if (result2 < 0) {
					leftBtn.setVisibility(View.VISIBLE);
					leftBtn.setText(getString(R.string.order_cancel));
					text3.setText(getString(R.string.to_learn));
				} else {
					// Past the deadline but before the start, the button is hidden. In the
					// example, at 08:30 result2 is non-negative and result3 is negative, and the
					// result4 branch covers 08:50 up to 09:00.
					if (result3 < 0) {
						leftBtn.setVisibility(View.GONE);
						text3.setText(getString(R.string.to_learn));
					} else if (result4 < 0) {
						leftBtn.setVisibility(View.GONE);
						text3.setText(getString(R.string.to_learn));
					} else {
						text3.setText(getString(R.string.studing));
						// From the start onward, "Y" keeps the button hidden until the start plus
						// saoTime (09:10 above), then shows the coach_default action and marks the
						// step expired. "N" shows it at once. Any other value leaves the button as
						// it was.
						if (isForcedSign.equals("Y")) {
							if (result1 < 0) {
								leftBtn.setVisibility(View.GONE);
							} else {
								leftBtn.setVisibility(View.VISIBLE);
								leftBtn.setText(getString(R.string.coach_default));
								text3.setText(getString(R.string.expired));
							}
						} else if (isForcedSign.equals("N")) {
							leftBtn.setVisibility(View.VISIBLE);
							leftBtn.setText((getString(R.string.coach_default)));
						} 
					}
				}
			}
			break;
		case 2:

			leftBtn.setText(getString(R.string.order_evaluation));
			img2.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
			text2.setText(getString(R.string.reservation_finish));
			text2.setTextColor(getResources().getColor(R.color.green));
			img3.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
			text3.setText(getString(R.string.study_finish));
			text3.setTextColor(getResources().getColor(R.color.green));
			img4.setImageDrawable(getResources().getDrawable(R.drawable.order_orange));
			text4.setText(getString(R.string.to_be_evaluated));
			text4.setTextColor(getResources().getColor(R.color.orange));
			break;
			
		/*已完成*/
		case 3:
			
			leftBtn.setVisibility(View.INVISIBLE);
			img2.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
			text2.setText(getString(R.string.reservation_finish));
			text2.setTextColor(getResources().getColor(R.color.green));
			img3.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
			text3.setText(getString(R.string.study_finish));
			text3.setTextColor(getResources().getColor(R.color.green));
			img4.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
			text4.setText(getString(R.string.evaluation_completed));
			text4.setTextColor(getResources().getColor(R.color.green));
			break;
		/*已取消*/
		case 4:
			// cancelType 1 or 2 marks the step cancelled in red. Otherwise orderStatus 7, 10 or 8
			// picks the wording and colour, and any other status leaves the study step untouched.
			int cancelType = getIntent().getExtras().getInt("cancelType");
			if (cancelType == 2||cancelType==1) {

				img2.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
				text2.setText(getString(R.string.reservation_finish));
				text2.setTextColor(getResources().getColor(R.color.green));
				img3.setImageDrawable(getResources().getDrawable(R.drawable.order_red));
				text3.setText(getString(R.string.Has_been_cancelled));
				text3.setTextColor(getResources().getColor(R.color.text_background_red));
			} else {
				img2.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
				text2.setText(getString(R.string.reservation_finish));
				text2.setTextColor(getResources().getColor(R.color.green));
				/*待退款*/
				if (orderBean.getOrderStatus()==7){
					text3.setText(getString(R.string.cancel_in));
					text3.setTextColor(getResources().getColor(R.color.text_background_red));
					img3.setImageDrawable(getResources().getDrawable(R.drawable.order_red));
				}
				/*已退款*/
				else if (orderBean.getOrderStatus()==10){
					text3.setText(getString(R.string.refunded));
					text3.setTextColor(getResources().getColor(R.color.green));
					img3.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
				}
				/*已取消(没有待退款买)*/
				else if ((orderBean.getOrderStatus()==8)){
					text3.setText(getString(R.string.Has_been_cancelled));
					text3.setTextColor(getResources().getColor(R.color.green));
					img3.setImageDrawable(getResources().getDrawable(R.drawable.order_green));
				}
				
			}

			// Every tab-4 order gets the view-reason label, which matches the reason screen the
			// click handler opens for this tab.
			leftBtn.setText(getString(R.string.view_reason));
			break;
			
		default:
			break;
		}
	}

	private void initView() {
		dTitleBar = (TitleBar) findViewById(R.id.order_details_titlebar);
		back = (LinearLayout) findViewById(R.id.title_left);
		coachName = (TextView) findViewById(R.id.order_details_coach_name);
		orderType = (TextView) findViewById(R.id.order_details_type);
		address = (TextView) findViewById(R.id.order_details_service_address);
		date = (TextView) findViewById(R.id.order_details_reservation_date);
		time = (TextView) findViewById(R.id.order_details_reservation_time);
		hours = (TextView) findViewById(R.id.order_details_hours);
		price = (TextView) findViewById(R.id.order_details_total);
		phoneCall = (ImageView) findViewById(R.id.order_details_phone);
		message = (ImageView) findViewById(R.id.order_details_message);
		leftBtn = (TextView) findViewById(R.id.order_details_cancel);
		img2 = (ImageView) findViewById(R.id.order_details_reservation_img);
		img3 = (ImageView) findViewById(R.id.order_details_study_img);
		img4 = (ImageView) findViewById(R.id.order_details_evaluation_img);
		text2 = (TextView) findViewById(R.id.order_details_reservation_text);
		text3 = (TextView) findViewById(R.id.order_details_study_text);
		text4 = (TextView) findViewById(R.id.order_details_evaluation_text);
		orderContinue = (TextView)findViewById(R.id.order_details_continue);
	}

	private void setOrderDetail() {
		if(!AppUtils.isBlank(orderDetailsBean.getCoachName())){
			coachName.setText(orderDetailsBean.getCoachName());
		}
		String type = null;
		// The code becomes a string, so 0, 1 and 2 map to subject two, subject three and sparring
		// text, and other codes leave the view unchanged.
		type = String.valueOf(orderDetailsBean.getTypeCd());
		if(!AppUtils.isBlank(type)){
			if (type.equals("0")) {
				orderType.setText(getString(R.string.subject_two));
			} else if (type.equals("1")) {
				orderType.setText(getString(R.string.subject_three));
			} else if (type.equals("2")) {
				orderType.setText(getString(R.string.sparring));
			}
		}
		if(!AppUtils.isBlank(orderDetailsBean.getSchoolAddress())){
			address.setText(orderDetailsBean.getSchoolAddress());
		}
		if(!AppUtils.isBlank(orderDetailsBean.getPlanDate())){
			date.setText(orderDetailsBean.getPlanDate());
		}
		String bHour = DateUtil.buildDateTimeString(null, orderDetailsBean.getBeginHour(),
				orderDetailsBean.getPlanMinutes());
		String oHour = DateUtil.buildDateTimeString(null, orderDetailsBean.getEndHour(), orderDetailsBean.getPlanMinutes());
		// Each built time string loses its last three characters before the two are joined as
		// "begin-end".
		String begin = bHour.substring(0,bHour.length()-3);
		String over = oHour.substring(0,oHour.length()-3);
		time.setText(String.format("%s-%s", begin,over));
		// Only whole hours are subtracted, so 9 to 11 shows 2. Minutes play no part because both
		// ends share getPlanMinutes.
		hours.setText(String.valueOf(orderDetailsBean.getEndHour()
				- orderDetailsBean.getBeginHour()));
		// The int cast drops any fractional part of the paid price.
		price.setText(String.valueOf((int) (orderDetailsBean.getRealPayPrice())));
	}
	
	/** 
	 * 接收子页面传过来的结果，回传位置并关闭
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 serves the cancel, coach-default and evaluation screens. Only a result
		// intent that carries extras makes this screen return position and tabPosition with result
		// code 1 and close; otherwise it stays open.
		switch (requestCode) {
		case 1:
			if (intent != null && intent.getExtras() != null) {
				Intent i = new Intent();
				i.putExtra("position", position);
				i.putExtra("tabPosition", tabPosition);
				setResult(1, i);
				finish();
			}
			break;
		default:
			break;
		}
	}
	/*点击手机返回键，返回结果并关闭*/
	@Override
	public void onBackPressed() {
		// The empty intent carries no position.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			// Same empty result as the system back key.
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case R.id.order_details_continue:
			/*继续报名操作*/
			Intent itAppoIntent = new Intent(this, AppointmentActivity.class);
			itAppoIntent.putExtra("cId", String.valueOf(cid));
			// The coupon's class type is forwarded only when it equals the code of a menu entry
			// whose isOpen is "1". With no app config or no menu list, nothing is forwarded.
			StudentCouponBean couponBean=AppPreferences.getCoupon(this);
			 List<ClassTypeBean> menuList=new ArrayList<ClassTypeBean>();
			 List<ClassTypeBean> list = new ArrayList<ClassTypeBean>();
			AppConfigBean appConfig = AppConfig.appConfig;
			if (appConfig!=null&&appConfig.getMenuList()!=null) {
				menuList.addAll(AppConfig.appConfig.getMenuList());
			}
	    	if (menuList.size()>0) {
				list.clear();
				for (int i = 0; i < menuList.size(); i++) {
					if (menuList.get(i).getIsOpen().equals("1")) {
						list.add(menuList.get(i));
					}	
			}
			}
	    	for (int i = 0; i < list.size(); i++) {
				if (couponBean.getClassType() == list.get(i).getCode()) {
					itAppoIntent.putExtra("classType", couponBean.getClassType());
				}
			}
			startActivity(itAppoIntent);
			break;
		/*点击联系我的教练，拨打电话*/
		case R.id.order_details_phone:
			// Without a token the user is sent to login. A missing detail response or a blank
			// coach account makes the tap do nothing. ACTION_DIAL opens the dialer with the number
			// filled in rather than placing the call.
			if (AppPreferences.getToken(this) != null) {
				if (orderDetailsBean == null || AppUtils.isBlank(orderDetailsBean.getCoachAccout())) {
					return;
				}else{
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:",
							orderDetailsBean.getCoachAccout()))));
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		/*点击联系我的教练，未登录时跳转到登录界面*/
		case R.id.order_details_message:
			// When a token exists, this tap does nothing.
			if (AppPreferences.getToken(this) == null) {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		/*点击左侧按钮（取消、评价或查看原因）*/
		case R.id.order_details_cancel:
			/*报名成功的操作*/
			if (tabPosition == 1) {
				Intent intent = null;
				// Uses the same result2 as setButtonText, so the label and the target agree.
				// Before the deadline it opens the cancel screen with typeCd "2", and after it the
				// coach-default screen with typeCd "3". The comparison is fixed at creation and is
				// not refreshed.
				if (result2 < 0) {
					intent = new Intent(this, OrderCancelActivity.class);
					intent.putExtra("typeCd","2");
				} else {
					intent = new Intent(this, CoachDefaultActivity.class);
					intent.putExtra("typeCd","3");
				}
				intent.putExtra("rltId", rltId);
				intent.putExtra("position", position);
				intent.putExtra("tabPosition", tabPosition);
				startActivityForResult(intent, 1);
			} else if (tabPosition == 2 && orderDetailsBean != null) {
			/*待评价的操作*/
				Intent intent = new Intent(this, EvaluationActivity.class);
				// The evaluation screen needs typeCd from the loaded details, so tab 2 taps before
				// the request succeeds are ignored by the branch condition.
				intent.putExtra("cid", cid);
				intent.putExtra("rltId",rltId);
				intent.putExtra("position", position);
				intent.putExtra("tabPosition", tabPosition);
				intent.putExtra("typeCd", String.valueOf(orderDetailsBean.getTypeCd()));
				startActivityForResult(intent, 1);
			}else if (tabPosition==4)/*已取消*/{
				// The reason screen starts without a request code, so returning from it does not
				// close this screen.
				Intent intent = new Intent(this,OrderOtherReasonActivity.class);
				intent.putExtra("rltId", rltId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because initView looks up views and initData
		// attaches listeners to them.
		setContentView(R.layout.activity_order_details);
		init();
	}
}
