/*
 * Hosts a ViewPager with one TrainEvaluationListFragment per title in mSubjects, linked to a
 * sliding tab strip. Callers open it through start, passing a type that each fragment gets
 * together with its tab position. The pager opens on the first tab.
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
import com.qx.student.fragment.TrainEvaluationListFragment;

import java.util.Arrays;

public class TrainEvaluationListActivity extends BaseActivity {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentTabAdapter<String, Fragment> mAdapter;
    public String[] mSubjects = {"待评价", "已评价"};

    /**
     * Intent extra key for the type, which falls back to 1 when absent.
     */
    public static final String TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TrainEvaluationListActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_evaluation_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type = getIntent().getIntExtra(TYPE, 1);
        initView();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.title_tab);
        // The tab background is cleared only when mSubjects holds a single title.
        if (mSubjects.length == 1) {
            mTabLayout.setBackground(null);
        }
        mViewPager = findViewById(R.id.subject_viewpager);
        mAdapter = new FragmentTabAdapter<String, Fragment>(
                getSupportFragmentManager(),
                new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
                    @Override
                    public Fragment createFragment(String item, int position) {
                        // Position 0 is the first title and 1 the second; type is read in onCreate
                        // before initView runs, so every fragment receives it.
                        return TrainEvaluationListFragment.newInstance(position,type);
                    }

                    @Override
                    public String createTitle(String item) {
                        return item;
                    }
                });
        mAdapter.setData(Arrays.asList(mSubjects));
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager, mSubjects);
        mViewPager.setCurrentItem(0);
    }

}
