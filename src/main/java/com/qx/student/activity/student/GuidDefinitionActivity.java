/*
 * Full-screen guide that shows a list of drawables in a rounded, non-looping banner and closes
 * when the "know" image is tapped. start() is the launcher and puts the module type under
 * MODULE_TYPE. onCreate hides the status bar, then initView looks up the views before initData
 * fills the list and configures the banner.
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
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

import app.adapter.BannerImageAdapter3;

/**
 * Function:引导页
 */
public class GuidDefinitionActivity extends BaseActivity {

    public  static String MODULE_TYPE="MODULE_TYPE";

    /**
     * Drawable resource ids handed to BannerImageAdapter3; initData adds only ic_vip_guid, so the
     * banner has one page.
     */
    private ArrayList<Integer> drawableList=new ArrayList<>();
    private Banner mBanner;
    private ImageView ivKnow; //知道了操作
    /**
     * Updated by onPageSelected to the index of the page in view, starting at 0.
     */
    private int selectPosition=0;

    public static void start(Context context,int moduleType) {
        Intent starter = new Intent(context, GuidDefinitionActivity.class);
         starter.putExtra(MODULE_TYPE,moduleType);
         context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid_definition);
        //设置沉浸式状态栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        initView();
        initData();
    }

    private void initView() {
        mBanner = findViewById(R.id.banner);
        ivKnow=findViewById(R.id.iv_guid_know);
    }


    private void initData() {

        drawableList.add(R.drawable.ic_vip_guid);
        // Auto-loop is off and the item click listener does nothing, so pages change only by
        // swiping and taps on images are ignored.
        mBanner.setAdapter(new BannerImageAdapter3(this, drawableList),false)
                .setBannerRound2(40)
                .isAutoLoop(false)//设置是否轮播
                .setIndicator(new RectangleIndicator(context),false)
                .setOnBannerListener((data, position) -> {
                 //空实现
        });

        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                selectPosition=position;

            }
            @Override
            public void onPageScrollStateChanged(int state) {
              //空方法实现
            }

        });

        ivKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image only finishes this screen; no result is returned to the
                // caller.
                finish();
            }
        });



    }
}
