/*
 * Binds video product rows with a title, an optional memo and a price.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.qx.student.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class ExamVideoPrdAdapter
        extends BaseQuickAdapter<ExamVideoPrdListBean, BaseViewHolder> {

    public ExamVideoPrdAdapter(int layoutResId, @Nullable List<ExamVideoPrdListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamVideoPrdListBean item) {

        // A null memo hides the memo view, but the text is still set below as the string "null"
        // while the view stays hidden.
        if (item.getMemo() == null){
            helper.findView(R.id.video_play_content_tv).setVisibility(View.GONE);
        }else {
            helper.findView(R.id.video_play_content_tv).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.video_play_title,item.getTitle());
        helper.setText(R.id.video_play_content_tv,item.getMemo()+"");
        // The price gets a leading yuan sign, so 9.9 shows as "¥9.9".
        helper.setText(R.id.video_pay_money,"¥"+item.getProPrice());

    }
}
