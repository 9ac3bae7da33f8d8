/*
 * Feeds a banner with slides whose data are Integer drawable resource ids, each shown through an
 * ImageHolder and loaded by Glide with rounded corners. Every bound holder is recorded by its
 * position in holders, which getHolders hands out so callers can reach a slide's view later.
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
import com.qx.student.viewholder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ModuleDefinitionAdapter extends BannerAdapter<Integer,RecyclerView.ViewHolder> {

    public SparseArray<RecyclerView.ViewHolder> holders=new SparseArray<>();
    public boolean loaded = false;
    public Context context;
    public ModuleDefinitionAdapter(Context context,List<Integer> datas) {
        super(datas);
        this.context = context;
    }
    public SparseArray<RecyclerView.ViewHolder> getHolders(){
        return holders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
         return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false));

    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, Integer bannerBean, int position, int size) {

        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // SparseArray.append replaces the entry when the position is already present, so
            // rebinding a position keeps only its latest holder.
            holders.append(position,imageHolder);
            // The request is tied to the item view, and skipping the memory cache means a bind
            // does not reuse a decoded bitmap held in memory.
            Glide.with(holder.itemView)
                    .load(bannerBean)
                    // 跳过内存缓存
                    .skipMemoryCache(true)
                    // 只缓存最终的图像
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(bitmapTransform(new RoundedCorners(40)))
                    .into(imageHolder.imageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every slide reports type 0, which matches onCreateHolder, since it builds an ImageHolder
        // for any type.
        return 0;
    }
}
