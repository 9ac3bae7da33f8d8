/*
 * Supplies banner pages from a list of Integer items, each drawn in an ImageViewHolder with
 * rounded corners. Every holder that is bound is recorded by its position in a SparseArray, which
 * callers can read through getViewHolders. Only one view type is reported, so onCreateHolder
 * inflates every page from the banner_image layout.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qx.student.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The Integer items go straight to Glide's load, which treats an Integer as a resource id.
 */
public class ImageBannerAdapter extends BannerAdapter<Integer, RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Holders are added with append, so binding the same position again replaces the holder stored
     * there.
     */
    public SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();

    public boolean cacheEnabled = false;

    public SparseArray<RecyclerView.ViewHolder> getViewHolders() {
        return holders;
    }

    public ImageBannerAdapter(Context context, List<Integer> imageUrls) {
        super(imageUrls);
        this.context = context;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, Integer data, int position, int size) {
        // Holders of any other type are neither recorded nor loaded.
        if (holder instanceof app.holder.ImageViewHolder) {
            app.holder.ImageViewHolder bannerViewHolder = (app.holder.ImageViewHolder) holder;
            // The holder is recorded before the image load starts. Memory and disk caching are
            // both turned off, so every bind decodes the image again, and RoundedCorners(40) gives
            // a 40-pixel corner radius.
            holders.append(position, bannerViewHolder);
            //通过图片加载器实现圆角
            Glide.with(holder.itemView)
                    .load(data)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(40)))
                    .into(bannerViewHolder.imageView);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new app.holder.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // This always returns 0, so the viewType that onCreateHolder receives never varies.
        return 0;
    }
}
