/*
 * Shows a carousel of local images whose data items are drawable resource ids, loaded through
 * Glide with rounded corners. There is only one view type, so onCreateHolder always inflates the
 * image layout and onBindView loads the id straight into it. Each bound holder is stored in
 * holders by position so that code outside the adapter can reach the current views.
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
import com.youth.banner.adapter.BannerAdapter;
import app.holder.ImageViewHolder;

import java.util.List;

public class BannerImageAdapter3 extends BannerAdapter<Integer, RecyclerView.ViewHolder> {

    /**
     * Keyed by real position; a position bound again has its entry replaced by the newer holder.
     */
    public SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();

    public boolean initialized = false;

    public Context context;

    public BannerImageAdapter3(Context context, List<Integer> datas) {
        super(datas);
        this.context = context;
    }

    public SparseArray<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, Integer data, int position, int size) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            // 将当前控件加入到集合中
            holders.append(position, imageHolder);

            // Glide accepts an Integer as a resource id; the memory cache is skipped on every
            // load, and the disk cache keeps the resource after the rounded-corner transform, so
            // the corners are not recomputed on a disk hit.
            Glide.with(holder.itemView).load(data)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(40)))
                    .into(imageHolder.imageView);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        ImageViewHolder imageViewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false));
        holder = imageViewHolder;
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning a constant keeps every page in a single recycled pool, matching
        // onCreateHolder, which ignores viewType.
        return 0;
    }
}
