/*
 * Shows a student's class hour record. The student id arrives as the "sid" extra, getInfo fetches
 * the profile through StudentContractBiz, and on success setContent fills the subject hours, the
 * exam info rows and the total time. onCreate sets the layout before init. initView must run
 * before initData, because initData and the request callbacks use the views it looks up. A section
 * with no data shows its own no-data label instead of rows.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.KVBean;
import com.rendatro.bean.SchoolExamInfoBean;
import com.rendatro.ui.component.AddItemLayout;
import com.rendatro.ui.component.SubjectItemLayout;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * 课时管理
 * 
 */
public class HourManagerActivity extends BaseActivity{

	private TitleBar mTitleBar;
	private String sid;
	private SchoolExamInfoBean schoolExamInfoBean;
	private SubjectItemLayout subjectAdd;
	private AddItemLayout itemAdd;
	private TextView totalTime;
	private TextView subjectNoData;
	private TextView infoNoData;
	/**
	 * 根据学员id获取相关信息
	 */
	private void getInfo(){
		new StudentContractBiz();
		// The progress dialog is shown after the call, and both callbacks dismiss it. On a JSON
		// parse error the stack trace is printed and an error toast is shown; setContent() is not
		// called.
		StudentContractBiz.queryStudentProfile(sid, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean response) {
				reqDialogDismiss();
				if (response.isSuccess()) {
					try {
						schoolExamInfoBean=response.getObjectData(SchoolExamInfoBean.class);
						setContent();
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(getString(R.string.net_error));
					}
				} else {
					if(response.getCode()==-3){
						loginOut(response.getMsg());
					}else {
						showToast(response.getMsg());
					}
				}
			}
		});
		reqDialogShow();
	}

	/**
	 * 初始化
	 */
	private void init(){
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		mTitleBar.bindActivity(this);
		// The activity must be started with extras containing "sid"; if getExtras() returns null
		// this line throws before any request is sent.
		sid=getIntent().getExtras().getString("sid");
		getInfo();
		// The item click listener is empty, so tapping an exam info row does nothing.
		itemAdd.setOnAddItemClickListener(new AddItemLayout.OnItemClickListener2() {
			@Override
			public void onItemClick(int position) {
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		mTitleBar = (TitleBar) findViewById(R.id.hour_manager_titlebar);
		subjectAdd = (SubjectItemLayout) findViewById(R.id.exam_subject);
		itemAdd = (AddItemLayout) findViewById(R.id.exam_info);
		totalTime=(TextView) findViewById(R.id.hour_manager_total_hour);
		subjectNoData=(TextView)findViewById(R.id.exam_subject_no_data);
		infoNoData=(TextView)findViewById(R.id.exam_info_no_data);
	}
	/**
	 * 设置内容
	 */
	private void setContent(){
		// Returns early when parsing gave no bean, leaving every section at its layout default.
		if(schoolExamInfoBean==null)
		{
			return;
		}
		// Because this is a TreeMap, subjects are added in sorted key order, one subject block per
		// entry with a list.
		TreeMap<String, ArrayList<KVBean>> timesList=schoolExamInfoBean.getTimesList();
		if(timesList!=null)
		{
			Iterator it = timesList.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ArrayList<KVBean>> entry = (Map.Entry<String, ArrayList<KVBean>>) it.next();
				// Entries whose list is null are skipped entirely.
				if(entry.getValue()!=null)
				{
					ArrayList<KVBean> list=entry.getValue();
					if(list.size()>0)
					{
						subjectAdd.addNavChildText(entry.getKey(), list);
					}
					else
					{
						// An empty list gets one placeholder entry keyed with the no_data string,
						// so the subject still shows a single row; this adds to the bean's own
						// list.
						KVBean kvBean=new KVBean();
						kvBean.setKey(getString(R.string.no_data));
						list.add(kvBean);
						subjectAdd.addNavChildText(entry.getKey(), list);
					}
				}
			}
		}
		else
		{
			subjectNoData.setVisibility(View.VISIBLE);
		}
		ArrayList<KVBean> infoList=schoolExamInfoBean.getInfoList();
		if(infoList!=null)
		{
			// A null or empty info list shows infoNoData; otherwise each KVBean adds one key/value
			// row in list order.
			if(infoList.size()>0)
			{
				for(int i=0;i<infoList.size();i++)
				{
					itemAdd.addNavChildText(infoList.get(i).getKey(), infoList.get(i).getValue());
				}
			}
			else
			{
				infoNoData.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			infoNoData.setVisibility(View.VISIBLE);
		}
		if(schoolExamInfoBean.getTotalTime()!=null)
		{
			totalTime.setVisibility(View.VISIBLE);
			// The text joins the total_hours_colon label, the raw value and the minute unit with
			// no spaces, so a value of "120" sits directly between the label and the unit.
			totalTime.setText(String.format("%s%s%s", getString(R.string.total_hours_colon), schoolExamInfoBean.getTotalTime(), getString(R.string.minute)));
		}
	}
	// /////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////生命周期//////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hour_manager);
		context = this;
		init();
	}

}
