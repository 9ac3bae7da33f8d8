/*
 * Shows a horizontal strip of exam-room tabs above a pager with one page per exam room for the
 * cached city, and keeps the two in step. onCreate builds the views, opens the loading dialog and
 * wires the strip and the pager to each other. onResume, and a page's pull-to-refresh, call
 * requestData, which asks for real-exam details for the cached city. When the reply has a
 * non-empty room list, it rebuilds the pager adapter, gives the same list to the strip and fills
 * the city and count labels. mCurrentPage remembers the last selected page so that each reload
 * reopens it.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamRealZoneVideoVOListBean;
import com.qx.student.bean.SubjectExamRoomBean;
import com.qx.student.utils.CenterLayoutManager;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.FragmentTabAdapter;
import app.adapter.ExamRoomAdapter;

import org.json.JSONException;

import app.util.AppPreferences;

public class ChooseSubjectExamRoomActivity extends BaseActivity {

    private RecyclerView rvChooseRoom;
    private TextView tvChooseExam;
    /**
     * Sent unchanged as the function-code argument of getRealExamDetail; CityExamRoomFragment
     * passes the same literal to the purchase flow.
     */
    private String mAppFunCode = "05,0508";
    private CenterLayoutManager centerLayoutManager;
    private ChooseViewPageAdapter viewPageAdapter;
    private ViewPager mViewPager;
    private ImageView mVideoDetailFinishIv;
    private TextView mChooseExamRoomCityTv;
    private TextView mExamRoomNumTv;
    private TextView mExamRouteNumTv;
    private ExamRoomAdapter chooseExamRoomAdapter;
    /**
     * Each successful reply replaces this reference with the reply's list, and the pager adapter
     * and the strip are both given that same list object.
     */
    private List<ExamRealZoneVideoVOListBean> mDataList = new ArrayList<>();
    private FragmentTabAdapter<ExamRealZoneVideoVOListBean, Fragment> mAdapter;
    /**
     * Set by onPageSelected and applied again after every reload, so a refresh keeps the user on
     * the room they were viewing.
     */
    private int mCurrentPage = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, ChooseSubjectExamRoomActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subject_exam_room);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        StatusBarUtil.setTranslucent(this);
        initView();
        // The loading dialog opened here is dismissed in the request callbacks started from
        // onResume, or in requestData itself when no request is sent.
        reqDialogShow();
        initAdapter();
    }

    private void initAdapter() {
        chooseExamRoomAdapter = new ExamRoomAdapter();
        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvChooseRoom.setLayoutManager(centerLayoutManager);
        // A tab click moves the pager, which also fires onPageSelected below, so the selection and
        // mCurrentPage follow whichever control the user touches.
        chooseExamRoomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view, int position) {
                mViewPager.setCurrentItem(position);
                chooseExamRoomAdapter.setSelectedPosition(position);
            }
        });
        rvChooseRoom.setAdapter(chooseExamRoomAdapter);

        // Swiping the pager highlights the tab at the same index; the indexes match because both
        // adapters hold the same list.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                chooseExamRoomAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The counts are turned into text before setText, so a numeric count is not read as a string
     * resource id.
     */
    private void initData(SubjectExamRoomBean subjectExamRoomBean) {
        SortModelBean chooseCity = AppPreferences.getCachedCity(this);
        mChooseExamRoomCityTv.setText(chooseCity.getLabel());
        mExamRoomNumTv.setText(subjectExamRoomBean.getRegionCount() +"");
        mExamRouteNumTv.setText(subjectExamRoomBean.getLineCount() +"");
    }

    private void initView() {
        tvChooseExam = findViewById(R.id.tv_choose_subject_exam_room);
        mVideoDetailFinishIv = findViewById(R.id.video_detail_finish_iv);
        mChooseExamRoomCityTv = findViewById(R.id.choose_exam_room_city_tv);
        mExamRoomNumTv = findViewById(R.id.exam_room_num_tv);
        mExamRouteNumTv = findViewById(R.id.exam_route_num_tv);
        mViewPager = findViewById(R.id.exam_room_viewpager);
        rvChooseRoom = findViewById(R.id.rv_choose_subject_room);
        mVideoDetailFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请选择");
        spannableStringBuilder.append("科目三");
        spannableStringBuilder.append("考场");
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The first appended piece is three characters and the second three more, so the span from
        // 3 to 6 bolds exactly the middle piece; changing either string means changing these
        // offsets.
        spannableStringBuilder.setSpan(boldSpan, 3, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvChooseExam.setText(spannableStringBuilder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rooms and products when the user comes back from
        // another screen, such as the purchase screen that a page opens.
        requestData();
    }

    /**
     * Public because CityExamRoomFragment calls it on pull-to-refresh.
     */
    public void requestData() {
        SortModelBean chooseCity = AppPreferences.getCachedCity(this);
        // When no user info is stored, the request is still sent with an empty user id.
        String userId = "";
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().getUserId();
        }
        // Without a city code no request is sent, so the dialog opened in onCreate has to be
        // dismissed here.
        if (chooseCity.getCode() != null && !chooseCity.getCode().isEmpty()) {
            String mStuCarType = AppPreferences.getNormalizedCarType();
            // Takes the first two characters of the city code and adds four zeros, so a city code
            // of 440300 gives an area code of 440000.
            String areaCode = chooseCity.getCode().substring(0, 2) + "0000";
            StudentApi.getRealExamDetail(areaCode, chooseCity.getCode(), 3, mStuCarType, userId, mAppFunCode, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense respense) {
                    // Dismissed before any check, so the dialog also closes when one of the early
                    // returns below is taken.
                    reqDialogDismiss();
                    if (!respense.isSuccess()) {
                        return;
                    }
                    try {
                        SubjectExamRoomBean subjectExamRoomBean = respense.getObj(SubjectExamRoomBean.class);
                        if (subjectExamRoomBean == null) {
                            return;
                        }
                        // An empty or missing list returns here and leaves the previous pages and
                        // labels as they were.
                        if (ListUtils.isEmpty(subjectExamRoomBean.getExamRealZoneVideoVOList())) {
                            return;
                        }
                        if (subjectExamRoomBean.getExamRealZoneVideoVOList().size() <= 0) {
                            return;
                        }
                        mDataList.clear();
                        mDataList = subjectExamRoomBean.getExamRealZoneVideoVOList();
                        // A new adapter is built on each reload; because getItemPosition returns
                        // POSITION_NONE, no page keeps data from the previous list.
                        viewPageAdapter = new ChooseViewPageAdapter(getSupportFragmentManager(), mDataList);
                        mViewPager.setAdapter(viewPageAdapter);
                        // A limit equal to the room count keeps every page's fragment alive, so
                        // switching rooms does not rebuild the pages.
                        mViewPager.setOffscreenPageLimit(mDataList.size());
                        viewPageAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(mCurrentPage);
                        // The strip gets the same list, so tab i always names page i.
                        chooseExamRoomAdapter.setNewInstance(mDataList);
                        initData(subjectExamRoomBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            reqDialogDismiss();
            ToastUtils.show("请重新选择城市");
        }
    }

    /**
     * Builds one CityExamRoomFragment per room in the list it is given.
     */
    public class ChooseViewPageAdapter extends FragmentStatePagerAdapter {

        private final List<ExamRealZoneVideoVOListBean> examRealZoneVideoVOListBeanList;

        public ChooseViewPageAdapter(@NonNull FragmentManager fm, List<ExamRealZoneVideoVOListBean> examRealZoneVideoVOListBeans) {
            super(fm);
            examRealZoneVideoVOListBeanList = examRealZoneVideoVOListBeans;
        }

        @Override
        public int getCount() {
            return examRealZoneVideoVOListBeanList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return CityExamRoomFragment.newInstance(examRealZoneVideoVOListBeanList.get(position));
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A room without a title gets an empty page title instead of null.
            return examRealZoneVideoVOListBeanList.get(position).getTitle() == null ? "" : examRealZoneVideoVOListBeanList.get(position).getTitle();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate its existing pages whenever the
            // adapter is notified.
            return POSITION_NONE;
        }
}
}
