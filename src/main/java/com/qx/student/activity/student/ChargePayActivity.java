/*
 * Payment screen for a training fee. It shows student and fee details, takes an amount, shows a
 * bottom popup with the price, and opens a WebActivity on a signed payment URL. It works in one of
 * two modes. Without a chargeBean extra, createOrder sends the typed amount and stores the
 * returned createFeeBean and payPrice before showing the popup. With a chargeBean, the amount is
 * fixed and the popup opens at once. The activity registers on the EventBus in onCreate and
 * unregisters in onDestroy, and any FeeEvent closes the popup and finishes the screen.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;
import app.api.StudentContractBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.ChargeBean;
import com.rendatro.bean.CreateFeeBean;
import com.rendatro.bean.FeeEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import app.config.AppConfig;
import app.config.AppUtil;
import app.config.RequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.DateUtil;
import app.util.AppPreferences;
import app.util.AppUtils;

public class ChargePayActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar mTitleBar;
	private int position;
	private ImageView couponWayImg;
	private ImageView wxpayWayImg;
	private View customView;
	private PopupWindow popupwindow;
	private String title;
	private TextView couponWayText;
	private TextView orderPay;
	/**
	 * Set from chargeBean in init or from the server's payPrice in createOrder, and only read when
	 * the popup text is built.
	 */
	private double totalPrice = 0;
	private ImageView alipayWayImg;
	private ImageView icbcpayWayImg;
	private int wayOfPay = 1; // 支付方式
	private TextView tPrice;
	private CreateFeeBean createFeeBean;
	private TextView payContinue;
	private TextView tv_school;
	private TextView tv_studentname;
	private TextView tv_studentcode;
	private TextView tv_date;
	private EditText et_charge_pay;
	private TextView fee_next;
	private TextView tv_item;
	private TextView tv_charge_type;
	private int balace = 0; 
	private TextView tv_charge_total;
	private TextView tv_charge_paid;
	private StudentBean studentInfoBean;
	private ChargeBean chargeBean;
	/**
	 * Stays -1 unless the extras carry the full chargeBean set; forwarded unchanged to
	 * WebActivity.
	 */
	private int tabPosition = -1;

	/**
	 * A blank amount stops with a toast before any request. The amount is sent as typed text, with
	 * no numeric parsing here. The price shown afterwards is the payPrice the server returns, not
	 * the typed text.
	 */
	private void createOrder(String balace) {
		if (AppUtils.isBlank(balace)) {
			showToast(getString(R.string.input_price));
			return;
		}
		this.reqDialogShow();
		OrderBiz.placePriceOrder(balace, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}
			@Override
			public void callback(NetBaseBean result) {
				reqDialogDismiss();
				if (result.isSuccess()) {
					try {
						createFeeBean = result.getObjectData(CreateFeeBean.class);
						totalPrice = createFeeBean.getPayPrice();
						// popupwindow is assigned inside initmPopupWindowView, so it must run
						// before showAtLocation.
						initmPopupWindowView();
						popupwindow.showAtLocation(fee_next, Gravity.BOTTOM, 0, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(result.getMsg());
				}
			}
		});
	}

	/**
	 * Maps payment-type codes "1" to "4" to display labels and returns null for any other or null
	 * code. Code "3" also fills the amount field with the bank amount ("0" when null) and locks
	 * it. A later createOrder then sends that amount.
	 */
	private String getPaymentType(StudentBean bean) {
		String paymentType = null;
		if ("1".equals(bean.getPaymentType())) {
			paymentType = "普通学员";
		} else if ("2".equals(bean.getPaymentType())) {
			paymentType = "先陪后付学员";
		} else if ("3".equals(bean.getPaymentType())) {
			paymentType = "托管一次缴费学员";
			et_charge_pay.setText(bean.getBankAmount() == null ? "0" : String.valueOf(bean.getBankAmount()));
			et_charge_pay.setEnabled(false);
		} else if ("4".equals(bean.getPaymentType())) {
			paymentType = "托管分次缴费学员";
		}
		return paymentType;
	}
	/**
	 * Runs the same record request as the confirmation screen. On success it rewrites every detail
	 * field from the server record. The student code shows JpSid when non-empty, else sid. The
	 * charge total shows "0" and the already-paid field a fixed placeholder when the values are
	 * null.
	 */
	private void getStudentDetail(String studentId) {
		reqDialogShow();
		StudentContractBiz.queryStudentRecord(studentId, new ApiRequests.ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean bean) {
				reqDialogDismiss();
				if (bean.isSuccess()) {
					try {
						studentInfoBean = bean.getObjectData(StudentBean.class);
						if(studentInfoBean!=null){
							tv_item.setText(studentInfoBean.getSchoolLabel() +"培训缴费");
							tv_school.setText(studentInfoBean.getSchoolLabel());
							if(!TextUtils.isEmpty(studentInfoBean.getJpSid())){
								tv_studentcode.setText(String.valueOf(studentInfoBean.getJpSid()));
							}else {
								tv_studentcode.setText(String.valueOf(studentInfoBean.getSid()));
							}
							tv_studentname.setText(studentInfoBean.getFullName());
							tv_date.setText(DateUtil.getToday());
							tv_charge_type.setText(getPaymentType(studentInfoBean));
							tv_charge_total.setText(studentInfoBean.getBankAmount() == null ? "0" : String.valueOf(studentInfoBean.getBankAmount()));
							tv_charge_paid.setText(studentInfoBean.getAlreadyPaidTotal() == null ? "未知" : studentInfoBean.getAlreadyPaidTotal());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(bean.getMsg());
				}
			}
		});
	}
	private void init() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.bindActivity(this);
		mTitleBar.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("item")) {
			title = (String) bundle.get("item");
			mTitleBar.setTitleName(title);
		}
		// All three keys are required together. Otherwise chargeBean stays null and the screen
		// works in new-order mode.
		if (bundle != null && bundle.containsKey("chargeBean") && bundle.containsKey("position") && bundle.containsKey("tabPosition")) {
			chargeBean = (ChargeBean) bundle.get("chargeBean");
			position = bundle.getInt("position");
			tabPosition = bundle.getInt("tabPosition");
		}
		tv_item = (TextView) findViewById(R.id.tv_item);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_studentcode = (TextView) findViewById(R.id.tv_studentcode);
		tv_studentname = (TextView) findViewById(R.id.tv_studentname);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_charge_type = (TextView) findViewById(R.id.tv_charge_type);
		tv_charge_total = (TextView) findViewById(R.id.tv_charge_total);
		tv_charge_paid = (TextView) findViewById(R.id.tv_charge_paid);
		et_charge_pay = (EditText) findViewById(R.id.et_charge_pay);
		fee_next = (TextView) findViewById(R.id.fee_next);

		// The stored student fills the fields at once, and the server reply later overwrites them
		// with the fresher record.
		StudentBean bean = AppPreferences.getStudentInfo(this);

		if (bean != null) {
			tv_item.setText(bean.getSchoolLabel() +"培训缴费");
			tv_school.setText(bean.getSchoolLabel());
			tv_studentcode.setText(String.valueOf(bean.getSid()));
			tv_studentname.setText(bean.getFullName());
			tv_date.setText(DateUtil.getToday());
			tv_charge_type.setText(getPaymentType(bean));
			tv_charge_total.setText(bean.getBankAmount() == null ? "0" : String.valueOf(bean.getBankAmount()));
			getStudentDetail(String.valueOf(bean.getSid()));
		} else {
			showToast(getString(R.string.not_logined));
			onBackPressed();
		}
		
		// A preset bill fixes the amount and disables editing. getPayPrice must be numeric text,
		// since Double.parseDouble throws on anything else, e.g. "88.5" gives 88.5.
		if(chargeBean!=null){
			et_charge_pay.setText(chargeBean.getPayPrice());
			et_charge_pay.setEnabled(false);
			totalPrice = Double.parseDouble(chargeBean.getPayPrice());
			// Pay code "4" hides the next button and retitles the screen, so such a bill can only
			// be viewed.
			if("4".equals(chargeBean.getPayCd())){
				fee_next.setVisibility(View.GONE);
				mTitleBar.setTitleName("已缴账单");
			}
		}
		
		fee_next.setOnClickListener(this);
	}

	/**
	 * popWindow背景色
	 */
	private void popBGcolor(float bgcolor) {
		// alpha applies to the whole activity window: 0.6 dims it while the popup is open, and 1
		// restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgcolor;
		getWindow().setAttributes(lp);
	}
	/**
	 * Runs on every dismissal of the popup (cancel, outside touch or a FeeEvent), so the dimming
	 * is always undone.
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			popBGcolor(1f);
		}
	}

	@SuppressLint("InflateParams")
	public void initmPopupWindowView() {
		customView = getLayoutInflater().inflate(R.layout.item_pay_fee_details, null, false);
		TextView priceText = (TextView) customView.findViewById(R.id.pay_details_price);
		LinearLayout couponWay = (LinearLayout) customView.findViewById(R.id.pay_details_way_coupon);
		couponWayText = (TextView) customView.findViewById(R.id.pay_details_way_coupon_text);
		couponWayImg = (ImageView) customView.findViewById(R.id.pay_details_way_coupon_choice);
		TextView cancel = (TextView) customView.findViewById(R.id.pay_details_cancel);
		payContinue = (TextView) customView.findViewById(R.id.pay_details_continue);
		View view1 = customView.findViewById(R.id.pay_details_way_line1);

		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setAnimationStyle(R.style.commentpopwindow_anim_style);
		popBGcolor(0.6f);
		popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_background));
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.update();
		popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupwindow.setOnDismissListener(new poponDismissListener());
		
		priceText.setText(String.format("￥%s", totalPrice));
		// Without a stored student, the coupon row and its divider are hidden, though the click
		// listener is still attached.
		if (AppPreferences.getStudentInfo(this) == null) {
			couponWay.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
		couponWay.setOnClickListener(this);
		cancel.setOnClickListener(this);
		payContinue.setOnClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_charge_pay);
		context = this;
		// Registered before init and paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.fee_next:
			// In new-order mode the popup only appears after the order request succeeds. A preset
			// bill opens it directly.
			if(chargeBean==null){
				createOrder(et_charge_pay.getText().toString());
			}else {
				initmPopupWindowView();
				popupwindow.showAtLocation(fee_next, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.pay_details_cancel:
			popupwindow.dismiss();
			break;
		case R.id.pay_details_continue:
			// The same timestamp goes into both the ts parameter and the sign input, so the two
			// agree.
			String time = String.valueOf(System.currentTimeMillis());
			String url = "";
			// createFeeBean takes precedence when both it and chargeBean are set.
			if (createFeeBean != null) {
				url = String.format("%sgoZjnxPay.wp?cid=%s&orderPayId=%s&version=%s&ts=%s&sign=%s", AppConfig.BASE_URL,
						createFeeBean.getReceiverUserId(), createFeeBean.getId(), AppUtil.getAppVersion(),
						time, RequestBuilder.buildSign("", "", String.valueOf(time)));
			}else if(chargeBean!=null){
				url = String.format("%sgoZjnxPay.wp?cid=%s&orderPayId=%s&version=%s&ts=%s&sign=%s", AppConfig.BASE_URL,
						chargeBean.getReceiverUserId(), chargeBean.getId(), AppUtil.getAppVersion(),
						time, RequestBuilder.buildSign("", "", String.valueOf(time)));
			}else {
				// With neither order source set, a toast is shown and no page is opened.
				showToast(getString(R.string.error_order));
				return ;
			}
			Intent intent = new Intent(context,WebActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("title", getString(R.string.zjnx_pay));
			intent.putExtra("code", "zjnx");
			intent.putExtra("webSite", url);
			intent.putExtra("tabPosition", tabPosition);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * MAIN delivery runs the dismiss and finish on the UI thread. Any FeeEvent, such as a page
	 * change in ChargeListActivity, closes this screen whatever its index.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FeeEvent feeEvent) {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
		finish();
	}
	
}
