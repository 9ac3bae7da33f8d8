/*
 * Shows a horizontal strip of study-hour cards for one subject and hides itself whenever nothing
 * can be shown. requestData asks StudentApi for the student's apply info for the subject key from
 * getSubjectNum; on success the per-vehicle records go to updateData, which stores them in mList
 * and has processList flatten each record into up to four cards in newList. The adapter is built
 * over newList, so processList changes what the adapter holds in place, and setList refreshes it.
 * Tapping any card opens the hour manager screen when a token is stored, otherwise the login
 * screen. Every failure or empty path in requestData ends with the view set to GONE.
 */
package com.qx.student.widget;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.HourManagerActivity;
import com.qx.student.bean.ExamStudyTimeInfoBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.StudyTimeBean;
import com.qx.student.bean.StudyTimeInfoBean;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.StudyTimeAdapter;

import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

public class ExamStudyTimeLayout extends LinearLayout {

    private Context mContext;
    private RecyclerView mStudyTimeRv;
    /**
     * Created once over newList; setListener depends on it already existing.
     */
    private StudyTimeAdapter mAdapter;
    private List<ExamStudyTimeInfoBean> mList = new ArrayList<>();
    /**
     * The reference never changes after construction; it is cleared and refilled, so the adapter
     * and this field share one list.
     */
    private List<StudyTimeBean> newList = new ArrayList<>();

    public ExamStudyTimeLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so the view is initialised
        // once per instance.
        this(context, null);
    }

    public ExamStudyTimeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamStudyTimeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Must follow initView, because setListener returns early while the adapter is null.
        setListener();
    }

    private void initView(Context context) {
        mContext =  context;

        // Inflated with no parent and added with explicit MATCH_PARENT by WRAP_CONTENT params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_exam_study_time_view, null);
        mStudyTimeRv = view.findViewById(R.id.exam_study_time_info_rv);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

        initAdapter();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new StudyTimeAdapter(R.layout.item_exam_study_time_layout, newList);
        }
        // Horizontal, not reversed, so cards scroll sideways in the order processList builds them.
        mStudyTimeRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mStudyTimeRv.setAdapter(mAdapter);
    }

    private  void setListener(){
        if (mAdapter ==null) return;
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Any non-null token counts as logged in; the stored sid is forwarded to the hour
                // manager under the "sid" extra.
                if (AppPreferences.getToken(mContext)!=null){
                    String sid = AppPreferences.getSid(mContext);
                    Intent intent = new Intent(mContext, HourManagerActivity.class);
                    intent.putExtra("sid",sid);
                    mContext.startActivity(intent);
                }else {
                   Intent intent = new Intent(mContext, LoginActivity.class);
                   mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Only reached from the requestData callback, which has already made the view visible; this
     * may hide it again if no card qualifies.
     */
    private void updateData(List<ExamStudyTimeInfoBean> list) {
        mList = list;
        // Without an adapter the records are stored but newList is not rebuilt.
        if (mAdapter == null) return;
        processList();
        // If every record has blank values in all four pairs, newList is empty and the view is
        // hidden.
        if (ListUtils.isNotEmpty(newList)) {
            setVisibility(VISIBLE);
            mAdapter.setList(newList);
        } else {
            setVisibility(GONE);
        }
    }

    private void processList() {
        // An empty mList returns before the clear, so the previous cards remain in newList.
        if (ListUtils.isEmpty(mList)) return;
        newList.clear();
        for (ExamStudyTimeInfoBean bean : mList) {
            String onlinetheory = bean.getOnlinetheory();
            String onlinetheoryrated = bean.getOnlinetheoryrated();
            // A card is added when either the actual or the rated value is non-blank, so a record
            // with only traintime and simulatetimerated set yields two cards. For each record the
            // order is online theory, classroom theory, training, simulation.
            if (AppUtils.isNotBlank(onlinetheory) || AppUtils.isNotBlank(onlinetheoryrated)) {
                StudyTimeBean newBean = new StudyTimeBean();
                newBean.cartype = bean.getCartype();
                newBean.applystatus = bean.getApplystatus();
                newBean.showName = "在线理论";
                newBean.showTime = onlinetheory;
                newBean.showTimerated = onlinetheoryrated;
                newList.add(newBean);
            }
            String classtheory = bean.getClasstheory();
            String classtheoryrated = bean.getClasstheoryrated();
            if (AppUtils.isNotBlank(classtheory) || AppUtils.isNotBlank(classtheoryrated)) {
                StudyTimeBean newBean = new StudyTimeBean();
                newBean.cartype = bean.getCartype();
                newBean.applystatus = bean.getApplystatus();
                newBean.showName = "课堂理论";
                newBean.showTime = classtheory;
                newBean.showTimerated = classtheoryrated;
                newList.add(newBean);
            }
            String traintime = bean.getTraintime();
            String traintimerated = bean.getTraintimerated();
            if (AppUtils.isNotBlank(traintime) || AppUtils.isNotBlank(traintimerated)) {
                StudyTimeBean newBean = new StudyTimeBean();
                newBean.cartype = bean.getCartype();
                newBean.applystatus = bean.getApplystatus();
                newBean.showName = "实操学时";
                newBean.showTime = traintime;
                newBean.showTimerated = traintimerated;
                newList.add(newBean);
            }
            String simulatetime = bean.getSimulatetime();
            String simulatetimerated = bean.getSimulatetimerated();
            if (AppUtils.isNotBlank(simulatetime) || AppUtils.isNotBlank(simulatetimerated)) {
                StudyTimeBean newBean = new StudyTimeBean();
                newBean.cartype = bean.getCartype();
                newBean.applystatus = bean.getApplystatus();
                newBean.showName = "模拟学时";
                newBean.showTime = simulatetime;
                newBean.showTimerated = simulatetimerated;
                newList.add(newBean);
            }
        }
    }

    /**
     * Subjects 1 to 4 map to subject01 to subject04; any other number yields "", which is still
     * sent to the API.
     */
    private String getSubjectNum(int mSubjectPosition){
        String strNum="";
        switch (mSubjectPosition){
            case 1:
                strNum = "subject01";
                break;
            case 2:
                strNum = "subject02";
                break;
                case 3:
                strNum = "subject03";
                break;
            case 4:
                strNum = "subject04";
                break;
        }
        return strNum;
    }

    public void requestData(String sid, String cartype, int subjectPosition, String applyid) {
        // The device UUID and apply id are passed with the sid and car type; the response is
        // handled on the callback.
        StudentApi.getStuApplyInfo(sid, getSubjectNum(subjectPosition), cartype, "5.02.101", DeviceIdUtil.getUUID(mContext), applyid, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                // An unsuccessful response hides the view without touching the existing cards.
                if (!bean.isSuccess()) {
                    setVisibility(GONE);
                    return;
                }
                try {
                    StudyTimeInfoBean studyTimeInfoBean = bean.getObjectData(StudyTimeInfoBean.class);
                    if (studyTimeInfoBean == null) {
                        setVisibility(GONE);
                        return;
                    }
                    List<ExamStudyTimeInfoBean> bslist = studyTimeInfoBean.getBslist();
                    // A missing or empty record list hides the view instead of showing stale
                    // cards.
                    if (ListUtils.isEmpty(bslist)) {
                        setVisibility(GONE);
                        return;
                    }
                    setVisibility(VISIBLE);
                    updateData(bslist);
                } catch (Exception e) {
                    setVisibility(GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // A network error also hides the view, matching the failure paths above.
                setVisibility(GONE);
            }
        });
    }
}
