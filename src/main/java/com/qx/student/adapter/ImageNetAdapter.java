/*
 * Feeds a banner carousel. Each holder is an ImageView inflated from the banner layout and rounded
 * at view level on newer devices. Each bind loads the ad's image link with Glide, using the banner
 * drawable as thumbnail, placeholder and error image and a 40-pixel RoundedCorners transform.
 */
package com.qx.student.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qx.student.R;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.utils.MyGlideUrl;
import com.qx.student.viewholder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageNetAdapter extends BannerAdapter<NewBannerBean.AdsDTO, ImageHolder> {
    public ImageNetAdapter(List<NewBannerBean.AdsDTO> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        // View rounding is applied only from API 21. The Glide RoundedCorners(40) transform in
        // onBindView rounds the bitmap itself on every API level.
        if (Build.VERSION.SDK_INT >= 21) {
            BannerUtils.setBannerRound(imageView, 40);
        }
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, NewBannerBean.AdsDTO data, int position, int size) {
        // new URL throws MalformedURLException for an unparsable link. In that case no load is
        // issued and the holder shows the banner drawable instead.
        try {
            // skipMemoryCache(true) bypasses the memory cache on every bind.
            // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed image on disk, not
            // the source data.
            Glide.with(holder.itemView)
                    .load(new MyGlideUrl(new URL(data.getMaterialContent1())))
                    .thumbnail(Glide.with(holder.itemView)
                            .load(R.drawable.ic_bg_banner))
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_bg_banner)
                    .error(R.drawable.ic_bg_banner)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(40)))
                    .into(holder.imageView);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Clearing cancels any earlier request on this recycled view, so a late load cannot
            // replace the fallback drawable set next.
            Glide.with(holder.itemView).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.ic_bg_banner);
        }
    }
}
