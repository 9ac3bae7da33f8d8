/*
 * Shows a swipeable set of course packages, one CourseSetNewFragment per package, opening at a
 * chosen index above a row of dot indicators. Callers start it through actionActivity, which packs
 * the packages, the start index and the school id into the intent. initData unpacks them, builds
 * the fragments and dots, and only then sets up the pager. initView must run first because it
 * creates the lists that initData fills.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.rendatro.bean.PackageBean;
import com.rendatro.ui.component.ChoicePoint;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.fragment.CourseSetNewFragment;

import java.util.ArrayList;

import app.adapter.MainPagerAdapter;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CourseSetActivity extends BaseActivity {

    private static String TAG = "CourseSetActivity";
    private TitleBar cTitleBar;
    private ViewPager viewPager;
    private ChoicePoint points;
    private ArrayList<BaseFragment> mFragments;
    private ArrayList<PackageBean> packageBeans;
    private int position;
    private String schoolId;

    // The package list travels as a Serializable extra, which is why initData reads it back with
    // an unchecked cast.
    public static void actionActivity(Context context, ArrayList<PackageBean> packageBeans, int position, String schoolId) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        intent.putExtra("packageBeans", packageBeans);
        intent.putExtra("position", position);
        intent.putExtra("schoolId", schoolId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_set);
        context = this;
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        cTitleBar.bindActivity(this);

        // Copies the packages into the list made in initView; each package becomes one page, in
        // the same order.
        packageBeans.addAll((ArrayList<PackageBean>) getIntent().getExtras().get("packageBeans"));
        schoolId = getIntent().getExtras().getString("schoolId");
        position = getIntent().getExtras().getInt("position");
        BaseFragment fragment;
        Bundle arg;
        for (int i = 0; i < packageBeans.size(); i++) {
            PackageBean bean = packageBeans.get(i);
            fragment = new CourseSetNewFragment();
            arg = new Bundle();
            // Each page gets its own package plus the same school id.
            arg.putSerializable("PackBean", bean);
            arg.putSerializable("schoolId", schoolId);
            fragment.setArguments(arg);
            mFragments.add(fragment);
        }
        // The dots are created from the package count and the start index before the pager is set
        // up.
        points.addPoint(packageBeans.size(), position);

        setViewPager();
    }

    private void initView() {
        cTitleBar = (TitleBar) findViewById(R.id.course_set_titlebar);
        viewPager = (ViewPager) findViewById(R.id.course_set_frame);
        points = (ChoicePoint) findViewById(R.id.course_set_point);
        mFragments = new ArrayList<BaseFragment>();
        packageBeans = new ArrayList<PackageBean>();
    }

    private void setViewPager() {
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swipes by passing the count again with the newly
                // shown index.
                points.setChoicePoint(packageBeans.size(), position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Jumps to the caller's index only after the adapter is set, since the pager has no pages
        // to select before that.
        viewPager.setCurrentItem(position);
    }


}
