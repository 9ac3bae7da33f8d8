/*
 * Shows course materials as vertical rows, and each row holds a horizontal nested list of
 * courseware videos. Each bind builds a new CoursewareVideoAdapter for that row's coursewares. A
 * video click clears the vertical flag on every courseware in all materials and sets it only on
 * the clicked one. It then reports the video and row positions to videoClickListener and redraws
 * the outer list, so each nested list reflects the single flagged video. materials is the list
 * passed to the constructor, and the click handler walks it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CourseMaterialListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class CourseMaterialAdapter extends
        BaseQuickAdapter<CourseMaterialListBean, BaseViewHolder> {

    public VideoClickListener videoClickListener;
    /**
     * Reassigned on each bind, so it refers to the nested adapter of the row that was bound most
     * recently.
     */
    public CoursewareVideoAdapter coursewareAdapter;
    public List<CourseMaterialListBean> materials;

    public CourseMaterialAdapter(int layoutResId, @Nullable List<CourseMaterialListBean> data) {
        super(layoutResId, data);
        materials = data;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseMaterialListBean item) {
        TextView tvContent = helper.getView(R.id.tv_item_road_video_course);
        tvContent.setText(item.getCourseName());
        RecyclerView rvVideoCourse = helper.getView(R.id.rv_item_road_video_course);
        rvVideoCourse.setHasFixedSize(true);
        rvVideoCourse.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        coursewareAdapter = new CoursewareVideoAdapter(R.layout.item_video_course, item.getCoursewares());
        coursewareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag first leaves at most one courseware flagged in the whole
                // list. For example, clicking video 2 in row 1 leaves only
                // materials[1].coursewares[2] set.
                for (int i = 0; i < materials.size(); i++) {
                    for (int k = 0; k < materials.get(i).getCoursewares().size(); k++) {
                        materials.get(i).getCoursewares().get(k).setVertical(false);
                    }
                }
                materials.get(helper.getAdapterPosition()).getCoursewares().get(position).setVertical(true);
                // The listener is called without a null check, so setVideoClickListener must run
                // before any video can be clicked.
                videoClickListener.onVideoClick(position, helper.getAdapterPosition());
                CourseMaterialAdapter.this.notifyDataSetChanged();
            }
        });
        rvVideoCourse.setAdapter(coursewareAdapter);
    }

    public void setVideoClickListener(VideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public interface VideoClickListener {
        void onVideoClick(int position, int parentPosition);
    }


}
