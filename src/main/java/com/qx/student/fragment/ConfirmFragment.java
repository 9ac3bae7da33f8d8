/*
 * Lists the logged-in student's training records and lets the student confirm or dispute them. The
 * "position" argument picks the mode. In mode 0, getTrian loads unconfirmed records on resume, but
 * only while nothing is selected. Any other value loads history through getTrianList on every
 * resume. confirmList backs the adapter. selectList holds the selected records of confirmList; it
 * is rebuilt after each tap or select-all change and decides both the button bar's visibility and
 * the ids that doConfirm sends. A successful confirmation, or restoring a record with no rating
 * yet, opens TrainEvaluationActivity with comma-terminated id lists. Response code -3 from any
 * request calls loginOut.
 */
package com.qx.student.fragment;

import app.api.TrainBiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import app.dialog.MessageDialog;

import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.StudentBean;
import com.rendatro.bean.TrainBean;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.student.TrainEvaluationActivity;
import com.qx.student.adapter.ConfirmTrainListAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ConfirmFragment extends BaseFragment implements ConfirmTrainListAdapter.OnTrainSelectListener {
	private XListView cListView;
	private LinearLayout noItem, lay_btn;
	private TextView confirm_valid, confirm_invalid, no_item_text;
	private CheckBox cb_all;
	private LayoutInflater mInflater;
	/**
	 * Last state of the select-all checkbox.
	 */
	private boolean mSelected;
	/**
	 * Result code sent by doConfirm: "1" from the valid button, "2" from the dispute button. It is
	 * set just before the dialog opens.
	 */
	private String mResult;
	private ConfirmTrainListAdapter cAdapter;
	private ArrayList<TrainBean> confirmList;
	/**
	 * Holds the same TrainBean objects as confirmList, not copies, so toggling a bean's flag
	 * affects both lists.
	 */
	private List<TrainBean> selectList;
	private int position; // 0 未确认 1历史记录
	private boolean isHistory; // 是否历史记录

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the attach flag has no effect; the view is returned to the framework
		// instead.
		View v = inflater.inflate(R.layout.fragment_train_confirm_list, null, true);
		mInflater = inflater;
		// context has to be set before init, because initView passes it to the adapter
		// constructor.
		context = getActivity();
		init(v);
		return v;
	}

	private void init(View v) {
		// Order matters: initView creates the adapter that setListView in initData attaches.
		// Swapping these two calls would attach a null adapter.
		initView(v);
		initData();
	}

	private void initData() {
		selectList = new ArrayList<TrainBean>();
		setListView();
		// Reading an absent "position" gives 0, which selects the unconfirmed mode.
		position = getArguments().getInt("position");
		isHistory = position != 0;
	}

	private void initView(View v) {
		cListView = (XListView) v.findViewById(R.id.confirm_list);
		noItem = (LinearLayout) v.findViewById(R.id.list_no_item);
		lay_btn = (LinearLayout) v.findViewById(R.id.lay_btn);
		confirm_valid = (TextView) v.findViewById(R.id.confirm_valid);
		confirm_invalid = (TextView) v.findViewById(R.id.confirm_invalid);
		no_item_text = (TextView) v.findViewById(R.id.coachlist_no_item_text);
		cb_all = (CheckBox) v.findViewById(R.id.cb_all);
		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every record takes the checkbox state and selectList is rebuilt from the flags.
				// The button bar follows the checkbox itself, not the number of records selected.
				mSelected = isChecked;
				for (TrainBean trainBean : confirmList) {
					trainBean.setSelected(mSelected);
				}
				selectList.clear();
				for (TrainBean trainBean : confirmList) {
					if (trainBean.isSelected()) {
						selectList.add(trainBean);
					}
				}
				cAdapter.notifyDataSetChanged();
				lay_btn.setVisibility(mSelected ? View.VISIBLE : View.GONE);
			}
		});
		confirm_valid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mResult = "1";
				// The dialog message is the prompt text followed by the current selection count.
				showDialog("\u672c\u6b21\u9009\u62e9\u751f\u6548" + selectList.size() + "");
			}
		});
		confirm_invalid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mResult = "2";
				showDialog("\u672c\u6b21\u9009\u62e9\u5b58\u5728\u7591\u4e49" + selectList.size() + "");
			}
		});

		// The adapter keeps this list reference, so later clear/addAll calls plus
		// notifyDataSetChanged refresh the rows.
		confirmList = new ArrayList<TrainBean>();
		cAdapter = new ConfirmTrainListAdapter(context, confirmList, R.layout.item_train_record);

	}

	private void setListView() {
		cListView.setAdapter(cAdapter);
		cAdapter.setListener(this);
	}

	private void setNoItemView() {
		// An empty list also hides the button bar, since nothing can be selected.
		if (confirmList.size() == 0) {
			noItem.setVisibility(View.VISIBLE);
			cListView.setVisibility(View.GONE);
			lay_btn.setVisibility(View.GONE);
		} else {
			noItem.setVisibility(View.GONE);
			cListView.setVisibility(View.VISIBLE);
		}
	}

	private void getTrian() {
		StudentBean student = AppPreferences.getStudentInfo(context);
		// Unconfirmed records are requested with "2" as the second argument; the history request
		// passes an empty string there.
		TrainBiz.getTrain(student.getIdNumber(), "2", student.getJpSid(), student.getUserAccout(), student.getFullName(), new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void callback(NetBaseBean bean) {
				reqDialogDismiss();
				if (bean.isSuccess()) {
					try {
						ArrayList<TrainBean> mList = bean.getArrayData(TrainBean.class);
						confirmList.clear();
						// The selection is dropped as well, because the old bean objects are no
						// longer in the list.
						selectList.clear();
						if (mList != null && mList.size() > 0) {
							confirmList.addAll(mList);
							cAdapter.notifyDataSetChanged();
						}
						// Notified even when the response is empty, so that rows from a previous
						// load disappear.
						cAdapter.notifyDataSetChanged();
						setNoItemView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (bean.getCode() == -3) {
					loginOut(bean.getMsg());
				} else {
					showToast(bean.getMsg());
				}
			}

			@Override
			public void onError() {
				reqDialogDismiss();
			}
		});
		reqDialogShow();
	}

	private void getTrianList() {
		StudentBean student = AppPreferences.getStudentInfo(context);
		TrainBiz.getTrainList(student.getIdNumber(), "", student.getJpSid(), student.getUserAccout(), student.getFullName(), new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void callback(NetBaseBean bean) {
				reqDialogDismiss();
				if (bean.isSuccess()) {
					try {
						ArrayList<TrainBean> mList = bean.getArrayData(TrainBean.class);
						confirmList.clear();
						if (mList != null && mList.size() > 0) {
							confirmList.addAll(mList);
							cAdapter.notifyDataSetChanged();
						}
						cAdapter.notifyDataSetChanged();
						setNoItemView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (bean.getCode() == -3) {
					loginOut(bean.getMsg());
				} else {
					showToast(bean.getMsg());
				}
			}

			@Override
			public void onError() {
				reqDialogDismiss();
			}
		});
		reqDialogShow();
	}

	private void doConfirm(String result) {
		String sjpid = AppPreferences.getSjpid(context);
		// Each id is followed by a comma. Selecting records 11 and 12 sends "11,12,". Order ids
		// are added only when not blank, so order ids blank and 7 give "7,".
		final StringBuffer trainids = new StringBuffer();
		final StringBuffer orderids = new StringBuffer("");
		for (TrainBean bean : selectList) {
			trainids.append(bean.getTrainid());
			trainids.append(",");
			if (AppUtils.isNotBlank(bean.getOrderid())) {
				orderids.append(bean.getOrderid());
				orderids.append(",");
			}
		}
		TrainBiz.confirmTrainLog(sjpid, trainids.toString(), result, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void callback(NetBaseBean respBean) {
				reqDialogDismiss();
				if (respBean.isSuccess()) {
					selectList.clear();
					lay_btn.setVisibility(View.GONE);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("trainids", trainids.toString());
					// Blank order ids are passed on as an empty string.
					mBundle.putSerializable("orderids", AppUtils.isBlank(orderids.toString()) ? "" : orderids.toString());
					Intent mIntent = new Intent(context, TrainEvaluationActivity.class);
					mIntent.putExtras(mBundle);
					context.startActivity(mIntent);
				} else if (respBean.getCode() == -3) {
					loginOut(respBean.getMsg());
				} else {
					showToast(respBean.getMsg());
				}
			}

			@Override
			public void onError() {
				reqDialogDismiss();
			}
		});
		reqDialogShow();
	}


	private void doRestoreConfirm(final TrainBean trainBean) {
		String sjpid = AppPreferences.getSjpid(context);

		// A restore confirms only this one record, always with result "1".
		TrainBiz.confirmTrainLog(sjpid, trainBean.getTrainid(), "1", new ApiRequests.ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {
				reqDialogDismiss();
			}

			@Override
			public void callback(NetBaseBean t) {
				reqDialogDismiss();
				if (t.isSuccess()) {
					// A blank general star goes to the evaluation screen with the single ids
					// comma-terminated, as doConfirm formats them. Otherwise the history list is
					// reloaded.
					if (AppUtils.isBlank(trainBean.getGeneralstar())) {//已确认  进入评价页面
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("trainids", trainBean.getTrainid() + ",");
						mBundle.putSerializable("orderids", AppUtils.isBlank(trainBean.getOrderid()) ? "" : trainBean.getOrderid() + ",");
						Intent mIntent = new Intent(context, TrainEvaluationActivity.class);
						mIntent.putExtras(mBundle);
						context.startActivity(mIntent);
					} else {
						getTrianList();
					}
				} else if (t.getCode() == -3) {
					loginOut(t.getMsg());
				} else {
					showToast(t.getMsg());
				}

			}
		});
		reqDialogShow();
		// The progress text is set after the dialog is shown, so the field is read after
		// reqDialogShow.
		reqDialog.setProgressText("");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isHistory) {
			getTrianList();// 获取历史记录
			no_item_text.setText("\u6682\u65e0\u5df2\u786e\u8ba4\u9879\u76ee");
		} else {
			// In unconfirmed mode a non-empty selection skips the reload, so returning to this
			// screen keeps the boxes the user ticked.
			if (selectList.size() == 0) {
				getTrian();// 获取未确认
				no_item_text.setText("\u6682\u65e0\u5f85\u786e\u8ba4\u9879\u76ee");
			}

		}
	}

	// 选择监听事件
	@Override
	public void onSelect(int position) {
		// Flips one record, then rebuilds the selection. For example, ticking rows 0 and 2 gives a
		// selectList of size 2 and shows the bar; unticking both hides it.
		confirmList.get(position).setSelected(!confirmList.get(position).isSelected());
		selectList.clear();
		for (TrainBean trainBean : confirmList) {
			if (trainBean.isSelected()) {
				selectList.add(trainBean);
			}
		}
		lay_btn.setVisibility(selectList.size() > 0 ? View.VISIBLE : View.GONE);
		cAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRestoreTrain(TrainBean trainBean) {
		showRestoreDialog("\u6062\u590d\u540e\u5b66\u65f6\u6709\u6548\uff0c\u65e0\u6cd5\u518d\u66f4\u6539", trainBean);
	}

	private void showDialog(String str) {
		MessageDialog dialog = new MessageDialog(context, "", str, false, "", "", true);
		dialog.setListener(new MessageDialog.ActionListener() {
			@Override
			public void onSureClick(View v) {
				// mResult is read when the user confirms, so it holds the value set by whichever
				// button opened this dialog.
				doConfirm(mResult);
			}

			@Override
			public void onCancelClick(View v) {
			}
		});
		dialog.show();
	}

	private void showRestoreDialog(String str ,final TrainBean trainBean) {
		MessageDialog dialog = new MessageDialog(context, "", str, false, "", "", true);
		dialog.setListener(new MessageDialog.ActionListener() {
			@Override
			public void onSureClick(View v) {
				// trainBean is captured as final, so the dialog acts on the record whose restore
				// was requested.
				doRestoreConfirm(trainBean);
			}

			@Override
			public void onCancelClick(View v) {
			}
		});
		dialog.show();
	}
}
