/*
 * Lists road records with a three-way filter. The page type from the intent picks one of two
 * titles and which StudentApi call requestData makes. examResult is sent as the filter. Each
 * filter tap recolours the three tabs, sets examResult and reloads. Tapping a row opens the detail
 * screen with that row's id and the same page type. The list field is shared by the adapter, the
 * click handler and the response callbacks, which replace it with each parsed result.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RoadMockExamRecordAdapter;
import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadMockExamDataListBean;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class RoadExamRecordActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private RecyclerView recyclerView;
    private RoadMockExamRecordAdapter mAdapter;
    /**
     * Expected to be 1 or 2. Any other value gets the second title, and requestData then sends no
     * request.
     */
    private int mPageType = 1;
    private TextView tvSelectAll;
    private TextView tvSelectPass;
    private TextView tvSelectUnPass;
    /**
     * Filter value set in onClick: -1 for the all tab, 1 for the pass tab, 0 for the un_pass tab.
     */
    private int examResult = -1;
    /**
     * Starts as the adapter's backing list. Each parsed response replaces this reference, and the
     * item click handler reads rows from whatever list it currently holds.
     */
    private ArrayList<RoadMockExamDataListBean> roadMockExamDataListBeans = new ArrayList<>();

    /**
     * Intent extra key shared by start() and initData().
     */
    private static String ROAD_PAGE_TYPE = "road_page_type";

    private void initData() {
        mTitleBar.bindActivity(this);
        // Defaults to 1 when the extra is missing.
        mPageType = getIntent().getIntExtra(ROAD_PAGE_TYPE, 1);
        if (mPageType == 1) {
            mTitleBar.setTitleName("\u8003\u8bd5\u8bb0\u5f55");
        } else {
            mTitleBar.setTitleName("\u57f9\u8bad\u8bb0\u5f55");
        }
        mAdapter = new RoadMockExamRecordAdapter(R.layout.road_exam_record_item, roadMockExamDataListBeans);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull android.view.View view, int position) {
                // Skips the tap when the list is empty or the row has no id. The id is forwarded
                // as the detail screen's String examId.
                if (roadMockExamDataListBeans != null && roadMockExamDataListBeans.size() > 0 && roadMockExamDataListBeans.get(position).getId() != null) {
                    RoadExamRecordDetailActivity.start(RoadExamRecordActivity.this, roadMockExamDataListBeans.get(position).getId(), mPageType);
                }
            }
        });
        // The all tab starts selected to match examResult's initial -1.
        tvSelectAll.setSelected(true);
        tvSelectAll.setTextColor(Color.parseColor("#ffffff"));
        recyclerView.setAdapter(mAdapter);
        tvSelectAll.setOnClickListener(this);
        tvSelectPass.setOnClickListener(this);
        tvSelectUnPass.setOnClickListener(this);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.road_exam_record_title_bar);
        recyclerView = findViewById(R.id.rv_road_exam_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvSelectAll = findViewById(R.id.tv_road_exam_record_all);
        tvSelectPass = findViewById(R.id.tv_road_exam_record_pass);
        tvSelectUnPass = findViewById(R.id.tv_road_exam_record_un_pass);
    }

    private void requestData() {
        // Cleared before the call; the adapter is only refreshed when a response arrives.
        roadMockExamDataListBeans.clear();
        if (mPageType == 1) {
            // Page type 1 uses submitTrainResult and page type 2 uses submitExamResult. Both send
            // examResult and parse the response the same way.
            StudentApi.submitTrainResult(examResult, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    try {
                        roadMockExamDataListBeans = respense.getObjList(RoadMockExamDataListBean.class);
                        // An empty or missing list is passed to the adapter as null, which leaves
                        // it with no rows.
                        if (ListUtils.isNotEmpty(roadMockExamDataListBeans)) {
                            mAdapter.setNewInstance(roadMockExamDataListBeans);
                        } else {
                            mAdapter.setNewInstance(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mAdapter.setNewInstance(null);
                    }
                }

                // Errors are ignored, so the adapter keeps whatever rows it showed before.
                @Override
                public void onError() {
                }
            });
        } else if (mPageType == 2) {
            StudentApi.submitExamResult(examResult, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    try {
                        roadMockExamDataListBeans = respense.getObjList(RoadMockExamDataListBean.class);
                        if (ListUtils.isNotEmpty(roadMockExamDataListBeans)) {
                            mAdapter.setNewInstance(roadMockExamDataListBeans);
                        } else {
                            mAdapter.setNewInstance(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mAdapter.setNewInstance(null);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }

    }

    /**
     * pageType should be 1 or 2 for requestData to send anything. It is also forwarded to the
     * detail screen when a row is tapped.
     */
    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, RoadExamRecordActivity.class);
        intent.putExtra(ROAD_PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets the filter value, gives the chosen tab white text and the others grey
        // text, updates the selected states, and reloads. Taps on other views do nothing.
        int id = v.getId();
        if (id == R.id.tv_road_exam_record_all) {
            examResult = -1;
            tvSelectAll.setTextColor(Color.parseColor("#ffffff"));
            tvSelectPass.setTextColor(Color.parseColor("#4D4D4D"));
            tvSelectUnPass.setTextColor(Color.parseColor("#4D4D4D"));
            tvSelectAll.setSelected(true);
            tvSelectPass.setSelected(false);
            tvSelectUnPass.setSelected(false);
            requestData();
        } else if (id == R.id.tv_road_exam_record_pass) {
            examResult = 1;
            tvSelectAll.setTextColor(Color.parseColor("#4D4D4D"));
            tvSelectPass.setTextColor(Color.parseColor("#ffffff"));
            tvSelectUnPass.setTextColor(Color.parseColor("#4D4D4D"));
            tvSelectAll.setSelected(false);
            tvSelectPass.setSelected(true);
            tvSelectUnPass.setSelected(false);
            requestData();
        } else if (id == R.id.tv_road_exam_record_un_pass) {
            examResult = 0;
            tvSelectAll.setTextColor(Color.parseColor("#4D4D4D"));
            tvSelectPass.setTextColor(Color.parseColor("#4D4D4D"));
            tvSelectUnPass.setTextColor(Color.parseColor("#ffffff"));
            tvSelectAll.setSelected(false);
            tvSelectPass.setSelected(false);
            tvSelectUnPass.setSelected(true);
            requestData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_exam_record);
        initView();
        initData();
        // First load uses the initial filter -1, right after the views and adapter exist.
        requestData();
    }
}
