/*
 * Keeps a reference to the image a carousel page shows, found once when the holder is built.
 */
package app.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图的一页：the item view is the image itself, or a layout whose first ImageView shows it.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = findImage(view);
    }

    /**
     * Depth-first search in child order: for a layout holding a TextView and then a FrameLayout
     * containing an ImageView, it returns that nested ImageView; if there is none, imageView stays
     * null.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
