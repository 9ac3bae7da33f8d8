/*
 * Keeps a pool of prepared but paused ExoPlayer instances keyed by list position, so that the
 * videos next to the current one are loaded before the user reaches them. preloadAdjacentPlayers
 * slides a window of MAX positions on each side of the current index. A player that falls just
 * outside the window on one side is reloaded for the position newly entered on the other side, or
 * released if it cannot be reused, and any remaining gaps are then filled with new players.
 * cleanDistantPlayers and releaseAllPlayers shrink or empty the same map, which getPlayerPool
 * hands out directly.
 */
package com.qx.student.utils;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.qx.student.MyApplication;
import com.qx.student.bean.DriveExamInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExoPlayerManager {
    private static ExoPlayerManager mDefaultInstance;
    /**
     * Maps a list position to its player. Entries are added only by createAndPreparePlayer and by
     * the reuse steps of preloadAdjacentPlayers.
     */
    private final Map<Integer, ExoPlayer> playerPool = new HashMap<>(); // 提前创建 预加载
    /**
     * Radius of the preload window: with 1, the window covers positions current-1 to current+1.
     */
    private int MAX = 1;

    private ExoPlayerManager() {
    }

    public static ExoPlayerManager getInstance() {
        if (mDefaultInstance == null) {
            synchronized (ExoPlayerManager.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new ExoPlayerManager();
                }
            }
        }
        return mDefaultInstance;
    }

    /**
     * Keys are gathered first and removed afterwards, because removing from the map while
     * iterating its keySet would throw ConcurrentModificationException. For example, with target 5
     * and MAX 1, keys 3, 4, 5, 6 and 7 leave only 4, 5 and 6.
     */
    public void cleanDistantPlayers(int targetIndex) {
        // 清理距离过远的播放器
        List<Integer> keysToRemove = new ArrayList<>();
        for (Integer key : playerPool.keySet()) {
            if (Math.abs(key - targetIndex) > MAX) {
                keysToRemove.add(key);
            }
        }
        for (Integer key : keysToRemove) {
            ExoPlayer player = playerPool.remove(key);
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * position must be a valid index into videoList, or List.get throws before any player is
     * built.
     */
    public void createAndPreparePlayer(Context context, int position, List<DriveExamInfoBean> videoList) {
        createAndPreparePlayer(context, position, videoList.get(position));
    }

    public Map<Integer, ExoPlayer> getPlayerPool() {
        return playerPool;
    }

    /**
     * Example, moving forward from 4 to 5 with MAX 1: the player at 3 (5-2) is reloaded with item
     * 6 if 6 exists and is not pooled. Next, a player at 7, left over from moving backward, would
     * be reused for 4. Finally the loop creates whatever is still missing in 4..6, except 5.
     */
    public void preloadAdjacentPlayers(Context context, int currentPosition, List<DriveExamInfoBean> videoList) {
        // 校验前下一个position释放
        int prevDeleteDist = currentPosition - (MAX + 1);
        // When currentPosition is below MAX+1 there is no position behind the window to reclaim.
        if (prevDeleteDist >= 0) {
            ExoPlayer adjacentPlayer = playerPool.remove(prevDeleteDist);
            if (adjacentPlayer != null) {
                int nextDeleteDist = currentPosition + MAX;
                // 同步更新到下一个position缓存
                if (nextDeleteDist <= videoList.size() - 1) {
                    if (!playerPool.containsKey(nextDeleteDist)) {
                        DriveExamInfoBean driveExamBean = videoList.get(nextDeleteDist);
                        if (driveExamBean != null) {
                            // Reusing the removed player avoids building a new one. setMediaItem
                            // replaces its old item, and prepare starts loading the new one while
                            // playback stays paused.
                            adjacentPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(driveExamBean.getCategoryPath())));
                            adjacentPlayer.prepare();
                            adjacentPlayer.setPlayWhenReady(false);
                            playerPool.put(nextDeleteDist, adjacentPlayer);
                        } else {
                            adjacentPlayer.release();
                        }
                    } else {
                        // Every branch that cannot reassign the removed player releases it, since
                        // it is no longer in the pool and would otherwise keep its resources.
                        adjacentPlayer.release();
                    }
                } else {
                    adjacentPlayer.release();
                }
            }
        }
        // 校验后下一个position释放
        int nextDeleteDist = currentPosition + MAX + 1;
        if (nextDeleteDist <= videoList.size() - 1) {
            ExoPlayer player = playerPool.remove(nextDeleteDist);
            if (player != null) {
                int prevDeleteDist2 = currentPosition - MAX;
                // 同步更新到上一个position缓存
                if (prevDeleteDist2 >= 0) {
                    if (!playerPool.containsKey(prevDeleteDist2)) {
                        DriveExamInfoBean driveExamBean = videoList.get(prevDeleteDist2);
                        if (driveExamBean != null) {
                            player.setMediaItem(MediaItem.fromUri(Uri.parse(driveExamBean.getCategoryPath())));
                            player.prepare();
                            player.setPlayWhenReady(false);
                            playerPool.put(prevDeleteDist2, player);
                        } else {
                            player.release();
                        }
                    } else {
                        player.release();
                    }
                } else {
                    player.release();
                }
            }
        }

        // Clamps the window to the list: for current 0 in a list of 10, start is 0 and end is 1.
        int start = Math.max(0, currentPosition - MAX);
        int end = Math.min(videoList.size() - 1, currentPosition + MAX);

        for (int i = start; i <= end; i++) {
            // Only the neighbours are created here; the current position's player is not made by
            // this loop.
            if (!playerPool.containsKey(i) && i != currentPosition) {
                createAndPreparePlayer(context, i, videoList);
            }
        }
    }

    /**
     * The players are released before the map is cleared, so no released player stays reachable
     * through the pool.
     */
    public void releaseAllPlayers() {
        // 释放所有播放器资源
        for (ExoPlayer player : playerPool.values()) {
            player.release();
        }
        playerPool.clear();
    }

    /**
     * A null bean creates nothing and leaves the slot empty, so a later preload will try this
     * position again.
     */
    public void createAndPreparePlayer(Context context, int position, DriveExamInfoBean driveExamBean) {
        if (driveExamBean == null) {
            return;
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // Lets the renderer try another decoder when the first one fails to initialise.
        renderersFactory.setEnableDecoderFallback(true);
        // Extension renderers, where present, are tried before the built-in ones.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        // The data source factory and load control come from MyApplication, so every pooled player
        // shares them.
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(MyApplication.dataSourceFactory);
        ExoPlayer player = new ExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(MyApplication.loadControl)
                .setTrackSelector(trackSelector)
                .build();
        // Caps video at 1280x720, picks the lowest-bitrate track and prefers Chinese audio.
        player.setTrackSelectionParameters(
                player.getTrackSelectionParameters().buildUpon()
                        .setMaxVideoSize(1280, 720) // 限制最大分辨率为 720p
                        .setForceLowestBitrate(true) // 强制选择最低比特率的轨道
                        .setPreferredAudioLanguage("zh")
                        .build()
        );
        // 创建媒体源并准备播放器
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(driveExamBean.getCategoryPath()));
        player.setMediaItem(mediaItem);
        player.prepare();
        // The player is left prepared but paused; playback is started elsewhere.
        player.setPlayWhenReady(false);
        // 缓存播放器
        playerPool.put(position, player);
    }
}
