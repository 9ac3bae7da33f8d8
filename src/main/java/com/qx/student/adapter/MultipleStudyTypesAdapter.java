/*
 * Drives a study banner that mixes image slides with a native ad slide, both built from
 * NewBannerBean.AdsDTO items. getItemViewType reads each item's own viewType; onCreateHolder turns
 * type 1 into an ad holder and any other type into an image holder; onBindView then fills
 * whichever holder arrives. Every bound holder is recorded in holders by position and exposed
 * through getHolders. The ad manager is asked to fill an ad container only once per adapter,
 * guarded by adShown, while image slides load materialContent1 through MyGlideUrl.
 */
package com.qx.student.adapter;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qx.student.R;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.utils.MyGlideUrl;
import com.qx.student.utils.TopOnStudyBannerNativeAdManager;
import com.qx.student.viewholder.ImageHolder;
import com.qx.student.viewholder.NativeAdHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class MultipleStudyTypesAdapter extends BannerAdapter<NewBannerBean.AdsDTO,RecyclerView.ViewHolder> {

    public SparseArray<RecyclerView.ViewHolder> holders=new SparseArray<>();
    public Context context;
    public TopOnStudyBannerNativeAdManager adManager;
    /**
     * Set on the first ad bind and not reset anywhere in this class; because it is public, callers
     * can clear it so that the next ad bind shows an ad again.
     */
    public boolean adShown = false;
    public MultipleStudyTypesAdapter(Context context, List<NewBannerBean.AdsDTO> datas, TopOnStudyBannerNativeAdManager nativeAdManager) {
        super(datas);
        this.context = context;
        this.adManager = nativeAdManager;
    }
    public SparseArray<RecyclerView.ViewHolder> getHolders(){
        return holders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Only the exact value 1 selects the ad layout; 0, 2 or any other type gets the image
        // layout.
        if (viewType != 1) {
            // 普通布局
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false));
        } else {
            return new NativeAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_native_ad, parent, false));
        }
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, NewBannerBean.AdsDTO bannerBean, int position, int size) {
        // 判断ViewHolder类型
        if (holder instanceof NativeAdHolder) {
            // 广告ViewHolder，绑定广告
            NativeAdHolder adViewHolder = (NativeAdHolder) holder;
            holders.append(position,adViewHolder);
            // Later ad holders, including a recycled one bound again, are recorded but get no new
            // showNativeAd call.
            if (!adShown) {
                adShown = true; // 标记广告已显示
                adManager.showNativeAd(adViewHolder.adContainer); // 显示内联广告
            }
        } else if (holder instanceof ImageHolder) {
            // 普通ViewHolder，绑定普通数据
            ImageHolder imageHolder = (ImageHolder) holder;
            holders.append(position,imageHolder);
            // new URL rejects a null, relative or malformed material address with
            // MalformedURLException. The slide then has any earlier load request cleared and shows
            // the banner placeholder.
            try {
                // The thumbnail request shows the local banner drawable until the remote image
                // arrives, and corners are rounded with a radius of 30 pixels.
                Glide.with(holder.itemView)
                        .load(new MyGlideUrl(new URL(bannerBean.getMaterialContent1())))
                        // 缩略图作为占位符
                        .thumbnail(Glide.with(holder.itemView).load(R.drawable.ic_bg_banner))
                        // 跳过内存缓存
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_bg_banner)
                        .error(R.drawable.ic_bg_banner)
                        // 只缓存最终的图像
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(bitmapTransform(new RoundedCorners(30)))
                        .into(imageHolder.imageView);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Glide.with(holder.itemView).clear(imageHolder.imageView);
                imageHolder.imageView.setImageResource(R.drawable.ic_bg_banner);
            }

        }
    }

    //添加不同的布局
    @Override
    public int getItemViewType(int position) {
        // getRealData maps the banner's adapter position back to its data item; a non-null
        // viewType is unboxed and returned, while null falls back to the banner's default type.
        if (getRealData(position).getViewType() != null) {
            return getRealData(position).getViewType();
        }
        return super.getItemViewType(position);
    }
}
