/*
 * Names the Glide disk cache strategies the app picks from, each an alias of a DiskCacheStrategy
 * value.
 */
package app.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片磁盘缓存策略（Glide）。
 */
public class CacheStrategy {
    /** 按数据来源自动选择 */
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
    /** 小图标：原图与解码结果都缓存 */
    public static final DiskCacheStrategy ICON_CACHE = DiskCacheStrategy.ALL;
    /** 只缓存解码后的结果 */
    public static final DiskCacheStrategy RESOURCE = DiskCacheStrategy.RESOURCE;
    /**
     * Nothing is written to the disk cache.
     */
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;
}
