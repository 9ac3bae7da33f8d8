/*
 * Plays a live classroom stream in a Jzvd-based player and asks for confirmation before the user
 * leaves. onCreate binds the title bar and the player, then initData starts playback from the
 * "url" extra when the launching intent carries one; without it the player stays idle. The title
 * bar's back icon, the quit view and the system back key all open the same confirmation dialog.
 * Only the dialog's confirm button finishes the screen with RESULT_OK. onPause releases every Jzvd
 * player, so leaving the screen stops playback.
 */
package com.qx.student.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.Jzvd;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.live.MyJzvdStd;

import app.dialog.MessageDialog;

/*
 * 直播课堂界面
 * */
public class LiveHWActivity extends BaseActivity {


    private TitleBar aTitleBar;
    public MyJzvdStd myJzvdStd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        init();

    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        aTitleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("退出直播课堂后将不再计时");
            }
        });
        // Each step is checked in turn, so a launch without extras or without a "url" key skips
        // playback instead of passing null to the player.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {
            String urlPath = getIntent().getExtras().getString("url");
            myJzvdStd.setUp(urlPath, "直播课堂", 0);
            myJzvdStd.startVideo();
        }
    }

    private void initView() {
        aTitleBar = findViewById(R.id.about_title);
        myJzvdStd = findViewById(R.id.jz_video);
        findViewById(R.id.tv_live_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog("退出直播课堂后将不再计时");
            }
        });

    }


    private void showDialog(String contentTitle) {
        MessageDialog messageDialog = new MessageDialog(LiveHWActivity.this, "提示",
                contentTitle, false, "取消", "确定", true);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                Intent intent = new Intent();
                // The result intent carries no data, so the RESULT_OK code alone tells the caller
                // that the user confirmed quitting.
                setResult(Activity.RESULT_OK, intent);
                LiveHWActivity.this.finish();
            }

            @Override
            public void onCancelClick(View view) {

            }
        });

        messageDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the player has handled the key itself, so the
        // confirmation dialog appears only when it returns false.
        if (Jzvd.backPress()) {
            return;
        }
        showDialog("退出直播课堂后将不再计时");
    }
}
