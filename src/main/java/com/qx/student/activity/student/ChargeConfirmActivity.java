/*
 * Shows a confirmation screen for one fee item before payment. init fills the student fields from
 * the locally stored student record. It then requests that student's record from the server, and a
 * non-empty JpSid from the reply replaces the student code shown. The fee title arrives in the
 * "item" extra, and fee_next forwards it to ChargePayActivity.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import org.json.JSONException;

import app.util.IdCardUtils;
import app.util.AppPreferences;

public class ChargeConfirmActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar mTitleBar;
	private TextView tv_school;
	private TextView tv_studentname;
	private TextView tv_studentcode;
	private TextView tv_idcard;
	private TextView areaname;
	private TextView fee_next;
	private TextView tv_item;
	private String title;
	private StudentBean studentInfoBean;

	/**
	 * Shows the request dialog, and each callback dismisses it. On success only tv_studentcode can
	 * change, and only when getJpSid is non-empty. Otherwise the sid written by init stays on
	 * screen. A JSONException while parsing is printed, and the views keep what init set.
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
							if(!TextUtils.isEmpty(studentInfoBean.getJpSid())){
								tv_studentcode.setText(studentInfoBean.getJpSid());
							}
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
		// Both the bundle and the key must be present, otherwise title stays as it was and the
		// title bar keeps its default name.
		if(bundle!=null&&bundle.containsKey("item")){
			title = (String) bundle.get("item");
			mTitleBar.setTitleName(title);
		}
		areaname = (TextView) findViewById(R.id.tv_areaname);
		tv_item = (TextView) findViewById(R.id.tv_item);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_studentcode = (TextView) findViewById(R.id.tv_studentcode);
		tv_studentname = (TextView) findViewById(R.id.tv_studentname);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		fee_next = (TextView) findViewById(R.id.fee_next);
		
		// The locally stored student supplies the first values shown, and the server request below
		// runs only when it exists, using the same sid.
		StudentBean bean = AppPreferences.getStudentInfo(this);
		if (bean != null) {
			areaname.setText(bean.getAreaLabel());
			tv_item.setText(bean.getSchoolLabel()+title);
			tv_school.setText(bean.getSchoolLabel());
			tv_studentcode.setText(String.valueOf(bean.getSid()));
			tv_studentname.setText(bean.getFullName());
			tv_idcard.setText(IdCardUtils.formatIdNumber(bean.getIdNumber()));
			// The reply arrives asynchronously and may overwrite the student code set a few lines
			// above.
			getStudentDetail(String.valueOf(bean.getSid()));
		} else {
			showToast(getString(R.string.not_logined));
			onBackPressed();
		}
		fee_next.setOnClickListener(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_charge_confirm);
		context = this;
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.fee_next:
			// Only the title is passed on under the same "item" key. With no chargeBean extra,
			// ChargePayActivity works in new-order mode.
			Intent intent = new Intent(this,ChargePayActivity.class);
			intent.putExtra("item", title);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
