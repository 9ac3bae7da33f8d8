/*
 * Binds a notification message to a row: time, title, and optional plain content. A cover image
 * appears only when the message is flagged as having one. When the message carries rich text, the
 * row becomes clickable. It then wraps that content in a small HTML page and passes it to
 * WebViewContentActivity through the static AppConfig.pendingMessage. The activity is started with
 * the message title.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.MessageBean;
import com.qx.student.R;
import com.qx.student.activity.student.WebViewContentActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.widget.RoundImageView;

import java.util.List;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.util.AppUtils;

public class MessageAdapter extends CommonAdapter<MessageBean> {
    private Context context;

    public MessageAdapter(Context context, List<MessageBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }


    @TargetApi(11)
    @Override
    public void convert(ViewHolder holder, MessageBean messageBean, int i) {
        holder.setText(R.id.item_message_time, messageBean.getCreateDate());
        holder.setText(R.id.item_message_title, messageBean.getTitle());
        TextView item_message_content = (TextView) holder.getView(R.id.item_message_content);
        // Blank content collapses its view, so it takes no space. Otherwise the view is made
        // visible again, since a reused row may have hidden it.
        if (AppUtils.isBlank(messageBean.getContent())) {
            item_message_content.setVisibility(View.GONE);
        } else {
            item_message_content.setVisibility(View.VISIBLE);
            item_message_content.setText(messageBean.getContent());
        }
        ImageView riv_notification_image = (RoundImageView) holder.getView(R.id.riv_notification_image);
        // A cover needs both the flag to equal 1 and a non-blank picture path. If either is
        // missing, the image view is hidden.
        if (messageBean.getIscover() == 1 && AppUtils.isNotBlank(messageBean.getCoverPic())) {
            ImageLoaderUtils.display(context, riv_notification_image, messageBean.getCoverPic());
            riv_notification_image.setVisibility(View.VISIBLE);
        } else {
            riv_notification_image.setVisibility(View.GONE);
        }

        final ImageView iv_message_arrow = (ImageView) holder.getView(R.id.iv_message_arrow);
        // The page header fixes the viewport to the device width and disables zoom. It scales
        // images to full width, keeps whitespace in paragraphs, and sets 15px side and top margins
        // with a 40px font.
        String html = "<html>" +
                "<header>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=0\"> " +
                "<style> p{white-space:pre-wrap}</style>" +
                "<style type=\"text/css\"> img {width:100%;height:auto;}" +
                "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;" +
                "word-wrap:break-word;}</style>" +
                "</header>";
        html += messageBean.getRichtextContent() +
                "</html>";

        // Only rows with rich text show the arrow and react to clicks. The HTML is copied into a
        // final local so the click handler can capture it.
        if ( AppUtils.isNotBlank(messageBean.getRichtextContent())) {
            iv_message_arrow.setVisibility(View.VISIBLE);
            final String finalHtml = html;
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The HTML is stored in a static field before the activity starts, so the
                    // activity must read AppConfig.pendingMessage and not an intent extra.
                    AppConfig.pendingMessage = finalHtml;
                    WebViewContentActivity.start(context, messageBean.getTitle(), 5);
                }
            });
        } else {
            iv_message_arrow.setVisibility(View.GONE);
            // A listener-free row is also made non-clickable. This clears any handler and click
            // state left from an earlier item that had rich text.
            holder.getConvertView().setOnClickListener(null);
            holder.getConvertView().setClickable(false);
        }
    }
}
