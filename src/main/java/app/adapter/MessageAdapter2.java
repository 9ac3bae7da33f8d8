/*
 * Binds message entries to rows with time, title, subtitle, an optional cover image and an unread
 * red dot. markAllRead sets a flag and refreshes the list so every dot is hidden without changing
 * the items themselves.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.MessageBean;
import com.qx.student.utils.GlideApp;
import com.qx.student.widget.RoundedImageView;

import java.util.List;

public class MessageAdapter2 extends BaseQuickAdapter<MessageBean.MessageVoDTO, BaseViewHolder> {

    public boolean redDotHidden;

    public MessageAdapter2(int layoutResId, @androidx.annotation.Nullable List<MessageBean.MessageVoDTO> data) {
        super(layoutResId, data);
        redDotHidden = false;
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, MessageBean.MessageVoDTO item) {
        TextView tvTime = helper.getView(R.id.tv_message_time_item);
        TextView tvTitle = helper.getView(R.id.tv_title_message_item);
        TextView tvSubTitle = helper.getView(R.id.tv_sub_title_message_item);
        ImageView ivRedPoint = helper.getView(R.id.iv_red_point_message);
        RoundedImageView ivCover = helper.getView(R.id.iv_round_content_message_item);
        RelativeLayout rlMessageItem = helper.getView(R.id.rl_message_item);

        // Each text is written only when the value is non-null; a null leaves whatever the view
        // already shows.
        if (item.getSendTime() != null) {
            tvTime.setText(item.getSendTime());
        }

        if (item.getSubTitle() != null) {
            tvSubTitle.setText(item.getSubTitle());
        }

        // 标题
        if (item.getTitle() != null) {
            tvTitle.setText(item.getTitle());
        }

        // 封面
        if (item.getCoverLink() == null || item.getCoverLink().isEmpty()) {
            // A null or empty cover link hides the image; otherwise it is loaded with the cover
            // view's context and shown.
            ivCover.setVisibility(View.GONE);
        } else {
            GlideApp.with(ivCover.getContext())
                    .load(item.getCoverLink())
                    .into(ivCover);
            ivCover.setVisibility(View.VISIBLE);
        }


        // 红点
        if (redDotHidden) {
            // Once markAllRead has run, dots stay hidden for every row whatever the status.
            ivRedPoint.setVisibility(View.GONE);
        } else {
            // Status "0" shows the dot and any other status hides it; a null status leaves the
            // dot's visibility as it was.
            if (item.getStatus() != null) {
                if (item.getStatus().equals("0")) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRedPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Nothing in this adapter sets the flag back to false after this call.
     */
    public void markAllRead() {
        redDotHidden = true;
        notifyDataSetChanged();
    }
}
