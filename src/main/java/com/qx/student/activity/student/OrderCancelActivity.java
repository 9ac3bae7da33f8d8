/*
 * Lets the user cancel an order by choosing one of four preset reasons, optionally adding free
 * text, and submitting both through OrderBiz.addNote. The order type and id come from the
 * launching intent's extras. On success it finishes with result code 1 and hands back the caller's
 * "position" and "tabPosition" so OrderActivity can refresh the right fragment. Back and the
 * title-left button finish with an empty result.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import app.util.KeyboardScroller;

public class OrderCancelActivity extends BaseActivity implements View.OnClickListener{

	private TitleBar oTitleBar;
	private LinearLayout back,rootView;
	private EditText editView;// 其他--编辑框
	/**
	 * simpleNote tracks the checked radio button's label, and explainNote is read from the edit
	 * box only at submit time. Both start empty.
	 */
	private String explainNote = "", simpleNote = "";// 其他云老师取消原因
	private RadioGroup reasonGroup;// 老师取消原因选项组
	private RadioButton reason1;// 第一个选项
	private TextView submit;
	
	private void init(){
		initView();
		initData();
	}
	
	@SuppressLint("NewApi")
	private void initData() {
		KeyboardScroller.adjustScrollForKeyboard(rootView, editView);

		// 给取消订单理由现实项添加监听事件
		reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch copies the label of the checked button. An id outside these four
				// leaves simpleNote unchanged.
				if (checkedId == R.id.order_cancel_reason1) {
					RadioButton mRadio = (RadioButton) findViewById(R.id.order_cancel_reason1);
					simpleNote = mRadio.getText().toString();
				} else if (checkedId == R.id.order_cancel_reason2) {
					RadioButton mRadio = (RadioButton) findViewById(R.id.order_cancel_reason2);
					simpleNote = mRadio.getText().toString();
				} else if (checkedId == R.id.order_cancel_reason3) {
					RadioButton mRadio = (RadioButton) findViewById(R.id.order_cancel_reason3);
					simpleNote = mRadio.getText().toString();
				} else if (checkedId == R.id.order_cancel_reason4) {
					RadioButton mRadio = (RadioButton) findViewById(R.id.order_cancel_reason4);
					simpleNote = mRadio.getText().toString();
				}
			}
		});
		// The listener is attached before this check, so checking the first reason fires it and
		// sets simpleNote to that label. With the order reversed, simpleNote would stay empty
		// until the user picked a reason.
		reason1 = (RadioButton) findViewById(R.id.order_cancel_reason1);
		reason1.setChecked(true);

		back.setOnClickListener(this);
		submit.setOnClickListener(this);

	}
	
	private void initView() {
		oTitleBar = (TitleBar) findViewById(R.id.evaluation_title);
		
		back=(LinearLayout) findViewById(R.id.title_left);
		rootView = (LinearLayout) findViewById(R.id.order_cancel_layout);
		editView = (EditText) findViewById(R.id.order_cancel_other_reason);
		reasonGroup = (RadioGroup) findViewById(R.id.order_cancel_reasons);
		submit = (TextView) findViewById(R.id.order_cancel_submit);
	}
	
	/**
	 * Reads "typeCd" and "rltId" from the launching intent, so the extras must be present. Both
	 * notes are sent even when empty.
	 */
	private void doDelect() {
		new OrderBiz();
		OrderBiz.addNote(getIntent().getExtras().getString("typeCd"), getIntent().getExtras().getString("rltId"),
				simpleNote, explainNote, new ApiRequests.ResultCallback<NetBaseBean>() {
					@Override
					public void onError() {
						reqDialogDismiss();
						showToast(getString(R.string.net_error));
					}

					@Override
					public void callback(NetBaseBean data) {
						reqDialogDismiss();

						// The result carries the same "position" and "tabPosition" the caller
						// passed in, so OrderActivity's request-1 branch can reach the right
						// fragment.
						if (data.isSuccess()) {
							showToast(data.getMsg());
							Intent mIntent = new Intent();
							mIntent.putExtra("position", getIntent().getExtras().getInt("position"));
							mIntent.putExtra("tabPosition", getIntent().getExtras().getInt("tabPosition"));
							setResult(1, mIntent);
							finish();
						} else {
							// A code of -3 logs the user out with the server's message. Any other
							// failure only shows a toast.
							if (data.getCode() == -3) {
								loginOut(data.getMsg());
							} else {
								showToast(data.getMsg());
							}
						}
					}
				});

		// Shown after the request is started, and both callbacks dismiss it.
		reqDialogShow();
		reqDialog.setProgressText(getString(R.string.is_being_canceled));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cancel);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_cancel_submit:
			explainNote = editView.getText().toString();
			doDelect();
			break;
		case R.id.title_left:
			// The empty intent has no extras, so OrderActivity's request-1 branch skips it.
			setResult(RESULT_OK, new Intent());
			finish();			
			break;
		}
	}
	
	/**
	 * System back gives the same empty result as the title-left button.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
