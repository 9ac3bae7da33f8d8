/*
 * Shows evaluations in two swipeable tabs, pending and done, for the type passed to start. Each
 * tab's fragment is created from its tab position and that type, and the sliding tab strip is
 * bound to the pager so tabs and pages stay in step.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.TrainEvaluationOldListFragment;

import java.util.Arrays;

/**
 * 培训评价列表（待评价/已评价）
 */
public class TrainEvaluationOldListActivity extends BaseActivity {

    public static final String TYPE = "type";
    private FragmentTabAdapter<String, Fragment> mAdapter;
    /**
     * Tab titles; their order gives each page's position, and that position is passed to the
     * fragment (0 for the first tab, 1 for the second).
     */
    public String[] mSubjects = {"待评价", "已评价"};
    private int type;

    private ViewPager mViewPager;

    private SlidingTabLayout mTabLayout;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TrainEvaluationOldListActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_evaluation_old_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When no type extra is present the screen defaults to type 1.
        type = getIntent().getIntExtra(TYPE, 1);
        initView();
    }


    private void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.title_tab);
        // The tab strip background is cleared only when a single subject is listed; with the two
        // titles here it keeps its background.
        if (mSubjects.length == 1) {
            mTabLayout.setBackground(null);
        }
        mViewPager = (ViewPager) findViewById(R.id.subject_viewpager);
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String data, int position) {
                // The title string is not used; the fragment is chosen only from its position and
                // the screen's type.
                return TrainEvaluationOldListFragment.newInstance(position, type);
            }

            @Override
            public String createTitle(String data) {
                return data;
            }
        });
        mAdapter.setData(Arrays.asList(mSubjects));
        mViewPager.setAdapter(mAdapter);

        // Binding happens after the pager has its adapter, so the strip can read the page count.
        mTabLayout.setViewPager(mViewPager, mSubjects);//绑定ViewPager

        // Opening always lands on the first tab.
        mViewPager.setCurrentItem(0);

    }
}
