/*
 * Lists training records, filtered by a project chosen from a popup. onCreate builds the
 * RecyclerView with an adapter over recordListBeans and sends the first request with an empty item
 * id and a result of -1. Tapping the header text opens AllProjectPopup seeded with the current
 * item name and pass label. A selection sends a new request with the chosen item id and result,
 * then updates the header. Each response swaps the adapter's data for the freshly parsed list.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadSingleTrainRecordList;
import com.qx.student.utils.ListUtils;

import app.empty.AllProjectPopup;

import java.util.ArrayList;

import app.adapter.RoadTrainRecordAdapter;

import org.json.JSONException;

/**
 * 路考仪单训练记录列表
 */
public class RoadAllProjectRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handed to the adapter in initData. Each response replaces this reference with a newly parsed
     * list and gives that list to the adapter.
     */
    private ArrayList<RoadSingleTrainRecordList> recordListBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private RoadTrainRecordAdapter mAdapter;
    private ImageView ivBack;
    private TextView tvAllProjectText;

    /**
     * The popup's current selection, fed into each new popup so it opens on the last choice. The
     * first request uses mTrainResult with an empty item id.
     */
    private String mItemName = "全部项目";
    private String mPassItem = "全部";
    private int mTrainResult = -1;

    public static void start(Context context) {
        Intent starter = new Intent(context, RoadAllProjectRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_all_project_record);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initView();
        initData();

        requestData("", mTrainResult);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_all_project_back);
        tvAllProjectText = (TextView) findViewById(R.id.tv_all_project_record);
        recyclerView = (RecyclerView) findViewById(R.id.rv_road_all_project_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        ivBack.setOnClickListener(this);
        tvAllProjectText.setOnClickListener(this);

        mAdapter = new RoadTrainRecordAdapter(R.layout.road_all_project_record_item, recordListBeans);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * onError does nothing, so a failed request leaves the previous list on screen.
     */
    private void requestData(String itemId, int trainResult) {
        StudentApi.submitItemTrainResult(itemId, trainResult, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense respense) {
                try {
                    // clear() empties the list the adapter holds before the reference is replaced.
                    // If parsing then throws, notifyDataSetChanged shows that emptied list.
                    recordListBeans.clear();
                    recordListBeans = respense.getObjList(RoadSingleTrainRecordList.class);
                    if (ListUtils.isNotEmpty(recordListBeans)) {
                        mAdapter.setNewInstance(recordListBeans);
                    } else {
                        mAdapter.setNewInstance(recordListBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_project_back:
                finish();
                break;
            case R.id.tv_all_project_record:
                // A new popup is built on every tap from the stored name and pass label.
                AllProjectPopup popup = new AllProjectPopup(this, mItemName, mPassItem);
                popup.setOnProjectTypeSelectListener(new AllProjectPopup.OnProjectTypeSelectListener() {
                    @Override
                    public void onProjectTypeSelect(String itemId, int trainResult, String itemName, String passItem) {
                        // The request goes out before the fields and header change; the stored
                        // name and pass label affect only the next popup.
                        requestData(itemId, trainResult);
                        mItemName = itemName;
                        mPassItem = passItem;
                        tvAllProjectText.setText(itemName);
                    }
                });
                popup.show(tvAllProjectText);
                break;
        }

    }
}
