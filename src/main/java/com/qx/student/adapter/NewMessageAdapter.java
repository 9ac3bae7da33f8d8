package com.qx.student.adapter;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Message rows: send time, title, subtitle, an optional cover image and an unread red dot.
 */
public class NewMessageAdapter extends BaseQuickAdapter<MessageBean.MessageVoDTO, BaseViewHolder> {

    public boolean allRead = false;

    public NewMessageAdapter(int layoutResId, @Nullable List<MessageBean.MessageVoDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MessageBean.MessageVoDTO item) {
        TextView tvMessageTimeItem = (TextView) helper.getView(R.id.tv_message_time_item);
        TextView tvTitleMessageItem = (TextView) helper.getView(R.id.tv_title_message_item);
        TextView tvSubTitleMessageItem = (TextView) helper.getView(R.id.tv_sub_title_message_item);
        ImageView ivRedPointMessage = (ImageView) helper.getView(R.id.iv_red_point_message);
        RoundedImageView ivRoundContentMessageItem = (RoundedImageView) helper.getView(R.id.iv_round_content_message_item);
        RelativeLayout rlMessageItem = (RelativeLayout) helper.getView(R.id.rl_message_item);

        // Null fields are skipped rather than cleared, so a recycled row keeps its previous text
        // for them.
        if (item.getSendTime() != null) {
            tvMessageTimeItem.setText(item.getSendTime());
        }
        if (item.getSubTitle() != null) {
            tvSubTitleMessageItem.setText(item.getSubTitle());
        }
        if (item.getTitle() != null) {
            tvTitleMessageItem.setText(item.getTitle());
        }
        // The cover is shown only for a non-null, non-empty link. Otherwise it is hidden, so the
        // row takes no space for it.
        if (item.getCoverLink() != null && !item.getCoverLink().isEmpty()) {
            GlideApp.with(ivRoundContentMessageItem.getContext())
                    .load(item.getCoverLink())
                    .into(ivRoundContentMessageItem);
            ivRoundContentMessageItem.setVisibility(View.VISIBLE);
        } else {
            ivRoundContentMessageItem.setVisibility(View.GONE);
        }


        // allRead overrides each item's status. Until then, status "0" shows the red dot, any
        // other value hides it, and a null status leaves the dot as it was.
        if (allRead) {
            ivRedPointMessage.setVisibility(View.GONE);
        } else {
            if (item.getStatus() != null) {
                if (item.getStatus().equals("0")) {
                    ivRedPointMessage.setVisibility(View.VISIBLE);
                } else {
                    ivRedPointMessage.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Changes only the display flag; item statuses are not modified, and nothing in this adapter
     * sets the flag back to false.
     */
    public void markAllRead() {
        allRead = true;
        notifyDataSetChanged();
    }

}
