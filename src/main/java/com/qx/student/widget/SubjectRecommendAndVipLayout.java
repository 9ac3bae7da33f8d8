/*
 * Presents three tappable cards on a subject page: a recommend card with a two-image banner, a VIP
 * video card and an exam-route card. initView inflates and wires them at construction, with
 * mSubjectPosition fixed at 3. requestData issues two function requests for the cached city; one
 * fills mList and the VIP flags, and the other fills mRoadList. onClick later opens a screen with
 * a copy of the matching list and does nothing while that list is still empty. refreshData
 * retitles the recommend card from the cached city label.
 */
package com.qx.student.widget;

import app.api.StudentApi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.ChooseSubjectExamRoomActivity;
import com.qx.student.activity.student.NewVideoDetailActivity;
import com.qx.student.activity.student.RoadVideoActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamRecommendBannerBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.net.ApiRequests;
import app.util.AppPreferences;

import app.data2.EventReporter;

public class SubjectRecommendAndVipLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "SubjectRecommendAndVipLayout";

    private Context mContext;
    private RelativeLayout mRecommendRl;//推荐
    private ImageView mMustSeeIv;//考题必看
    private Banner mBanner;
    private TextView mRecommendTitleTv;
    private TextView mRecommendDesTv;

    private RelativeLayout mVipRl;//会员专题视频
    private ImageView mVipLightIv;
    private TextView mVipLightTv;
    private ImageView subjectExamVipIv;

    //考试路线
    private RelativeLayout mRoadExamRl;//考试路线
    private ImageView mIvRoadExamVip;

    /**
     * Products for the VIP card, replaced by the "05,0509" response; the list stays empty until
     * that response succeeds.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();
    /**
     * Products for the exam-route card, replaced by the "05,0511" response.
     */
    private List<ExamVideoProductBean> mRoadList = new ArrayList<>();

    /**
     * Fixed at 3 in initView; it is appended to the analytics event name and passed to the video
     * screen.
     */
    private int mSubjectPosition;

    public SubjectRecommendAndVipLayout(Context context) {
        this(context, null);
    }

    public SubjectRecommendAndVipLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectRecommendAndVipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initBanner() {
        List<ExamRecommendBannerBean> list = new ArrayList<>();
        // Two beans give the banner two pages; onBindView picks the image by position, not by the
        // bean's contents.
        list.add(new ExamRecommendBannerBean(0));
        list.add(new ExamRecommendBannerBean(1));
        mBanner.setAdapter(new BannerImageAdapter<ExamRecommendBannerBean>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, ExamRecommendBannerBean data, int position, int size) {
                if (position == 0) {
                    holder.imageView.setImageResource(R.drawable.icon_recommend_banner_1);
                } else {
                    holder.imageView.setImageResource(R.drawable.icon_recommend_banner_2);
                }
            }
        });
        mBanner.start();
    }

    private void initListener() {
        mRecommendRl.setOnClickListener(this);
        mVipRl.setOnClickListener(this);
        mRoadExamRl.setOnClickListener(this);
    }

    private void initView(Context context) {
        this.mContext = context;
        mSubjectPosition = 3;
        // Inflated without a parent, so the explicit full-width, wrap-height params are applied
        // when it is added below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_learn_recommend_and_vip, null);
        mRecommendRl = (RelativeLayout) rootView.findViewById(R.id.subject_exam_recommend_rl);
        mMustSeeIv = (ImageView) rootView.findViewById(R.id.exam_must_see_iv);
        mBanner = (Banner) rootView.findViewById(R.id.exam_recommend_banner);
        mRecommendTitleTv = (TextView) rootView.findViewById(R.id.exam_recommend_title_tv);
        mRecommendDesTv = (TextView) rootView.findViewById(R.id.exam_recommend_des_tv);
        mVipRl = (RelativeLayout) rootView.findViewById(R.id.subject_exam_vip_rl);
        mVipLightIv = (ImageView) rootView.findViewById(R.id.subject_exam_vip_light_iv);
        mVipLightTv = (TextView) rootView.findViewById(R.id.subject_exam_vip_light_tv);
        subjectExamVipIv = (ImageView) rootView.findViewById(R.id.subject_exam_vip_iv);

        mRoadExamRl = rootView.findViewById(R.id.subject_road_exam_vip_rl);
        mIvRoadExamVip = rootView.findViewById(R.id.subject_road_exam_vip_iv);

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initListener();
        // The listeners and the banner need the views found above, so they run last.
        initBanner();
    }

    /**
     * Both flags come from the first VIP product; isUse is boxed and is read only after
     * requestData has assigned it.
     */
    private boolean isPaid;
    private Boolean isUse;

    /**
     * Every branch hides the badge; when paid, isUse still decides which image it holds.
     */
    private void updateIvVip() {
        if (isPaid) {
            if (isUse) {
                subjectExamVipIv.setVisibility(View.GONE);
                subjectExamVipIv.setImageResource(R.drawable.icon_vip_free);
            } else {
                subjectExamVipIv.setVisibility(View.GONE);
                subjectExamVipIv.setImageResource(R.drawable.icon_vip_not_free);
            }
        } else {
            subjectExamVipIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within the fast-click window are ignored for all three cards.
        if (FastClickUtil.isFastClick()) return;

        // With mSubjectPosition at 3, the event sent is Custom_Test_Route_Real_Shot_Subject3.
        if (v.getId() == R.id.subject_exam_recommend_rl) {
            //开始打点
            EventReporter.getInstance().sendEvent("Custom_Test_Route_Real_Shot_Subject" + mSubjectPosition);
            ChooseSubjectExamRoomActivity.start(mContext);
        } else if (v.getId() == R.id.subject_exam_vip_rl) {
            //会员专题视频
            if (ListUtils.isEmpty(mList)) return;

            // A copy is passed, so the opened screen never receives mList itself, which a later
            // response can replace.
            ArrayList<ExamVideoProductBean> list = new ArrayList<>();
            list.addAll(mList);
            // Starts at index 0 and passes the same "05,0509" code that was used to request mList.
            NewVideoDetailActivity.start(getContext(), list, 0, mSubjectPosition, "05,0509");
        } else if (v.getId() == R.id.subject_road_exam_vip_rl) {
            if (ListUtils.isEmpty(mRoadList)) return;
            ArrayList<ExamVideoProductBean> list = new ArrayList<>();
            list.addAll(mRoadList);
            RoadVideoActivity.start(mContext, list);
        }
    }

    public void refreshData() {
        SortModelBean select = AppPreferences.getCachedCity(mContext);
        // The title is the cached city's label followed by a fixed suffix.
        mRecommendTitleTv.setText(select.getLabel() + "考试路线实拍");
    }

    /**
     * Reads the cached city and returns with a toast when its code is null or empty. Otherwise
     * both requests are sent back to back, each updating only its own list on success and ignoring
     * failures and errors.
     */
    public void requestData(String label, int code) {
        if (AppPreferences.getStuInfo() != null) {
            AppPreferences.getStuInfo().getSid();
        }
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean select = AppPreferences.getCachedCity(getContext());
        if (select.getCode() == null || select.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        String typeCode = select.getCode();
        UserInfoBean infoBean = AppPreferences.getUserInfo();
        // The first argument keeps the first two characters of the city code and appends 0000, so
        // for example 330100 becomes 330000; the user id is empty when no user info is stored.
        StudentApi.getAppFunctions(typeCode.substring(0, 2) + "0000",
                typeCode, 3, carType, infoBean != null ? infoBean.getUserId() : "", "05,0509", new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense respense) {
                        if (!respense.isSuccess()) return;
                        try {
                            List<ExamAppFunBean> list = respense.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isNotEmpty(list)) {
                                ExamAppFunBean appFunBean = list.get(0);
                                if (ListUtils.isNotEmpty(appFunBean.getProductVOS())) {
                                    // Only a non-empty product list replaces mList; the first
                                    // product then sets both VIP flags before the badge is
                                    // refreshed.
                                    mList = appFunBean.getProductVOS();
                                    isUse = mList.get(0).isUse();
                                    isPaid = mList.get(0).isPaid();
                                    updateIvVip();
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON parse failure is logged and leaves mList and the flags as
                            // they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

        StudentApi.getAppFunctions(typeCode.substring(0, 2) + "0000",
                typeCode, 3, carType, infoBean != null ? infoBean.getUserId() : "", "05,0511", new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense respense) {
                        if (!respense.isSuccess()) return;
                        try {
                            List<ExamAppFunBean> list = respense.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isNotEmpty(list)) {
                                ExamAppFunBean appFunBean = list.get(0);
                                if (ListUtils.isNotEmpty(appFunBean.getProductVOS())) {
                                    // Same parsing as above, but only mRoadList is replaced and no
                                    // badge update follows.
                                    mRoadList = appFunBean.getProductVOS();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
    }
}
