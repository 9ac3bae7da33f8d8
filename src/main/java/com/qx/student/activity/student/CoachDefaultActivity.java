/*
 * Lets the user type a reason and sends it as a note through OrderBiz.addNote, using typeCd and
 * rltId from the launching intent's extras. Submitting blank text shows a prompt. Other text sends
 * the request and shows a progress dialog until the response arrives. Success ends the screen with
 * result code 1, returning position and tabPosition. Backing out, from the title or the system
 * key, returns RESULT_OK with an empty intent.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import app.util.AppUtils;

public class CoachDefaultActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar dTitlebar;
	private LinearLayout back;
	private EditText defaultReason;
	private LinearLayout layout;
	private TextView submit;
	/**
	 * Never reassigned in this class, so addNote always gets an empty explanation here.
	 */
	private String explainNote="";
	private String simpleNote;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_default);
		init();
		
	}

	private void init() {
		initView();
		initData();
		
	}

	private void initData() {
		back.setOnClickListener(this);
		// The form is sized to half the screen height; for example, a screenHeight of 1920 gives
		// 960.
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, app.config.AppDimens.screenHeight/2));
		submit.setOnClickListener(this);
	}

	private void initView() {
		dTitlebar=(TitleBar) findViewById(R.id.coach_default_titlebar);
		back = (LinearLayout) this.findViewById(R.id.title_left);
		defaultReason = (EditText) this.findViewById(R.id.coach_default_reason);
		layout=(LinearLayout) findViewById(R.id.coach_default_layout);
		submit=(TextView) findViewById(R.id.coach_default_submit);
	}

	@Override
	public void onBackPressed() {
		// This result matches the title back button. A caller can tell it apart from a submission,
		// which returns code 1.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			break;
		case R.id.coach_default_submit:
			simpleNote = defaultReason.getText().toString();
			// Only text that AppUtils.isBlank accepts as non-blank is sent; otherwise the user is
			// asked to enter a reason.
			if(!AppUtils.isBlank(simpleNote)){
				doDelect();
			}else{
				showToast(getString(R.string.tips_input_coach_default));
			}
			break;
		default:
			break;
		}
	}
	private void doDelect() {
		OrderBiz biz = new OrderBiz();		
		// The launching intent must carry extras, because getExtras is dereferenced directly and
		// Intent.getExtras returns null when there are none.
		biz.addNote(getIntent().getExtras().getString("typeCd"), getIntent().getExtras().getString("rltId"), simpleNote, explainNote, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean bean) {
				reqDialogDismiss();
				showToast(bean.getMsg());
				Intent intent = new Intent();
				intent.putExtra("position", getIntent().getExtras().getInt("position"));
				intent.putExtra("tabPosition",getIntent().getExtras().getInt("tabPosition")); 
				// position and tabPosition are copied unchanged from the launching extras into the
				// result, which uses code 1.
				setResult(1, intent);
				finish();
			}
		});
		// The dialog is shown after the request is issued, and both onError and callback dismiss
		// it.
		reqDialogShow();
		reqDialog.setProgressText(getString(R.string.is_being_canceled));
	}
}
