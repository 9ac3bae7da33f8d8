/*
 * Feeds banner ads to a banner view: onCreateHolder inflates a rounded, clipped ImageView, and
 * onBindView loads each ad's first material URL into it through Glide. The banner drawable serves
 * as thumbnail, placeholder and error image, so a slide shows it while loading, after a failed
 * load, and when the URL cannot be parsed.
 */
package app.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qx.student.R;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.utils.MyGlideUrl;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.holder.ImageViewHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class BannerImageAdapter2 extends BannerAdapter<NewBannerBean.AdsDTO, ImageViewHolder> {

    public BannerImageAdapter2(List<NewBannerBean.AdsDTO> datas) {
        super(datas);
    }

    @Override
    public void onBindView(ImageViewHolder holder, NewBannerBean.AdsDTO data, int position,int size) {
        // A malformed material URL is logged and the banner drawable is loaded in its place.
        try {
            // Parsing into java.net.URL first means a malformed string throws here and reaches the
            // catch before any Glide request starts.
            MyGlideUrl imageUrl = new MyGlideUrl(new URL(data.getMaterialContent1()));
            // The memory cache is skipped and only the transformed resource is cached on disk;
            // RoundedCorners(40) rounds the bitmap itself, matching the 40 radius clip set on the
            // view in onCreateHolder.
            Glide.with(holder.itemView)
                    .load(imageUrl)
                    .thumbnail(Glide.with(holder.itemView).load(R.drawable.ic_bg_banner))
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_bg_banner)
                    .error(R.drawable.ic_bg_banner)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(40)))
                    .into(holder.imageView);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Glide.with(holder.itemView).load(R.drawable.ic_bg_banner).into(holder.imageView);
        }
    }

    @Override
    public  ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView)BannerUtils.getView(parent, R.layout.banner_image);
        // 通过裁剪实现圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BannerUtils.setBannerRound(imageView, 40);
        }
        return new ImageViewHolder(imageView);
    }

}
