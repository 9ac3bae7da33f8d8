/*
 * Shows a two-column grid of exam info items for one subject, filled from the server and hidden
 * whenever there is nothing to show. Construction inflates the layout and wires up the grid, its
 * adapter and the "more" link. initSubjectPosition then sets the subject that requestData, the
 * more link, item clicks and event reporting read at the moment they run, so it should come before
 * requestData. A tapped item is reported through EventReporter and then opened either as a web
 * page or as a single-video playlist, depending on its type.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.DriveExamInfoListActivity;
import com.qx.student.activity.student.DriveExamVideoPlayActivity;
import com.qx.student.activity.student.InfoWebViewActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.DriveExamInfoBean;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.DriveExamAdapter;

import org.json.JSONException;

import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.JsonUtils;

import app.data2.EventReporter;

public class DriveExamInfoLayout extends LinearLayout {


    public  Context  mContext;
    public  View mRootView;

   private TextView exam_info_more_tv;

    private NonScrollableRecyclerView recyclerView;

    private DriveExamAdapter examInfoAdapter;

    /**
     * Subject index sent to the server and passed to every screen opened from here; it stays 0
     * until initSubjectPosition is called.
     */
    public int mSubjectPosition = 0;

    public DriveExamInfoLayout(Context context) {
        this(context,null);
    }

    public DriveExamInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DriveExamInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext=context;
        // Inflated without a parent and then added with full width and wrapped height, so the XML
        // root's own layout params are not used.
        mRootView= View.inflate(context, R.layout.drive_exam_info_layout,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(mRootView,params);
        initView();

    }

    public void addEvent(DriveExamInfoBean examInfoBean) {
        Map<String, Object> attEvent = new HashMap<>();
        // The attribute id joins a fixed prefix, the subject and the normalized car type; subject
        // 2, for example, gives xczx_video_click_2_ followed by the car type. The one-element list
        // is sent as JSON.
        attEvent.put("attrId", "xczx_video_click" + "_" + mSubjectPosition + "_" + AppPreferences.getNormalizedCarType());
        attEvent.put("attrName", examInfoBean.getTitle());
        attEvent.put("attrValue", examInfoBean.getId());
        List<Map<String, Object>> attEventList = new ArrayList<>();
        attEventList.add(0, attEvent);
        String json = JsonUtils.toJsonString(attEventList);
        EventReporter.getInstance().sendEventDetail("Custom_xczx_video", json);
    }

    public  void initSubjectPosition(int subjectPosition){
        mSubjectPosition=subjectPosition;
    }

    public  void  initView(){
        recyclerView = mRootView.findViewById(R.id.rv_exam_info);
        exam_info_more_tv=mRootView.findViewById(R.id.exam_info_more_tv);
        exam_info_more_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DriveExamInfoListActivity.start(mContext, mSubjectPosition);
            }
        });
        examInfoAdapter = new DriveExamAdapter(R.layout.drive_exam_info_item);
        examInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is read from the adapter's current data, so it reflects the last list
                // that requestData set.
                DriveExamInfoBean examInfoBean = examInfoAdapter.getData().get(position);

                addEvent(examInfoBean);

                // Type 0 opens an in-app web page, using the item's softContent as the address and
                // passing the whole item as JSON. Any other type opens the video player with a
                // list that holds only this item.
                if (examInfoBean.getType() == 0) {
                    Intent intent = new Intent(mContext, InfoWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", examInfoBean.getTitle());
                    bundle.putString("webSite", examInfoBean.getSoftContent());
                    bundle.putInt("subjectPosition", mSubjectPosition);
                    bundle.putString("driveExamInfoBean",JsonUtils.toJsonString(examInfoBean));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    List<DriveExamInfoBean> videoListBeans = new ArrayList<>();
                    videoListBeans.add(examInfoBean);
                    DriveExamVideoPlayActivity.start(mContext, mSubjectPosition, videoListBeans);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(false);
        // The grid takes no part in nested scrolling, so the enclosing screen does all the
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);//禁止滑动

        // This two-column vertical staggered manager replaces the linear manager set just above
        // and is the one left in effect.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Every item gets 9 px on each side, so adjacent items end up 18 px apart and 9 px from
        // the grid's edge.
        recyclerView.addItemDecoration(new SpaceItemDecoration(9));
        recyclerView.setAdapter(examInfoAdapter);

    }

    public  void requestData () {
        String carType = AppPreferences.getNormalizedCarType();
        // The callback alone decides visibility. The layout shows only when the response succeeds
        // and parses to a non-empty list; a failed response, empty data, a parse error or onError
        // all hide it.
        StudentApi.getRecentDaysList(mSubjectPosition, carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if(!respense.isSuccess()) {
                    setVisibility(GONE);
                    return;
                }
                try {
                    List<DriveExamInfoBean> examInfoBeans = respense.getObjList(DriveExamInfoBean.class);
                    if(ListUtils.isNotEmpty(examInfoBeans)){
                        // Replaces the adapter's data with the new list rather than appending to
                        // it.
                        examInfoAdapter.setNewInstance(examInfoBeans);
                        examInfoAdapter.notifyDataSetChanged();
                        setVisibility(VISIBLE);
                    } else {
                        setVisibility(GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setVisibility(GONE);
                }

            }

            @Override
            public void onError() {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Offsets are in pixels and are applied the same way to every item, whatever its position or
     * column.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = spacing;
        }
    }
}
