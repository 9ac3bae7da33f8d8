/*
 * Payment entry screen: the title bar's right image opens the payment record list, and the fee row
 * opens the confirmation screen labelled for training fees. The insurance row has a click handler
 * but is hidden in init, so its branch runs only if the row is made visible.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

public class ChargeActivity extends BaseActivity implements View.OnClickListener{
	private TitleBar mTitlebar;
	private LinearLayout layout_fee_charge, layout_baoxian_charge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		context = this;
		init();
	}

	private void init() {
		mTitlebar = (TitleBar) findViewById(R.id.titlebar);
		mTitlebar.bindActivity(this);
		mTitlebar.setOnClickListener(this);
		// The right image is the title_right_img view that onClick routes to the record list.
		mTitlebar.setRightImage(R.drawable.record);
		layout_fee_charge = (LinearLayout) findViewById(R.id.layout_fee_charge);
		layout_baoxian_charge = (LinearLayout) findViewById(R.id.layout_baoxian_charge);
		
		layout_fee_charge.setOnClickListener(this);
		layout_baoxian_charge.setOnClickListener(this);
		// Hidden right after its listener is set, so the insurance branch below cannot be reached
		// from this layout.
		layout_baoxian_charge.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.title_right_img:
			Intent intent=new Intent(ChargeActivity.this, ChargeListActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_fee_charge:
			intent = new Intent(ChargeActivity.this, ChargeConfirmActivity.class);
			// The item extra tells ChargeConfirmActivity which payment kind was chosen.
			intent.putExtra("item", "培训缴费");
			startActivity(intent);
			break;
		case R.id.layout_baoxian_charge:
			intent = new Intent(ChargeActivity.this, ChargeConfirmActivity.class);
			intent.putExtra("item", "保险缴费");
			startActivity(intent);
			break;
		}
	}
	
}
