package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qx.student.R;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.utils.MyGlideUrl;
import com.qx.student.utils.TopOnStudyBannerNativeAdManager;
import com.youth.banner.adapter.BannerAdapter;
import app.holder.ImageViewHolder;
import viewholder.NativeAdViewHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Banner of image ads with one native ad slot; each item's view type decides which holder it gets.
 */
public class TopOnBannerAdapter extends BannerAdapter<NewBannerBean.AdsDTO, RecyclerView.ViewHolder> {

    /**
     * Holders keyed by banner position and exposed through getHolders; a rebind at the same
     * position replaces the entry.
     */
    public SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
    public Context context;
    public String adSlot = "";
    /**
     * Flipped on the first native-ad bind; showNativeAd is called once per adapter, and later
     * native-ad binds only record the holder.
     */
    public boolean adShown = false;

    public TopOnStudyBannerNativeAdManager adManager;

    public TopOnBannerAdapter(Context context, List<NewBannerBean.AdsDTO> datas, String slot, TopOnStudyBannerNativeAdManager id) {
        super(datas);
        this.context = context;
        this.adSlot = slot;
        this.adManager = id;
    }

    public SparseArray<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }


    @Override
    public void onBindView(RecyclerView.ViewHolder holder, NewBannerBean.AdsDTO data, int position, int size) {
        if (holder instanceof NativeAdViewHolder) {
            // just show 1
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // 只显示第一个
            holders.append(position, nativeAdViewHolder);
            if (!adShown) {
                adShown = true;
                adManager.showNativeAd(nativeAdViewHolder.adContainer);
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            // 将当前控件加入到集合中
            holders.append(position, imageHolder);

            try {
                // A material URL that fails to parse skips this Glide request; the banner
                // placeholder image is loaded instead.
                Glide.with(holder.itemView).load(new MyGlideUrl(new URL(data.getMaterialContent1())))
                        .thumbnail(Glide.with(holder.itemView).load(R.drawable.ic_bg_banner))
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_bg_banner)
                        .error(R.drawable.ic_bg_banner)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(40)))
                        .into(imageHolder.imageView);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Glide.with(holder.itemView).load(R.drawable.ic_bg_banner).into(imageHolder.imageView);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the base view type when the item does not give one.
        if (getRealData(position).getViewType() != null) {
            return getRealData(position).getViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 1 selects the native-ad layout; any other value, including the fallback, gets
        // the image layout.
        if (viewType != 1) {
            ImageViewHolder imageViewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false));
            holder = imageViewHolder;
        } else {
            NativeAdViewHolder adViewHolder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_native_ad, parent, false));
            holder = adViewHolder;
        }
        return holder;

    }
}
