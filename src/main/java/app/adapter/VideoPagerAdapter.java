/*
 * Backs a ViewPager2 feed of exam videos in which only the page at currentPosition owns a playing
 * player. Players live in the ExoPlayerManager singleton pool, keyed by position. Binding the
 * current page calls attachPlayer, which takes or creates the pooled player and moves this
 * adapter's single listener onto it. The page callback registered in the constructor releases the
 * previous holder, updates currentPosition, rebinds the new page, preloads neighbours and cleans
 * distant players. More data is requested through the listener as the user nears the end.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.qx.student.R;
import com.qx.student.bean.DriveExamInfoBean;
import com.qx.student.utils.ExoPlayerManager;

import java.util.List;

public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {
    public Context context;
    /**
     * Read and appended in place, so it must be a mutable list; it is also the list handed to the
     * manager for creating and preloading players.
     */
    public List<DriveExamInfoBean> videos;
    /**
     * Position of the page that owns the active player; it changes only in onPageSelected.
     */
    public int currentPosition = 0;
    public ViewPager2 viewPager;
    /**
     * Called without a null check when loading more, so it must be non-null; share clicks do check
     * it.
     */
    public VideoActionListener listener;

    public interface VideoActionListener {
        void onShare(DriveExamInfoBean video);
        void onLoadMore();
    }

    public VideoPagerAdapter(Context context, List<DriveExamInfoBean> videos,
                             ViewPager2 viewPager, VideoActionListener listener) {
        this.context = context;
        this.videos = videos;
        this.viewPager = viewPager;
        this.listener = listener;

        // Registering here requires viewPager and listener to be non-null when the adapter is
        // created.
        registerPageCallback();
    }

    // 添加新数据到已有列表
    public void appendItems(List<DriveExamInfoBean> newItems) {
        // Size is read before adding so the insert range starts at the old end: 10 existing items
        // plus 5 new ones notify positions 10 to 14.
        int previousSize = videos.size();
        // 添加新数据
        videos.addAll(newItems);
        // 通知新增的数据范围 - 只刷新新添加的项
        notifyItemRangeInserted(previousSize, newItems.size());
    }

    /**
     * Delegates to the manager to release every pooled player; any exception is swallowed so the
     * caller is not interrupted.
     */
    public void releaseAllPlayers2() {
        try {
            // 释放所有播放器资源
            ExoPlayerManager.getInstance().releaseAllPlayers();
        } catch (Exception ignored) {

        }
    }

    // 格式化数字显示（如1.2w）
    public final String formatCount(int count) {
        // Counts of 10000 and above become one decimal plus w: 12345 gives 1.2345, printed as
        // 1.2w, while 9999 is printed unchanged. String.format uses the default locale, so the
        // decimal separator can vary.
        if (count >= 10000) {
            return String.format("%.1fw", count / 10000.0);
        }
        return String.valueOf(count);
    }

    public DriveExamInfoBean getCurrentItem() {
        return videos.get(currentPosition);
    }

    /**
     * Holds one page's views plus a main-thread handler that polls the player to drive the seek
     * bar while progressRunnable is non-null.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public PlayerView playerView;
        public ImageView coverImage;
        public TextView titleText;

        public ImageView shareButton;
        public ImageView stopButton;
        public ImageView avatarImage;
        public TextView authorText;
        public ProgressBar progressBar;

        public Handler handler;
        public Runnable progressRunnable;
        public SeekBar seekBar;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.player_view);
            coverImage = itemView.findViewById(R.id.iv_cover);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            shareButton = itemView.findViewById(R.id.iv_share);
            stopButton = itemView.findViewById(R.id.iv_stop);
            authorText = itemView.findViewById(R.id.tv_author);
            titleText = itemView.findViewById(com.beizi.ad.R.id.tv_title);
            progressBar = itemView.findViewById(com.meishu.sdk.R.id.progress_bar);
            seekBar = itemView.findViewById(R.id.seek_bar);
            handler = new Handler(Looper.getMainLooper());
        }

        // 开始进度更新
        public void startProgressUpdates() {
            // A non-null progressRunnable means polling is already running, so a repeated call
            // does not start a second loop.
            if (progressRunnable != null) return;

            Player player = playerView.getPlayer();
            if (player == null) return;

            long duration = player.getDuration();
            // With an unknown or zero duration the seek bar is disabled and nothing is scheduled;
            // polling starts only on a later call.
            if (duration == C.TIME_UNSET || duration <= 0)  {
                seekBar.setEnabled(false);
                return;
            }

            seekBar.setEnabled(true);

            handler.removeCallbacks(progressRunnable);
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (progressRunnable == null) return;
                    if (playerView.getPlayer() == null) return;
                    Player player = playerView.getPlayer();
                    if (player.isPlaying()) {
                        long position = player.getCurrentPosition();
                        long dur = player.getDuration();

                        if (dur > 0 && dur != C.TIME_UNSET) {
                            // Progress is a percentage: position 30000 ms of a 120000 ms video
                            // gives 25.
                            int progress = (int) (position * 100L / dur);

                            // 如果进度向前推进，隐藏 loading
                            if (progress > seekBar.getProgress()) {
                                progressBar.setVisibility(View.GONE);
                            }
                            seekBar.setProgress(progress);
                        }
                    }
                    // Reposts even while paused, so the bar resumes moving when playback
                    // continues.
                    handler.postDelayed(this, 500); // 每500ms更新一次
                }
            };
            handler.post(progressRunnable);

            // 加入拖动监听
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (progressRunnable == null) return;
                    // Stops polling during a drag so the runnable does not overwrite the thumb
                    // position the user is setting.
                    handler.removeCallbacks(progressRunnable); // 停止自动更新
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (progressRunnable == null) return;
                    if (playerView.getPlayer() == null) return;
                    Player player = playerView.getPlayer();
                    long duration = player.getDuration();
                    if (duration > 0 && duration != C.TIME_UNSET) {
                        // Converts the percentage back to milliseconds: 25 of a 120000 ms video
                        // seeks to 30000 ms.
                        long seekPositionMs = duration * seekBar.getProgress() / 100;
                        player.seekTo(seekPositionMs);
                    }

                    // 继续更新
                    handler.post(progressRunnable);
                }
            });
        }

        /**
         * Clearing progressRunnable lets a later startProgressUpdates begin again and makes the
         * seek bar listener ignore touches.
         */
        public void stopProgressUpdates() {
            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
                seekBar.setEnabled(false);
                progressRunnable = null;  // 清除引用
            }
        }
    }

    @Override
    public @NonNull
    VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.drive_exam_info_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Holder last bound at currentPosition; the page callback releases it and pausePlayback pauses
     * it.
     */
    public VideoViewHolder currentHolder;

    /**
     * The player that currently carries this adapter's listener; only one player has it at a time.
     */
    private Player attachedPlayer;
    private Player.Listener attachedListener;

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        DriveExamInfoBean video = videos.get(position);

        // 先加载封面图
        if (video.getVideoCover() != null && !video.getVideoCover().isEmpty()) {
            // 使用Glide加载网络图片
            Glide.with(holder.itemView.getContext())
                    .load(video.getVideoCover())
                    .into(holder.coverImage);
        }

        // 设置其他文本内容
        holder.titleText.setText(video.getTitle());

        // Only the current page gets a player and click listeners. Other pages drop their
        // PlayerView binding, stop polling and show the cover, while their player stays in the
        // pool for reuse.
        if (position == currentPosition) {
            // 只设置必要的视图状态
            holder.stopButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
            holder.progressBar.setEnabled(false);

            currentHolder = holder;
            attachPlayer(holder, position);
            // 绑定点击事件
            bindClickListeners(holder, video, position);
        } else {
            if (holder.playerView.getPlayer() != null) {
                holder.playerView.setPlayer(null);  // 释放绑定但不销毁
            }
            holder.stopProgressUpdates();
            holder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(@NonNull VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public final void attachPlayer(VideoViewHolder holder, int position) {
        // Takes the pooled player for this position. When it is missing, the manager creates and
        // prepares one and the pool is read again.
        Player player = ExoPlayerManager.getInstance().getPlayerPool().get(position);

        if (player == null) {
            ExoPlayerManager.getInstance().createAndPreparePlayer(
                    context,
                    position,
                    videos
            );
            player = ExoPlayerManager.getInstance().getPlayerPool().get(position);
        }

        holder.playerView.setPlayer(player);

        // Moves the listener off the previously attached player so its callbacks cannot change an
        // old holder's views.
        if (attachedPlayer != null && attachedListener != null) {
            attachedPlayer.removeListener(attachedListener);
        }
        // READY hides the loading indicator and the cover, and BUFFERING shows the indicator. The
        // first rendered frame also hides the cover and starts seek bar polling, which needs a
        // known duration.
        attachedListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.coverImage.setVisibility(View.GONE);
                } else if (state == Player.STATE_BUFFERING) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                holder.coverImage.setVisibility(View.GONE);
                holder.startProgressUpdates(); // 首帧渲染成功后启动进度条
            }

            @Override
            public void onPlayerError(PlaybackException error) {
            }
        };
        player.addListener(attachedListener);
        attachedPlayer = player;

        // Plays as soon as the player is ready and loops the single video.
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    public final void releasePlayer(VideoViewHolder holder) {
        // Pausing before detaching silences a pooled player that is no longer visible; the cover
        // is shown either way.
        if (holder.playerView.getPlayer() != null) {
            holder.playerView.getPlayer().pause();
            holder.playerView.setPlayer(null);
            holder.stopProgressUpdates();
        }
        holder.coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the video toggles play and pause; the share button forwards the bound item to the
     * listener.
     */
    public final void bindClickListeners(VideoViewHolder holder, DriveExamInfoBean video, int position) {
        // 设置播放/暂停点击事件
        holder.playerView.setOnClickListener(
                v -> onPlayClick(holder, v)
        );

        // 分享按钮点击
        holder.shareButton.setOnClickListener(v -> onShareClick(video, v));
    }

    public final void registerPageCallback() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // 当滚动到最后一页时加载更多
                if (position == getItemCount() - 1 && positionOffset >= 0) {
                    listener.onLoadMore();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The release-and-rebind work runs only when the page actually changes. The first
                // selection of page 0 finds currentPosition already 0 and only preloads
                // neighbours.
                super.onPageSelected(position);

                // 仅当页面发生变化时才处理
                if (currentPosition != position) {
                    // 1. 释放旧页面资源
                    if (currentHolder != null) {
                        // The old holder is released while currentHolder still refers to it.
                        // notifyItemChanged then rebinds the new page, which attaches its player.
                        // After that, neighbours are preloaded and distant players cleaned
                        // relative to the new position.
                        releasePlayer(currentHolder);
                    }

                    // 2. 更新当前位置
                    currentPosition = position;

                    // 3. 立即通知适配器刷新当前项
                    notifyItemChanged(position);

                    // 4. 预加载相邻项
                    ExoPlayerManager.getInstance().preloadAdjacentPlayers(
                            context,
                            position,
                            videos
                    );

                    // 5. 释放远距离播放器
                    ExoPlayerManager.getInstance().cleanDistantPlayers(currentPosition);

                } else {
                    // 相同页面情况，确保首页也能预加载
                    if (position == 0) {
                        // Preloads only while the pool holds fewer than two players, so repeated
                        // selection of page 0 does not load again.
                        if (ExoPlayerManager.getInstance().getPlayerPool().size() < 2) {
                            ExoPlayerManager.getInstance().preloadAdjacentPlayers(
                                    context,
                                    position,
                                    videos
                            );
                        }
                    }
                }

                // 触底加载更多
                if (getItemCount() - currentPosition < 10) {
                    // Requests more once fewer than 10 items remain: with 25 items at position 16,
                    // 25 - 16 = 9 triggers it. It fires again on each later selection.
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Pauses and shows the stop icon if the player is playing, otherwise plays and hides the icon;
     * nothing happens without an attached player.
     */
    public static void onPlayClick(VideoViewHolder holder, View view) {
        if (holder.playerView.getPlayer() != null && holder.playerView.getPlayer().isPlaying()) {
            holder.playerView.getPlayer().pause();
            holder.stopButton.setVisibility(View.VISIBLE);
        } else {
            if (holder.playerView.getPlayer() != null) {
                holder.playerView.getPlayer().play();
                holder.stopButton.setVisibility(View.GONE);
            }
        }
    }

    private void onShareClick(DriveExamInfoBean video, View view) {
        if (listener != null) {
            listener.onShare(video);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    public void pausePlayback() {
        // Unlike releasePlayer, this leaves the cover as it is. To play again, the current page
        // must be rebound so attachPlayer sets the player back.
        if (currentHolder != null && currentHolder.playerView.getPlayer() != null) {
            currentHolder.playerView.getPlayer().pause();
            currentHolder.playerView.setPlayer(null);
            currentHolder.stopProgressUpdates();
        }
    }

}
