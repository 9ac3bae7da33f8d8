/*
 * Shows a course's coursewares as a swipeable pager, with a seek bar and a page counter kept in
 * step with it. onCreate runs initView, initData and initAdapter in that order: the views must be
 * found before initData writes to them and adds listeners, and the adapter needs the bean that
 * initData reads from the intent. The seek bar holds the percentage (page index + 1) * 100 / page
 * count. Selecting a page updates the bar and the counter, and releasing the bar jumps to the
 * matching page and then snaps the bar to that page's exact percentage. start packs the bean, the
 * tapped position and the title under the key constants that initData reads back.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.empty.ZoomPageTransformer;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.CourseMaterialListBean;

public class LogoDetailViewPageActivity extends BaseActivity {
    private ViewPager mViewPager;
    private CourseMaterialListBean mCourseBean;
    private LogoViewPageAdapter mAdapter;
    private TitleBar titleBar;
    private SeekBar logoProgress;
    private TextView tvLogoStartNum, tvLogoEndNum;
    /**
     * These keys are shared by start, which writes the extras, and initData, which reads them, so
     * both sides must use the same constants.
     */
    private static String KEY_VIEW_PAGE_TITLE_NAME = "KEY_VIEW_PAGE_TITLE_NAME";
    private static String KEY_ON_CLICK_POSITION = "KEY_ON_CLICK_POSITION";
    private static String KEY_COURSE_LIST = "KEY_COURSE_LIST";

    private int position = 0;
    /**
     * endNum is the page count and the divisor of every percentage below; it stays 1 when no bean
     * arrives, and startNum holds the 1-based current page.
     */
    private int endNum = 1, startNum = 1;
    private String titleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_detail_view_page);
        initView();
        initData();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new LogoViewPageAdapter(this, mCourseBean);
        // Keeps up to three pages on each side of the current one attached, so neighbours are not
        // re-inflated on every swipe.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        // Must follow setAdapter so the pager has pages to select; it opens on the item that was
        // tapped in the grid.
        mViewPager.setCurrentItem(position);
        mViewPager.setPageTransformer(false, new ZoomPageTransformer());
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCourseBean = (CourseMaterialListBean) getIntent().getSerializableExtra(KEY_COURSE_LIST);
            position = getIntent().getIntExtra(KEY_ON_CLICK_POSITION, 0);
            titleName = getIntent().getStringExtra(KEY_VIEW_PAGE_TITLE_NAME);
        }
        // Without a bean the end label keeps its layout text and endNum stays 1.
        if (mCourseBean != null) {
            endNum = mCourseBean.getCoursewares().size();
            tvLogoEndNum.setText(endNum + "");
        }
        int start = position + 1;
        // Integer percentage of the opening page, e.g. position 2 of 5 pages gives 3 * 100 / 5 =
        // 60, and position 0 of 3 gives 33 after truncation.
        int endProgress = (position + 1) * 100 / endNum;
        logoProgress.setProgress(endProgress);
        titleBar.setTitleName(titleName);
        tvLogoStartNum.setText(start + "");
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // startNum is kept for onStopTrackingTouch, which reads it after a seek to
                // re-align the bar.
                startNum = position + 1;
                tvLogoStartNum.setText(startNum + "");
                int progress = startNum * 100 / endNum;
                logoProgress.setProgress(progress);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        logoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the percentage back to a page index. With 5 pages, 60 gives (300+99)/100 - 1 = 2.
                // A percentage of 0 gives -1, which ViewPager clamps to the first page.
                int position = (endNum * seekBar.getProgress() + 99) / 100 - 1;

                // setCurrentItem reports a changed page through onPageSelected, so startNum
                // already names the new page on the next line. For example, with 5 pages released
                // at 50 this gives index 2, and the bar then snaps to 60.
                mViewPager.setCurrentItem(position);
                int progress = startNum * 100 / endNum;
                logoProgress.setProgress(progress);
            }
        });
    }

    private void initView() {
        mViewPager = findViewById(R.id.logo_detail_view_page);
        titleBar = findViewById(R.id.logo_detail_view_page_title_bar);
        ConstraintLayout constraintLayout = findViewById(R.id.cl_logo_detail_view_page);
        logoProgress = findViewById(R.id.logo_progress);
        tvLogoStartNum = findViewById(R.id.tv_logo_start_num);
        tvLogoEndNum = findViewById(R.id.tv_logo_end_num);
        // Touches on the surrounding layout are forwarded to the pager
        constraintLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The layout consumes the gesture only when the pager does, so swipes started
                // outside the pager area still turn pages.
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        titleBar.bindActivity(this);
    }

    /**
     * Opens the pager at onClickPosition; the bean travels as a Serializable extra and must hold
     * its coursewares list, since both the activity and the adapter read its size.
     */
    public static void start(Context context, CourseMaterialListBean courseBean, int onClickPosition, String titleName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COURSE_LIST, courseBean);
        bundle.putInt(KEY_ON_CLICK_POSITION, onClickPosition);
        bundle.putString(KEY_VIEW_PAGE_TITLE_NAME, titleName);
        Intent intent = new Intent(context, LogoDetailViewPageActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
