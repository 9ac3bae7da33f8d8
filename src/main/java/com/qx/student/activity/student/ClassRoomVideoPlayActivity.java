/*
 * Plays one fixed video in a MyJzvdStd player as soon as the screen opens, and the close icon
 * finishes the activity. The lifecycle callbacks hand off to Jzvd's static helpers: pause on
 * onPause, resume on onResume, release on onDestroy, and the back key goes to the player first.
 * initVideoPlay must run before startPlayVideo, because startVideo plays whatever data source
 * setUp bound.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.live.MyJzvdStd;

/**
 * 理论课视频播放
 */

public class ClassRoomVideoPlayActivity extends BaseActivity {
    private MyJzvdStd myJzvdStdOne;
    private JZDataSource mDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room_video_play);
        myJzvdStdOne = findViewById(R.id.exam_video_player_jzv_one);
        ImageView back = findViewById(R.id.iv_classroom_video_play_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initVideoPlay();
        startPlayVideo();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true, the player has handled the key itself, so the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing in onPause pairs with resuming in onResume, so playback follows the activity's
        // visibility.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player after the screen is gone, so the video does not keep playing.
        Jzvd.releaseAllVideos();
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlay(){
        // SAVE_PROGRESS is a static flag, so turning it off affects every Jzvd player in the
        // process. Together with seekToInAdvance = 0, each opening starts at the beginning rather
        // than at a stored position.
        Jzvd.SAVE_PROGRESS = false;
        mDataSource = new JZDataSource("https://media.example:1443/new-platform-theory/liaoning/qrcode.mp4");
        if (myJzvdStdOne != null) {
            // The fullscreen button is hidden, so the player only stays in the SCREEN_NORMAL mode
            // passed to setUp.
            myJzvdStdOne.fullscreenButton.setVisibility(View.GONE);
            myJzvdStdOne.setUp(mDataSource, Jzvd.SCREEN_NORMAL);
            myJzvdStdOne.setCompleteListener(new MyJzvdStd.OnPlayCompleteListener() {
                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void startPlayVideo() {
        if (myJzvdStdOne != null) {
            myJzvdStdOne.seekToInAdvance = 0;
            myJzvdStdOne.startVideo();
        }
    }
}
