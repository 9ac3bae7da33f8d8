/*
 * Binds video product rows with a title, an optional memo line and a price prefixed with the yen
 * sign.
 */
package com.qx.student.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.qx.student.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ExamVideoPrdListAdapter extends BaseQuickAdapter<ExamVideoPrdListBean, BaseViewHolder> {

    public ExamVideoPrdListAdapter(int layoutResId, @Nullable List<ExamVideoPrdListBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamVideoPrdListBean item) {
// Only a null memo hides the line; an empty string still shows it.
if(item.getMemo()==null){
    helper.findView(R.id.video_play_content_tv).setVisibility(View.GONE);
}else {
    helper.findView(R.id.video_play_content_tv).setVisibility(View.VISIBLE);
}
        // The memo text is set even when hidden; "" + null writes the text "null" into the hidden
        // view.
        helper.setText(R.id.video_play_title, item.getTitle())
                .setText(R.id.video_play_content_tv, "" + item.getMemo())
                .setText(R.id.video_pay_money, "¥" + item.getProPrice());


    }


}
