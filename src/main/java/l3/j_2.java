package l3;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The disk cache strategies the image loads name by letter: c keeps the original data, d the
 * decoded and transformed resource.
 */
public final class j_2 {

    public static final DiskCacheStrategy c = DiskCacheStrategy.DATA;

    public static final DiskCacheStrategy d = DiskCacheStrategy.RESOURCE;

    private j_2() {
    }
}
