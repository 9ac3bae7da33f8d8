/*
 * Shows exam-process materials as swipeable tabs. On creation it reads the cached city and car
 * type and asks the server for app functions, then takes the first product of the first returned
 * function and fetches that course's materials in a second, nested request. Each courseware's name
 * is added to titles, and setNavTabBar turns titles into ViewPager pages whose fragments come from
 * each courseware's first material. The nested callbacks fill courseWaresBeanList and titles
 * before setNavTabBar reads them. No request is sent unless the cached city has a non-empty code.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.fragment.ExamProcessFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.FragmentTabAdapter;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * Screen whose tab strip and pages depend entirely on the two chained server responses started
 * from initData.
 */
public class ExamProcessActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout mSlidingTabLayout;
    private FragmentTabAdapter<String, Fragment> mAdapter;
    private ViewPager mViewPager;
    private TitleBar mTitleBar;
    /**
     * Parsed body of the material-list response; its coursewares list becomes courseWaresBeanList.
     */
    private CourseMaterialListBean mCourseBean;
    /**
     * Read later by the fragment factory, so it has to be set before setNavTabBar runs.
     */
    private List<CoursewaresBean> courseWaresBeanList;
    /**
     * Tab titles in courseware order; their count also sets the page count and the offscreen page
     * limit.
     */
    public List<String> titles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_process);
        // initView has to run first, because the request callbacks and setNavTabBar use the views
        // it looks up.
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.process_titlebar);
        // A tap anywhere on the title bar closes the activity.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSlidingTabLayout = findViewById(R.id.process_tab);
        mViewPager = findViewById(R.id.process_viewpager);
    }

    @Override
    public void onClick(View v) {

    }

    private void initData() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean mCurrentChooseCity = AppPreferences.getCachedCity(this);
        // A missing or empty city code only shows a toast asking for the city again; no loading
        // dialog is shown and no request is sent.
        if(mCurrentChooseCity.getCode() == null || mCurrentChooseCity.getCode().isEmpty()){
            ToastUtils.show("请重新选择城市");
        }else{
            UserInfoBean userInfoBean = AppPreferences.getUserInfo();
            // The first request's two callbacks dismiss this dialog, and the inner success
            // callback dismisses it again.
            reqDialogShow();
            // The first argument is a province-level code made from the first two characters of
            // the city code plus "0000", for example "440305" gives "440000", so the code needs at
            // least two characters. The user id falls back to an empty string when no user info is
            // cached.
            StudentApi.getAppFunctions(mCurrentChooseCity.getCode().substring(0, 2) + "0000",
                    mCurrentChooseCity.getCode(),
                    3,
                    carType,
                    userInfoBean != null ? userInfoBean.getUserId() : "",
                    "05,0504", new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void onError() {
                            reqDialogDismiss();
                        }

                        @Override
                        public void callback(BaseRespense respense) {
                            reqDialogDismiss();
                            // If the first response is not a success, nothing is shown and the
                            // second request is never sent.
                            if (respense.isSuccess()) {
                                try {
                                    // Only the first function and its first product are used. An
                                    // empty list at either level ends the chain without any
                                    // message.
                                    ArrayList<ExamAppFunBean> appFunctionBeans = respense.getObjList(ExamAppFunBean.class);
                                    if (ListUtils.isNotEmpty(appFunctionBeans)) {
                                        ExamAppFunBean examAppFunctionBean = appFunctionBeans.get(0);
                                        // The car type is read again when the response arrives, so
                                        // the second request uses the value current at that
                                        // moment.
                                        String carType = AppPreferences.getNormalizedCarType();
                                        if (ListUtils.isNotEmpty(examAppFunctionBean.getProductVOS())) {
                                            StudentApi.getMaterialList(examAppFunctionBean.getProductVOS().get(0).getCourseId(),
                                                    3,
                                                    mCurrentChooseCity.getCode().substring(0, 2) + "0000",
                                                    mCurrentChooseCity.getCode(),
                                                    carType,
                                                    new ApiRequests.ResultCallback<BaseRespense>() {
                                                        @Override
                                                        public void callback(BaseRespense respense) {
                                                            reqDialogDismiss();
                                                            if (respense.isSuccess()) {
                                                                try {
                                                                    mCourseBean = respense.getObj(CourseMaterialListBean.class);
                                                                    // A missing body or a missing courseware list leaves
                                                                    // the screen without tabs and shows no message.
                                                                    if (mCourseBean == null || mCourseBean.getCoursewares() == null) {
                                                                        return;
                                                                    }
                                                                    courseWaresBeanList = mCourseBean.getCoursewares();
                                                                    if (ListUtils.isNotEmpty(courseWaresBeanList)) {
                                                                        // Tabs are built only if every courseware passes
                                                                        // both checks. A courseware with null or empty materials or a
                                                                        // null first material name returns before
                                                                        // setNavTabBar, so no tabs appear. Titles added
                                                                        // before that point stay in the list.
                                                                        for (int i = 0; i < courseWaresBeanList.size(); i++) {
                                                                            if (courseWaresBeanList.get(i).getMaterials() == null || courseWaresBeanList.get(i).getMaterials().isEmpty()) {
                                                                                return;
                                                                            }
                                                                            if (courseWaresBeanList.get(i).getMaterials().get(0).getMaterialName() == null) {
                                                                                return;
                                                                            }
                                                                            titles.add(courseWaresBeanList.get(i).getCoursewareName());
                                                                        }
                                                                        // Reached only after every courseware passed the
                                                                        // checks above, so each one has at least one
                                                                        // material, and the factory depends on that when it
                                                                        // calls get(0).
                                                                        setNavTabBar();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    // A parse failure is only logged, and no tabs are
                                                                    // built.
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                // A failed material-list response shows the server's
                                                                // message in the centre of the screen.
                                                                ToastUtils.showCenter(respense.getMessage());
                                                            }
                                                        }

                                                        @Override
                                                        public void onError() {

                                                        }
                                                    });

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    private void setNavTabBar() {
        // The factory builds each page from the courseware at the same position as its title.
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String content, int position) {
                // A missing list, or a position past the end of the list, gives a page with empty
                // content and the flag set to true.
                if (courseWaresBeanList == null) {
                    return ExamProcessFragment.newInstance("", true);
                }
                if (position > courseWaresBeanList.size() - 1) {
                    return ExamProcessFragment.newInstance("", true);
                }
                // Non-blank new-style material content is passed with true. Otherwise the
                // material's file path is passed with false.
                if (AppUtils.isNotBlank(courseWaresBeanList.get(position).getMaterials().get(0).getMaterialContentNew())) {
                    return ExamProcessFragment.newInstance(courseWaresBeanList.get(position).getMaterials().get(0).getMaterialContentNew(), true);
                } else {
                    return ExamProcessFragment.newInstance(courseWaresBeanList.get(position).getMaterials().get(0).getMaterialFilePath(), false);
                }
            }

            @Override
            public String createTitle(String title) {
                return title;
            }
        });
        // The adapter creates one page for each entry in titles.
        mAdapter.setData(titles);
        //设置适配器
        mViewPager.setAdapter(mAdapter);
        // The tab strip is bound after the adapter is set, so it picks up the tab titles from the
        // pager.
        mSlidingTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // With the limit equal to the tab count, every page within that many positions of the
        // current one is kept alive. From page 0 that covers all pages, so they are not rebuilt
        // when the user swipes.
        mViewPager.setOffscreenPageLimit(titles.size());
    }
}
