/*
 * Shows, as a full list, the records that RoadRechargeCenterActivity passes in its intent. start
 * stores the list under "record_list_beans", and initData reads it back and gives it to the
 * adapter that initView created. onCreate must run initView before initData, because initData uses
 * both the adapter and the title bar.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.RoadRecordListBean;

import java.util.ArrayList;

import app.adapter.RoadRecordAdapter;

public class RoadRechargeRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RoadRecordAdapter mAdapter;
    private TitleBar mTitleBar;

    /**
     * Replaced by the list from the intent in initData; starts empty so the adapter has a list to
     * build on.
     */
    private ArrayList<RoadRecordListBean> recordListBeans = new ArrayList<>();

    private void initData() {
        // Reads the same key that start writes, so any caller launching this screen another way
        // must put the list under that key.
        recordListBeans = (ArrayList<RoadRecordListBean>) getIntent().getSerializableExtra("record_list_beans");
        mAdapter.setNewInstance(recordListBeans);
        // Binds the title bar to this activity.
        mTitleBar.bindActivity(this);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView)findViewById(R.id.rv_recharge_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list and receives the real data in initData.
        mAdapter = new RoadRecordAdapter(R.layout.road_recharge_record_item,recordListBeans);
        recyclerView.setAdapter(mAdapter);
        mTitleBar = findViewById(R.id.recharge_record_title_bar);
    }

    /**
     * Packs the record list into a Bundle as a Serializable, so the elements must be serializable
     * for the launch to succeed.
     */
    public static void start(Context context, ArrayList<RoadRecordListBean> recordListBeans){
        Intent intent = new Intent(context, RoadRechargeRecordActivity.class);
        Bundle bundle  = new Bundle();
        bundle.putSerializable("record_list_beans",recordListBeans);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_road_recharge_record);
        initView();
        initData();

    }

}
