/*
 * Feeds a banner carousel with ad entries, making one rounded image view per page and loading each
 * entry's image URL into it with Glide. The carousel library calls onCreateHolder to build a
 * holder and onBindView to fill it for a position. The default banner drawable is shown while
 * loading, when loading fails and when the URL is malformed.
 */
package app.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qx.student.R;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.utils.MyGlideUrl;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import com.youth.banner.holder.BannerImageHolder;

public class BannerImageAdapter extends BannerAdapter<NewBannerBean.AdsDTO, BannerImageHolder> {


    public BannerImageAdapter(List<NewBannerBean.AdsDTO> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root view of the banner_image layout must be an ImageView, or this cast throws
        // ClassCastException.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        //通过裁剪实现圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BannerUtils.setBannerRound(imageView, 40);
        }
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, NewBannerBean.AdsDTO data, int position, int size) {

        // getMaterialContent1() must be a well-formed absolute URL. Otherwise the exception is
        // logged and the banner drawable is loaded for that position.
        try {
            // Corners are rounded twice: by view clipping above on Lollipop and newer, and here by
            // a 40-pixel RoundedCorners bitmap transform, which also covers older versions. Memory
            // caching is skipped, so a rebind reads the transformed result from the disk cache
            // instead.
            Glide.with(holder.itemView)
                    .load(new MyGlideUrl(new URL(data.getMaterialContent1())))
                    .thumbnail(Glide.with(holder.itemView).load(R.drawable.ic_bg_banner))
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_bg_banner)
                    .error(R.drawable.ic_bg_banner)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(40)))
                    .into(holder.imageView);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Glide.with(holder.itemView).load(R.drawable.ic_bg_banner).into(holder.imageView);
        }
    }

}
