/*
 * Shows course groups as vertical rows, each holding a horizontal list of its coursewares in a
 * RoadVideoCourseDetailAdapter. Clicking a courseware first resets the playing flag on every
 * courseware in every group. It then reports the courseware and group positions to the listener
 * and redraws all groups, so the inner lists rebuild from the updated flags. The click handler
 * walks courseMaterials, which holds the list reference given to the constructor.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CourseMaterialListBean;

import java.util.List;

public class RoadVideoCourseAdapter extends BaseQuickAdapter<CourseMaterialListBean, BaseViewHolder> {

    public List<CourseMaterialListBean> courseMaterials;
    /**
     * This is reassigned on every bind, so it refers only to the inner adapter of the most
     * recently bound row.
     */
    public RoadVideoCourseDetailAdapter detailAdapter;

    public RoadVideoCourseAdapter(int layoutResId, @Nullable List<CourseMaterialListBean> data) {
        super(layoutResId, data);
        this.courseMaterials = data;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CourseMaterialListBean item) {
        TextView textView = holder.getView(R.id.tv_item_road_video_course);
        textView.setText(item.getCourseName());

        RecyclerView recyclerView = holder.getView(R.id.rv_item_road_video_course);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // A fresh inner adapter is built on each bind from the item's coursewares, so it reflects
        // the current playing flags.
        detailAdapter = new RoadVideoCourseDetailAdapter(R.layout.item_video_course, item.getCoursewares());


        detailAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the clicked courseware stays marked as playing
                for (int i = 0; i < courseMaterials.size(); i++) {
                    for (int j = 0; j < courseMaterials.get(i).getCoursewares().size(); j++) {
                        courseMaterials.get(i).getCoursewares().get(j).setVertical(false);
                    }
                }
                // holder.getAdapterPosition() gives the outer group index, and position gives the
                // courseware index within that group. For example, clicking the third video of the
                // second group sets the flag on group 1, item 2.
                courseMaterials.get(holder.getAdapterPosition()).getCoursewares().get(position).setVertical(true);
                listener.onVideoClick(position, holder.getAdapterPosition());
                // Redrawing after the flag change is what moves the playing mark. Without it, the
                // previously playing card keeps its indicator.
                RoadVideoCourseAdapter.this.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(detailAdapter);
    }

    public OnVideoClickListener listener;

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoClickListener {

        void onVideoClick(int videoPosition, int groupPosition);
    }
}
