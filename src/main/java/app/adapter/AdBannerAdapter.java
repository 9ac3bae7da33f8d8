/*
 * Binds a carousel whose entries are either remote banner images or a single native ad slot,
 * choosing the layout per entry from the entry's own view type. onCreateHolder inflates an ad
 * layout for type 1 and an image layout for every other type, and onBindView then fills whichever
 * holder it receives. Each bound holder is recorded by position in holders, and adShown makes sure
 * the ad manager is asked to render into only one ad container for the adapter's lifetime.
 */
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

public class AdBannerAdapter extends BannerAdapter<NewBannerBean.AdsDTO, RecyclerView.ViewHolder> {

    /**
     * Keyed by the banner's real position; append puts a rebound position's new holder in place of
     * the old one, so callers read the most recent holder for each slot.
     */
    public SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
    public Context context;
    /**
     * Stays true once set and is never reset here, so a new adapter is needed to show the ad
     * again.
     */
    public boolean adShown = false;

    public TopOnStudyBannerNativeAdManager adManager;

    /**
     * The manager is stored as passed; onBindView dereferences it on the first ad holder, so it
     * must be non-null whenever the data contains a type-1 entry.
     */
    public AdBannerAdapter(Context context, List<NewBannerBean.AdsDTO> datas, TopOnStudyBannerNativeAdManager id) {
        super(datas);
        this.context = context;
        this.adManager = id;
    }

    public SparseArray<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }


    @Override
    public void onBindView(RecyclerView.ViewHolder holder, NewBannerBean.AdsDTO data, int position, int size) {
        // Every ad holder is recorded, but only the first one bound gets content; later ad holders
        // stay as inflated.
        if (holder instanceof NativeAdViewHolder) {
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
                // getMaterialContent1 must be an absolute URL; if parsing fails no request starts,
                // so the old load is cleared and the banner background is set directly.
                Glide.with(holder.itemView).load(new MyGlideUrl(new URL(data.getMaterialContent1())))
                        .thumbnail(Glide.with(holder.itemView).load(R.drawable.ic_bg_banner))
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_bg_banner)
                        .error(R.drawable.ic_bg_banner)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(30)))
                        .into(imageHolder.imageView);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Clearing first cancels any load still pending for this recycled view, so it
                // cannot overwrite the fallback image set next.
                Glide.with(holder.itemView).clear(imageHolder.imageView);
                imageHolder.imageView.setImageResource(R.drawable.ic_bg_banner);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null view type falls back to the base banner type, which onCreateHolder treats as an
        // image since it is not 1.
        if (getRealData(position).getViewType() != null) {
            return getRealData(position).getViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the value 1 selects the native ad layout; for example types 0 and 2 both get an
        // image holder.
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
