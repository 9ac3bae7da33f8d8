/*
 * Shows a school's course packages in an expandable list, each row with a registration button. On
 * creation the footer and adapter are attached, and setSchoolData requests the packages for the
 * "schoolId" argument. The response is appended to packageList, which the adapter reads directly,
 * and bols gets one collapsed flag per package. Tapping a row measures its note text and animates
 * the detail block open or shut through setDetailShow, which flips that row's flag. The
 * registration button opens RegistrationActivity with the package's id, label and price.
 */
package com.qx.student.fragment;

import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.bean.PackageBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.RegistrationActivity;
import com.qx.student.bean.NetBaseBean;

import anim.ExpandAnimation;

import app.config.AppDimens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.net.ApiRequests;

import app.util.AndroidUtil;
import app.util.AppUtils;

@SuppressLint("InflateParams")
public class CourseSetFragment extends BaseFragment {

	private XListView courseSetListView;
	private LinearLayout noItem;
	private TextView noItemText;
	private View footer;
	/**
	 * Used by initView for the footer and by the adapter for each row, so it is set before init
	 * runs.
	 */
	private LayoutInflater mInflater;
	
	private ArrayList<PackageBean> packageList;
	private PackageAdapter pAdapter;
	/**
	 * One expand flag per package position. It stays null until the first successful response
	 * sizes it to the list, and getView and setDetailShow index it by row position.
	 */
	private boolean[] bols;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflater is stored before init because initView inflates the footer with it.
		View v = inflater.inflate(R.layout.fragment_list, null, true);
		mInflater = inflater;
		init(v);

