/*
 * Shows a full-screen, non-looping guide of swipeable images in two modes chosen by the
 * MODULE_TYPE extra. Type 0 shows four images and advances on each tap, ending with a login check
 * on the last; any other type shows three images plus next and skip buttons that follow the
 * current page. selectPosition, updated by the page listener, is the state both button handlers
 * read, and each press reports an event before moving on or closing.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.BarHide;

import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.LoginUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

import app.adapter.BannerImageAdapter3;

import app.data2.EventReporter;

/***
 * 模块指引页
 */
public class ModuleDefinitionActivity extends BaseActivity {
    private Banner mBanner;
    // 下一步/我知道了
    private ImageView ivNext;
    //跳过
    private ImageView ivSkip;

    private ArrayList<Integer> drawableList = new ArrayList<>();

    /**
     * Intent key for the mode; a missing extra reads as 0.
     */
    public static String MODULE_TYPE = "MODULE_TYPE";

    // 当前页面
    private int selectPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_definition);

        // Hides the status bar so the images fill the whole screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();

        initView();
        initData();
    }

    private void initView() {
        mBanner = findViewById(R.id.banner);
        ivNext = findViewById(R.id.iv_newer_activity_next);
        ivSkip = findViewById(R.id.iv_newer_activity_skip);
    }

    private void initData() {
        int type = getIntent().getIntExtra(MODULE_TYPE, 0);

        if (type == 0) {
            drawableList.add(R.drawable.my_guid_1);
            drawableList.add(R.drawable.my_guid_2);
            drawableList.add(R.drawable.my_guid_3);
            drawableList.add(R.drawable.my_guid_4);
        } else {
            drawableList.add(R.drawable.ic_newer_banner_first);
            drawableList.add(R.drawable.ic_newer_banner_second);
            drawableList.add(R.drawable.ic_newer_banner_third);

            ivNext.setVisibility(View.VISIBLE);
            ivSkip.setVisibility(View.VISIBLE);
        }

        //调用 API设置数据
        mBanner.setAdapter(new BannerImageAdapter3(this, drawableList), false)
                .setBannerRound2(40.0F)
                .isAutoLoop(false)
                .setIndicator(new RectangleIndicator(context), false)
                .setOnBannerListener((data, position) -> {
                    // Only type 0 reacts to image taps: the last index calls
                    // LoginUtils.isUserLogin and closes, earlier ones show the next image. With
                    // four images, tapping index 3 closes and tapping index 1 shows index 2.
                    if (type == 0) {
                        if (position == drawableList.size() - 1) {
                            //最后一页点击事件
                            LoginUtils.isUserLogin(ModuleDefinitionActivity.this);
                            finish();
                        } else if (position <= drawableList.size()-1) {
                            mBanner.setCurrentItem(position + 1);
                        }
                    }
                });

        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                // Buttons change only for type 1: pages 0 and 1 show skip and next, page 2 hides
                // skip and shows the done image.
                if (type == 1) {
                    if (position <= 1) {
                        ivSkip.setVisibility(View.VISIBLE);
                        ivNext.setImageResource(R.drawable.ic_newer_activity_next);
                        ivSkip.setImageResource(R.drawable.ic_newer_activity_skip);
                    } else {
                        ivSkip.setVisibility(View.GONE);
                        ivNext.setImageResource(R.drawable.ic_newer_activity_know);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //下一步、我知道了点击处理
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages 0 and 1 report a per-page event and advance, so from page 1 it sends
                // Custom_exam_act_next1 and shows page 2; from page 2 it reports done and closes.
                if (selectPosition <= 1) {
                    EventReporter.getInstance().sendEvent("Custom_exam_act_next" + selectPosition);
                    mBanner.setCurrentItem(selectPosition + 1);
                } else {
                    EventReporter.getInstance().sendEvent("Custom_exam_act_done");
                    finish();
                }
            }
        });

        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event name ends with the page the user skipped from.
                EventReporter.getInstance().sendEvent("Custom_exam_act_skip" + selectPosition);
                finish();
            }
        });

    }

    /**
     * Pass 0 for the four-image guide; other values give the three-image guide with buttons.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ModuleDefinitionActivity.class);
        intent.putExtra(MODULE_TYPE, type);
        context.startActivity(intent);
    }
}
