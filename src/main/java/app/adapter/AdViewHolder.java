/*
 * Wraps a native ad view as a RecyclerView row holder, stretching it to fill its parent and
 * keeping a typed reference in adView.
 */
package app.adapter;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNativeAdView;

//原生模版的viewholder，把adView添加进去
public class AdViewHolder extends RecyclerView.ViewHolder {

    public ATNativeAdView adView;

    public AdViewHolder(ATNativeAdView itemView) {
        super(itemView);
        // FrameLayout params make the ad view match the parent's width and height.
        itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.adView = itemView;
    }
}
