/*
 * Shows remote link entries as labelled icons loaded with Glide. Each row reports a click on its
 * whole view back through an optional callback. The host registers the callback with setListener,
 * and each click passes along the bean the row was bound to.
 */
package com.qx.student.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendatro.BootApp;
import com.rendatro.bean.UrlDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import app.image.CacheStrategy;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.util.AppUtils;

public class FindTrainAdapter extends CommonAdapter<UrlDetailBean> {
    private Context context;
    /**
     * The listener stays null until setListener is called. Clicks are then ignored instead of
     * failing.
     */
    private  OnItemClickListener2 listener;
    public DisplayImageOptions mOptions;
    public FindTrainAdapter(Context context, List<UrlDetailBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @TargetApi(11)
    @Override
    public void convert(ViewHolder holder, final UrlDetailBean tabBean, int i) {
        holder.setText(R.id.tv_name, tabBean.getLabel());
        ImageView iv = (ImageView) holder.getView(R.id.iv_tab);

        // Icon paths are relative, so a non-blank path is joined to the image base URL. The
        // application context keeps the Glide request independent of any one screen.
        if(AppUtils.isNotBlank(tabBean.getIconUrl())) {
            Glide.with(BootApp.getAppContext())
                    .load(String.format("%s%s", AppConfig.imgBaseUrl, tabBean.getIconUrl()))
                    .diskCacheStrategy(CacheStrategy.ICON_CACHE)
                    .placeholder(R.drawable.find_morentubiao)
                    .into(iv);
        }else {
            // A blank path is loaded as-is, without the base URL. It uses the same cache strategy
            // and placeholder.
            Glide.with(BootApp.getAppContext())
                    .load(String.format("%s%s","", tabBean.getIconUrl()))
                    .diskCacheStrategy(CacheStrategy.ICON_CACHE)
                    .placeholder(R.drawable.find_morentubiao)
                    .into(iv);
        }
        View v = holder.getConvertView();
        // A new click handler is attached on each bind, so a reused row view always reports the
        // bean it currently shows. The listener field is read at click time, so a listener set
        // after binding still receives clicks.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(tabBean);
                }
            }
        });
    }

    /**
     * The callback receives the clicked entry's bean.
     */
    public interface OnItemClickListener2 {
        void onItemClick( UrlDetailBean tabBean);
    }

}