		return v;
	}

	private void init(View v) {
		initView(v);
		initData();
	}

	private void initData() {
		noItemText.setText(getString(R.string.no_package_data));
		// The footer is added before the adapter is set.
		courseSetListView.addFooterView(footer);
		courseSetListView.setAdapter(pAdapter);
		courseSetListView.setDividerHeight(0);
		setSchoolData();
		// The list is still empty here, so the empty view shows until the response arrives and
		// setNoItemView runs again.
		setNoItemView();
	}

	private void initView(View v) {
		courseSetListView = (XListView) v.findViewById(R.id.fragment_list);
		noItem = (LinearLayout) v.findViewById(R.id.list_no_item);
		noItemText = (TextView) v.findViewById(R.id.list_no_item_text);
		footer = mInflater.inflate(R.layout.item_list_footer, courseSetListView,
				false);
		packageList = new ArrayList<PackageBean>();
		pAdapter = new PackageAdapter(packageList);
	}

	/**
	 * A false flag expands the view to animHight and a true flag collapses it; either way the flag
	 * is flipped. Each animation lasts 300 ms. clearAnimation first stops any animation still
	 * running on a fast double tap.
	 */
	private void setDetailShow(View view, int position, int animHight) {
		view.clearAnimation();
		if (!bols[position]) {
			Animation animation = new ExpandAnimation(view, animHight, true);
			animation.setDuration(300);
			view.startAnimation(animation);
			bols[position] = true;
		} else {
			Animation animation = new ExpandAnimation(view, animHight, false);
			animation.setDuration(300);
			view.startAnimation(animation);
			bols[position] = false;
		}
	}

	private void setNoItemView() {
		if (packageList.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			courseSetListView.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			courseSetListView.setVisibility(View.VISIBLE);
		}
	}

	private void setSchoolData() {
		StudentInfoBiz studentInfoBiz = new StudentInfoBiz();
		studentInfoBiz.querySchoolBrief(String.valueOf(getArguments().get("schoolId")), new ApiRequests.ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean t) {
				reqDialogDismiss();
				if (t.isSuccess()) {
					try {
						// Packages are appended to whatever packageList already holds.
						packageList.addAll(t.getArrayData(PackageBean.class));

						// Each package starts collapsed. The array is sized to the whole list
						// after the append, so every position the adapter can ask for has a flag.
						bols = new boolean[packageList.size()];
						for (int i = 0; i < packageList.size(); i++) {
							bols[i] = false;
						}

						pAdapter.notifyDataSetChanged();
						setNoItemView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (t.getCode() == -3) {
					loginOut(t.getMsg());
				} else {
					showToast(t.getMsg());
				}
			}
		});
		reqDialogShow();
	}


	public class PackageAdapter extends BaseAdapter {

		/**
		 * The initial list is replaced by the constructor argument, so the adapter shows the
		 * fragment's own packageList.
		 */
		private List<PackageBean> packageBeans = new ArrayList<PackageBean>();

		public PackageAdapter(List<PackageBean> packageBeans) {
			this.packageBeans = packageBeans;
		}

		@Override
		public int getCount() {
			return packageBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return packageBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is just its position.
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;
			// A new row is inflated and its child views are looked up only once. Recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_course_set, null);
				viewHolder.courseSetName = (TextView) convertView
						.findViewById(R.id.course_set_name);
				viewHolder.courseSetDiscount = (TextView) convertView
						.findViewById(R.id.course_set_discount);
				viewHolder.courseSetPrice = (TextView) convertView
						.findViewById(R.id.course_set_price);
				viewHolder.registrationBtn = (TextView) convertView
						.findViewById(R.id.course_set_registration_btn);
				viewHolder.note = (TextView) convertView
						.findViewById(R.id.course_set_detail);
				viewHolder.detailLayout = (LinearLayout) convertView
						.findViewById(R.id.course_set_detail_layout);
				viewHolder.layout = (LinearLayout) convertView
						.findViewById(R.id.course_set_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			final PackageBean item = packageBeans.get(position);
			viewHolder.courseSetName.setText(item.getLabel());
			viewHolder.courseSetDiscount
					.setText(item.getSimpleNote());
			viewHolder.courseSetPrice.setText(String.format("",
					(int)item.getRechargePrice()));
			if (!AppUtils.isBlank(item.getNote()))
				viewHolder.note.setText(item.getNote());
			else
				viewHolder.note.setText(getString(R.string.no_package_details));
			// A recycled row shows the details as this position's flag says.
			viewHolder.detailLayout.setVisibility(bols[position] ? View.VISIBLE : View.GONE);
			viewHolder.registrationBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), RegistrationActivity.class);
					intent.putExtra("showSet", true);
					intent.putExtra("choiceSetID", String.valueOf(item.getId()));
					intent.putExtra("choiceSetName", item.getLabel());
					// The cast truncates the price, so 2999.9 is passed as 2999.
					intent.putExtra("choiceSetPrice", (int)item.getRechargePrice());
					intent.putExtra("schoolId", getArguments().getString("schoolId"));
					intent.putExtra("", "-1");
					startActivity(intent);
				}
			});
			
			// Width is fixed at the screen width minus 40 dp and height is unbounded, so the
			// measured height is the full wrapped note. If 40 dp is 120 px on a 1080 px screen,
			// the note is measured at 960 px wide.
			int w = View.MeasureSpec.makeMeasureSpec(
					AppDimens.screenWidth - AndroidUtil.dpToPx(getActivity(), 40),
					View.MeasureSpec.EXACTLY);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			viewHolder.note.measure(w, h);
			// Measured on every bind, because a recycled row may carry a different note.
			final int height = viewHolder.note.getMeasuredHeight();
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A recycled row gets a new listener on each bind, so the captured position
					// and holder always match the row currently shown.
					setDetailShow(viewHolder.detailLayout, position, height);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches one row's child views. getView fills it once per inflated row and stores it in the
	 * row's tag.
	 */
	public class ViewHolder {
		public TextView courseSetName, courseSetDiscount, courseSetPrice, note,
				registrationBtn;
		public LinearLayout detailLayout, layout;
	}
	
}
