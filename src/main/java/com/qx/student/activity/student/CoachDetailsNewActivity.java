/*
 * Shows one coach's profile, impression tags, per-category scores and a paged list of reviews, and
 * can either book that coach or bind the student to them. onCreate runs initView, then initData.
 * initData wires the listeners and starts the coach-detail request. That request's callback fills
 * the header (setCoachDetails) and then requests the first review page (setListData). Review state
 * lives in two strings: evalType ("1"-"4") picks the tab and isViewTxt ("Y"/"N") picks the filter,
 * and together they choose one of eight cache lists. evaluationList is the list the adapter draws,
 * and isEvaFirst marks whether the next request is a first page or a follow-on page.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils2;
import app.util.DateUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rendatro.bean.BindCoachBean;
import com.rendatro.bean.CoachDetailsBean;
import com.rendatro.bean.CoachDetailsMoreBean;
import com.rendatro.bean.EvaluationBean;
import com.rendatro.bean.EvaluationNum;
import com.rendatro.bean.EvaluationTaskNewBean;
import com.rendatro.bean.LogoutEvent;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.ListViewForScrollView;
import com.rendatro.ui.component.MyScrollView;
import com.fyales.tagcloud.library.ImpressBean;
import com.fyales.tagcloud.library.TagBaseAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.nineoldandroids.view.ViewHelper;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.adapter.EvaluationListAdapter;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.JumpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

/**
 * @Description: 教练详情
 */
public class CoachDetailsNewActivity extends BaseActivity implements OnLoadMoreListener,View.OnClickListener {
    private static final String TAG = "CoachDetailsNewActivity";
    private View statusBar1,statusBar2;
    private LinearLayout back;
    /**
     * Taken from coachDetailsMoreBean.getBsCoach() once the detail request succeeds, and null
     * until then. While it is null, setListData returns without a request and the telephone click
     * does nothing.
     */
    private CoachDetailsBean coachDetailsBean;
    private CoachDetailsMoreBean coachDetailsMoreBean;
    //已绑定教练弹窗
    private String bind;
    //滚动监听
    private SwipeToLoadLayout swipeToLoadLayout;
    private MyScrollView scrollView;
    /**
     * Last scrollY reported by the scroll listener. setEvalData scrolls back to it after swapping
     * the list, so changing tab or filter keeps the page near where the user was.
     */
    private int theScrollY;
    //顶部滑动
    private LinearLayout topLayout, topLayoutContent;
    /**
     * Largest upward shift, in pixels, applied to topLayout while scrolling. It is set in initData
     * from 149dp.
     */
    private int stopDistance;
    //头部详细内容
    private ImageView totalStarLevel;
    private TextView sex, age, gearboxCd, veduAge, orders, trainCarType, trainCarId;
    //印象标签
    private TagCloudLayout impress;
    private TagBaseAdapter mAdapter;
    private ArrayList<ImpressBean> impressBeans;
    //用户评价列表
    private LinearLayout evaluationAll, evaluationGood, evaluationMiddle, evaluationBad, noItem;
    private View blankFooter;
    private TextView allText, goodText, middleText, badText;
    private TextView allNum, goodNum, middleNum, badNum;
    private ListViewForScrollView evaluationListView;
    private ArrayList<EvaluationBean> evaluationList;
    private EvaluationListAdapter eAdapter;
    private EvaluationNum evaluationNum;
    //评价显示切换
    private LinearLayout evaluationShow;
    private ImageView evaluationShowImg;
    //各项评分
    private TextView ability, attitude, carcondition, environmental;
    private RelativeLayout abilityRela, attitudeRela, carconditionRela, environmentalRela;
    private TextView abilityLevel, attitudeLevel, carconditionLevel, environmentalLevel;
    private LinearLayout starAbility, starAttitude, starCarcondition, starEnvironmental;
    //点击顶部回到顶部
    private LinearLayout topClick;
    //头部
    private CircleImageView coachImg;
    private TextView coachName, schoolName, coachAddress;
    private TextView appointment;
    private ImageView telImg, msgImg;
    /**
     * Selected review tab, "1"-"4" for all, good, middle and bad, as the request parameter note
     * says. It is sent to the server and chooses which pair of caches is used.
     */
    private String evalType = "1";
    /**
     * Review filter flag sent with each request. "Y" selects the *ConList caches and "N" the
     * *NoList caches. setEvaluationCon flips it between these two values only.
     */
    private String isViewTxt = "Y";
    /**
     * Reused buffer holding only the page from the latest successful review response. It is
     * cleared before each fill.
     */
    private ArrayList<EvaluationBean> evals = new ArrayList<>();
    //跳转页面的时候从顶部开始
    private boolean isFirst = true;
    /**
     * True when the next setListData call should fetch a first page. In that case setListData
     * clears evaluationList so no createDate is sent, setEvaluationList empties the cache before
     * appending, and the callback refreshes the counts. The successful callback sets it false, and
     * setEvalData sets it true again when a cache is empty.
     */
    private boolean isEvaFirst = true;
    //评价集合
    private ArrayList<EvaluationBean> evaAllConList, evaAllNoList, evaGoodConList,evaGoodNoList, evaMiddleConList, evaMiddleNoList, evaBadConList, evaBadNoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_details_new);
        // Set before init because initView builds the review adapter with context.
        context = this;
        init();
    }

    private void init() {
        // initView must run first: initData dereferences the view fields it assigns.
        initView();
        initData();
    }

    private void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.coach_details_load);
        topLayout = (LinearLayout) findViewById(R.id.coach_details_top);
        scrollView = (MyScrollView) findViewById(R.id.swipe_target);

        statusBar1=findViewById(R.id.coach_details_statusbar_1);
        statusBar2=findViewById(R.id.coach_details_statusbar_2);

        back = (LinearLayout) findViewById(R.id.coach_deatils_back);
        //头部详细内容
        totalStarLevel = (ImageView) findViewById(R.id.coach_details_total_star_level);
        sex = (TextView) findViewById(R.id.coach_details_sex);
        age = (TextView) findViewById(R.id.coach_details_age);
        gearboxCd = (TextView) findViewById(R.id.coach_details_type);
        veduAge = (TextView) findViewById(R.id.coach_details_veduage);
        orders = (TextView) findViewById(R.id.coach_details_order);
        trainCarType = (TextView) findViewById(R.id.coach_details_train_car);
        trainCarId = (TextView) findViewById(R.id.coach_details_car_id);
        //标签
        impress = (TagCloudLayout) findViewById(R.id.coach_details_impress);
        //评价列表
        evaluationListView = (ListViewForScrollView) findViewById(R.id.coach_details_evaluation);
        //评价显示切换
        evaluationShow = (LinearLayout) findViewById(R.id.coach_details_evaluation_is_show);
        evaluationShowImg = (ImageView) findViewById(R.id.coach_details_evaluation_is_show_img);
        noItem = (LinearLayout) findViewById(R.id.coach_evaluation_no_item);
        blankFooter = findViewById(R.id.coach_evaluation_footer);

        evaluationAll = (LinearLayout) findViewById(R.id.coach_details_evaluation_all);
        evaluationGood = (LinearLayout) findViewById(R.id.coach_details_evaluation_good);
        evaluationMiddle = (LinearLayout) findViewById(R.id.coach_details_evaluation_middle);
        evaluationBad = (LinearLayout) findViewById(R.id.coach_details_evaluation_bad);
        // Each tab layout is read by child position: child 0 is the label and child 1 the count.
        // Reordering the layout would make these casts throw ClassCastException.
        allText = (TextView) evaluationAll.getChildAt(0);
        goodText = (TextView) evaluationGood.getChildAt(0);
        middleText = (TextView) evaluationMiddle.getChildAt(0);
        badText = (TextView) evaluationBad.getChildAt(0);
        allNum = (TextView) evaluationAll.getChildAt(1);
        goodNum = (TextView) evaluationGood.getChildAt(1);
        middleNum = (TextView) evaluationMiddle.getChildAt(1);
        badNum = (TextView) evaluationBad.getChildAt(1);

        //各项评分
        starAbility = (LinearLayout) findViewById(R.id.coach_details_ability_level);
        starAttitude = (LinearLayout) findViewById(R.id.coach_details_attitude_level);
        starCarcondition = (LinearLayout) findViewById(R.id.coach_details_carcondition_level);
        starEnvironmental = (LinearLayout) findViewById(R.id.coach_details_practice_level);
        // Each score row holds its title at child 0 and a RelativeLayout at child 1. The first
        // child of that RelativeLayout carries the score text.
        ability = (TextView) starAbility.getChildAt(0);
        attitude = (TextView) starAttitude.getChildAt(0);
        carcondition = (TextView) starCarcondition.getChildAt(0);
        environmental = (TextView) starEnvironmental.getChildAt(0);
        abilityRela = (RelativeLayout) starAbility.getChildAt(1);
        attitudeRela = (RelativeLayout) starAttitude.getChildAt(1);
        carconditionRela = (RelativeLayout) starCarcondition.getChildAt(1);
        environmentalRela = (RelativeLayout) starEnvironmental.getChildAt(1);
        abilityLevel = (TextView) abilityRela.getChildAt(0);
        attitudeLevel = (TextView) attitudeRela.getChildAt(0);
        carconditionLevel = (TextView) carconditionRela.getChildAt(0);
        environmentalLevel = (TextView) environmentalRela.getChildAt(0);
        //教练详情
        topLayoutContent = (LinearLayout) findViewById(R.id.coach_details_top_content);
        // These lookups are scoped to topLayoutContent, so the ids only need to be unique inside
        // that header.
        coachImg = (CircleImageView) topLayoutContent.findViewById(R.id.coach_details_head_img);
        coachName = (TextView) topLayoutContent.findViewById(R.id.coach_details_name);
        schoolName = (TextView) topLayoutContent.findViewById(R.id.coach_details_schoolname);
        coachAddress = (TextView) topLayoutContent.findViewById(R.id.coach_details_address);
        appointment = (TextView) topLayoutContent.findViewById(R.id.coach_details_appointment);
        telImg = (ImageView) topLayoutContent.findViewById(R.id.coach_details_telephone);
        msgImg = (ImageView) topLayoutContent.findViewById(R.id.coach_details_message);

        topClick = (LinearLayout) topLayoutContent.findViewById(R.id.coach_details_top_ver);

        //标签
        impressBeans = new ArrayList<>();
        // impressBeans is shared with mAdapter. getFourShowImpress refills this same instance, so
        // reassigning the field would leave the adapter drawing a stale list.
        mAdapter = new TagBaseAdapter(this, impressBeans);
        evaluationList = new ArrayList<>();
        // evaluationList is likewise owned by eAdapter. Every later update clears and refills it
        // in place, then calls notifyDataSetChanged.
        eAdapter = new EvaluationListAdapter(context, evaluationList, R.layout.item_evaluation);

        // One cache per tab-and-filter pair, for eight in all. Each holds every page loaded so
        // far, so switching back to a pair shows it without a new request.
        evaAllConList = new ArrayList<>();
        evaAllNoList = new ArrayList<>();
        evaGoodConList = new ArrayList<>();
        evaGoodNoList = new ArrayList<>();
        evaMiddleConList = new ArrayList<>();
        evaMiddleNoList = new ArrayList<>();
        evaBadConList = new ArrayList<>();
        evaBadNoList = new ArrayList<>();

    }

    private void initData() {

        // Below API level 19 both status bar spacer views are removed from the layout.
        if(Build.VERSION.SDK_INT<19){
            statusBar1.setVisibility(View.GONE);
            statusBar2.setVisibility(View.GONE);
        }

        evaluationListView.setAdapter(eAdapter);
        // The 149dp distance is converted to pixels once here for the scroll listener's clamp.
        stopDistance = AndroidUtil.dpToPx(context, 149);
        //教练详情跳转后绑定教练
        bind = getIntent().getExtras().getString("bind");
        if (bind != null) {
            appointment.setText(bind);
        } else {
            appointment.setText(getString(R.string.booking_course));
        }
        ability.setText(getText(R.string.ability));
        attitude.setText(getText(R.string.attitude));
        carcondition.setText(getText(R.string.car_condition));
        environmental.setText(getText(R.string.environmental));
        //进入教练详情页，获取当前教练的信息
        GetCoachDetailData();

        //设置滚动监听
        scrollView.setListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Stored on every event so setEvalData can restore this offset after the list
                // changes.
                theScrollY = scrollY;

                //滑动时隐藏和显示其他View
                if (scrollY > oldScrollY) {
                    if (back.getVisibility() == View.VISIBLE && scrollY > 0) {
                        back.setVisibility(View.INVISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.school_details_back_out);
                        back.startAnimation(anim);
                    }

                } else {
                    if (back.getVisibility() == View.INVISIBLE) {
                        back.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.school_details_back_in);
                        back.startAnimation(anim);
                    }
                }

                //滚动时平移顶部布局
                if (scrollView.getVisibility() == View.VISIBLE) {
                    if (scrollY > 0 && scrollY <= stopDistance) {
                        ViewHelper.setTranslationY(topLayout, -scrollY);
                    }
                    if (scrollY > stopDistance) {
                        ViewHelper.setTranslationY(topLayout, -stopDistance);
                    }
                    if (scrollY <= 0) {
                        ViewHelper.setTranslationY(topLayout, 0);
                    }
                    //滑动到底部
                    if (scrollView.getChildAt(0).getHeight() < scrollView.getScrollY() + scrollView.getHeight() && !ViewCompat.canScrollVertically(scrollView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        impress.setAdapter(mAdapter);
        appointment.setOnClickListener(this);
        telImg.setOnClickListener(this);
        msgImg.setOnClickListener(this);

        back.setOnClickListener(this);
        //全部，好评等点击事件
        evaluationAll.setOnClickListener(this);
        evaluationGood.setOnClickListener(this);
        evaluationMiddle.setOnClickListener(this);
        evaluationBad.setOnClickListener(this);

        evaluationShow.setOnClickListener(this);

        topClick.setOnClickListener(this);
        //上拉加载
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }


    //从其他界面跳转至教练详情时获取数据
    private void GetCoachDetailData() {
        // Reads the coach id from the "cId" extra and requests the coach detail bundle with the
        // flag "Y". The progress dialog is shown right after the request is issued, and every
        // callback branch dismisses it.
        final StudentInfoBiz biz = new StudentInfoBiz();
        Bundle studentcInfoBundle = getIntent().getExtras();
        String cid = studentcInfoBundle.getString("cId");
        //发送的网络请求，得到相应的教练信息
        biz.updateImpress(
                cid,
                "Y",
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        showToast(getString(R.string.net_error));
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean object) {

                        reqDialogDismiss();
                        if (object.isSuccess()) {
                            if (object.getResponse() != null) {
                                try {
                                    // A JSONException here is only printed, leaving the header and
                                    // reviews empty with no message to the user.
                                    coachDetailsMoreBean = object.getObjectData(CoachDetailsMoreBean.class);

                                    if (coachDetailsMoreBean != null) {
                                        // The order matters: setListData needs the
                                        // coachDetailsBean that setCoachDetails assigns, or it
                                        // returns without a request.
                                        setCoachDetails();
                                        setListData();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                reqDialogDismiss();
                                showToast(getString(R.string.no_coach_data));
                            }
                        } else if (object.getCode() == -3) {
                            reqDialogDismiss();
                            loginOut(object.getMsg());
                        } else {
                            reqDialogDismiss();
                            showToast(object.getMsg());
                        }
                    }
                }
        );
        reqDialogShow();

    }

    //设置头部详细内容
    private void setCoachDetails() {

        // Impression tags are refreshed from the detail bundle even when the coach bean itself is
        // missing.
        coachDetailsBean = coachDetailsMoreBean.getBsCoach();
        getFourShowImpress();
        mAdapter.notifyDataSetChanged();

        // Without a coach bean the header stays as laid out, and the appointment button is never
        // made visible.
        if (coachDetailsBean == null) {
            return;
        }
        appointment.setVisibility(View.VISIBLE);
        coachName.setText(coachDetailsBean.getFullName());
        coachAddress.setText(coachDetailsBean.getTrainAddress());
        schoolName.setText(String.format("@%s", coachDetailsBean.getSchoolLabel()));
        setStarTotalLevel(totalStarLevel, coachDetailsBean.getGeneralStar());
        //各项评分
        abilityLevel.setText(getStarLevel(coachDetailsBean.getStar2()));
        attitudeLevel.setText(getStarLevel(coachDetailsBean.getStar1()));
        carconditionLevel.setText(getStarLevel(coachDetailsBean.getStar5()));
        environmentalLevel.setText(getStarLevel(coachDetailsBean.getStar3()));
        // "M" and "F" map to the man and woman strings, and null shows unknown. Any other non-null
        // code leaves the sex text unchanged.
        if (coachDetailsBean.getSexCd() != null) {
            if (coachDetailsBean.getSexCd().equals("M")) {
                sex.setText(getString(R.string.man));
            } else if (coachDetailsBean.getSexCd().equals("F")) {
                sex.setText(getString(R.string.woman));
            }
        } else {
            sex.setText(getString(R.string.unknow));
        }
        // One Date serves both age computations, so age and teaching age are measured from the
        // same instant.
        Date date = new Date();
        //年龄
        if (coachDetailsBean.getBirthDate() != null) {
            age.setText(String.valueOf(DateUtil.getAge(date, coachDetailsBean.getBirthDate())));
        } else {
            age.setText(getString(R.string.unknow));
        }

        //教龄
        if (coachDetailsBean.getVeduDate() != null) {
            veduAge.setText(String.valueOf(DateUtil.getAge(date, coachDetailsBean.getVeduDate())));
        } else {
            veduAge.setText(getString(R.string.unknow));
        }
        //车型
        if (coachDetailsBean.getGearboxCd() == 0) {
            gearboxCd.setText("C1、C2");
        } else if (coachDetailsBean.getGearboxCd() == 1) {
            gearboxCd.setText("C2");
        } else if (coachDetailsBean.getGearboxCd() == 2) {
            gearboxCd.setText("C1");
        } else {
            gearboxCd.setText(getString(R.string.unknow));
        }
        orders.setText(String.valueOf(coachDetailsBean.getOrders()));

        // A blank car type or licence (per AppUtils.isBlank) shows the unknown string instead of
        // empty text.
        if (AppUtils.isBlank(coachDetailsBean.getCarType())) {
            trainCarType.setText(getString(R.string.unknow));
        } else {
            trainCarType.setText(coachDetailsBean.getCarType());
        }

        if (AppUtils.isBlank(coachDetailsBean.getCarLicense())) {
            trainCarId.setText(getString(R.string.unknow));
        } else {
            trainCarId.setText(coachDetailsBean.getCarLicense());
        }


        BitmapUtils2.displayImageIfChanged(coachDetailsBean.getHeadUrl(), coachImg, R.drawable.coach_touxiang, false);

    }

    //    评论数据添加
    private void setEvalData(ArrayList<EvaluationBean> evaList) {
        // Shows an already cached list. The caller must clear evaluationList first, because this
        // method appends. An empty cache is treated as not yet loaded and triggers a fresh
        // first-page request for the current tab and filter.
        if (evaList.size() > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            blankFooter.setVisibility(View.GONE);

            evaluationList.addAll(evaList);
            noItem.setVisibility(View.GONE);
            // Pages hold 10 reviews, so a total that is not a multiple of 10 means the last page
            // is in. For example, 23 gives 23 % 10 = 3, so load-more is turned off and the footer
            // shown. With 20, load-more stays on and the next request decides.
            if (evaluationList.size() % 10 > 0) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
                blankFooter.setVisibility(View.VISIBLE);
            }
            if (evaluationList.size() == 0) {
                noItem.setVisibility(View.VISIBLE);
            }
            eAdapter.notifyDataSetChanged();
            scrollView.smoothScrollTo(0, theScrollY);
        } else {
            // Resetting isEvaFirst makes setListData send no createDate and makes the callback
            // clear the cache before filling it.
            reqDialogShow();
            isEvaFirst = true;
            setListData();
        }
    }

    //    设置是否显示没有评语的评价
    private void setEvaluationCon() {
        // Flips the filter, swaps the checkbox icon, and shows the cache for the current tab under
        // the new filter. setEvalData fetches that cache if it is empty.
        evaluationList.clear();

        // "Y" becomes "N" with the choice_n icon and the *NoList caches. "N" becomes "Y" with the
        // choice_s icon and the *ConList caches.
        if (isViewTxt.equals("Y")) {
            isViewTxt = "N";
            evaluationShowImg.setImageDrawable(getResources().getDrawable(R.drawable.choice_n));

            switch (evalType) {
                case "1":
                    setEvalData(evaAllNoList);
                    break;
                case "2":
                    setEvalData(evaGoodNoList);
                    break;
                case "3":
                    setEvalData(evaMiddleNoList);
                    break;
                case "4":
                    setEvalData(evaBadNoList);
                    break;
                default:
                    break;
            }
        } else if (isViewTxt.equals("N")) {
            isViewTxt = "Y";
            evaluationShowImg.setImageDrawable(getResources().getDrawable(R.drawable.choice_s));

            switch (evalType) {
                case "1":
                    setEvalData(evaAllConList);
                    break;
                case "2":
                    setEvalData(evaGoodConList);
                    break;
                case "3":
                    setEvalData(evaMiddleConList);
                    break;
                case "4":
                    setEvalData(evaBadConList);
                    break;
                default:
                    break;
            }
        }

    }

    //    按评价类型缓存获取到的评价列表
    private void setEvaluationList(ArrayList<EvaluationBean> evaList) {
        // Merges one server page into the cache for the current evalType and isViewTxt, then
        // copies the whole cache into evaluationList. For an evalType outside "1"-"4",
        // evaluationList is left empty.
        evaluationList.clear();

        switch (evalType) {
            case "1":
                if (isViewTxt.equals("Y")) {
                    if (isEvaFirst) {
                        evaAllConList.clear();
                    }
                    // Example: a cache of 10 plus a new page of 10 gives 20, and all 20 are copied
                    // into the displayed list.
                    evaAllConList.addAll(evaList);
                    evaluationList.addAll(evaAllConList);
                } else if (isViewTxt.equals("N")) {
                    if (isEvaFirst) {
                        evaAllNoList.clear();
                    }
                    evaAllNoList.addAll(evaList);
                    evaluationList.addAll(evaAllNoList);
                }
                break;
            case "2":
                if (isViewTxt.equals("Y")) {
                    if (isEvaFirst) {
                        evaGoodConList.clear();
                    }
                    evaGoodConList.addAll(evaList);
                    evaluationList.addAll(evaGoodConList);
                } else if (isViewTxt.equals("N")) {
                    if (isEvaFirst) {
                        evaGoodNoList.clear();
                    }
                    evaGoodNoList.addAll(evaList);
                    evaluationList.addAll(evaGoodNoList);
                }
                break;
            case "3":
                if (isViewTxt.equals("Y")) {
                    if (isEvaFirst) {
                        evaMiddleConList.clear();
                    }
                    evaMiddleConList.addAll(evaList);
                    evaluationList.addAll(evaMiddleConList);
                } else if (isViewTxt.equals("N")) {
                    if (isEvaFirst) {
                        evaMiddleNoList.clear();
                    }
                    evaMiddleNoList.addAll(evaList);
                    evaluationList.addAll(evaMiddleNoList);
                }
                break;
            case "4":
                if (isViewTxt.equals("Y")) {
                    if (isEvaFirst) {
                        evaBadConList.clear();
                    }
                    evaBadConList.addAll(evaList);
                    evaluationList.addAll(evaBadConList);
                } else if (isViewTxt.equals("N")) {
                    if (isEvaFirst) {
                        evaBadNoList.clear();
                    }
                    evaBadNoList.addAll(evaList);
                    evaluationList.addAll(evaBadNoList);
                }
                break;
        }

    }

    //    设置全部-好评-中评-差评的数量
    private void setEvaluationNum(EvaluationNum evaluationNum) {
        // Null counts leave every tab as it is. Otherwise each tab's count is written, and a zero
        // count greys the tab and makes it non-clickable.
        if (evaluationNum != null) {
        } else {
            return;
        }
        allNum.setText(String.valueOf(evaluationNum.getAllNum()));
        goodNum.setText(String.valueOf(evaluationNum.getGoodNum()));
        middleNum.setText(String.valueOf(evaluationNum.getMiddleNum()));
        badNum.setText(String.valueOf(evaluationNum.getFallNum()));

        // setClickable(false) works here because it runs after initData registered the click
        // listeners, which would otherwise have set the tabs clickable. Restoring normal colours
        // for non-zero tabs is left to setEvaluationTab.
        if (evaluationNum.getAllNum() == 0) {
            evaluationAll.setClickable(false);
            evaluationAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
            allText.setTextColor(getResources().getColor(R.color.text_grayish));
            allNum.setTextColor(getResources().getColor(R.color.text_grayish));
        } else {
            evaluationAll.setClickable(true);
        }
        if (evaluationNum.getGoodNum() == 0) {
            evaluationGood.setClickable(false);
            evaluationGood.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
            goodText.setTextColor(getResources().getColor(R.color.text_grayish));
            goodNum.setTextColor(getResources().getColor(R.color.text_grayish));
        } else {
            evaluationGood.setClickable(true);
        }
        if (evaluationNum.getMiddleNum() == 0) {
            evaluationMiddle.setClickable(false);
            evaluationMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
            middleText.setTextColor(getResources().getColor(R.color.text_grayish));
            middleNum.setTextColor(getResources().getColor(R.color.text_grayish));
        } else {
            evaluationMiddle.setClickable(true);
        }
        if (evaluationNum.getFallNum() == 0) {
            evaluationBad.setClickable(false);
            evaluationBad.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
            badText.setTextColor(getResources().getColor(R.color.text_grayish));
            badNum.setTextColor(getResources().getColor(R.color.text_grayish));
        } else {
            evaluationBad.setClickable(true);
        }
    }

    private void setListData() {
        // This clear happens before the coach null check, so a first-page call still empties the
        // list even when no request follows.
        if (isEvaFirst) {
            evaluationList.clear();
        }
        int endTime = 0;
        // Paging key: the createDate of the last displayed review, or null when nothing is shown.
        // For example, with 10 reviews the date at index 9 is sent, and the server returns the
        // reviews after it.
        int reviewNum = evaluationList.size();
        if (reviewNum > 0) {
            endTime = reviewNum - 1;
        }
        String createDate = null;
        if (reviewNum > 0) {
            createDate = evaluationList.get(endTime).getCreateDate();
        }

        // Without coach details there is no school or coach id to query with.
        if (coachDetailsBean == null) {
            return;
        }
        // The tab and filter at send time are captured so the callback can recognise a response
        // that arrives after the user switched.
        final String reqType = evalType;
        final String reqViewTxt = isViewTxt;
        StudentInfoBiz studentInfoBiz = new StudentInfoBiz();
        studentInfoBiz.queryEvaluationList(
                String.valueOf(coachDetailsBean.getSchoolId()),//驾校id
                String.valueOf(coachDetailsBean.getCid()),//教练id
                evalType,//评价类型（1-全部，2-好评，3-中评，4-差评）
                createDate,//最后一条评价的时间，加载更多时使用
                isViewTxt,//评语显示筛选
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        // A failed request still ends any load-more indicator and dismisses the
                        // dialog, so the screen does not stay in a loading state.
                        if (swipeToLoadLayout.isLoadingMore()) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean object) {
                        // A response for a tab or filter that is no longer selected is dropped.
                        if (!reqType.equals(evalType) || !reqViewTxt.equals(isViewTxt)) {
                            if (swipeToLoadLayout.isLoadingMore()) {
                                swipeToLoadLayout.setLoadingMore(false);
                            }
                            return;
                        }
                        // Load-more and the footer are reset here, then set again below from the
                        // size of this page.
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                        blankFooter.setVisibility(View.GONE);

                        reqDialogDismiss();
                        if (swipeToLoadLayout.isLoadingMore()) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        if (object.isSuccess()) {
                            try {
                                // The parsed bean is used directly. If its review list is null,
                                // the page is treated as empty.
                                EvaluationTaskNewBean evaluationTaskNewBean = object.getObjectData(EvaluationTaskNewBean.class);
                                evals.clear();
                                if (evaluationTaskNewBean.getEvalList() != null) {
                                    evals.addAll(evaluationTaskNewBean.getEvalList());
                                }
                                // The page goes into the cache for the captured tab and filter,
                                // which still match the current ones because of the stale check
                                // above.
                                setEvaluationList(evals);
                                eAdapter.notifyDataSetChanged();

                                // First page: 1-9 items means no further pages, and 0 items shows
                                // the empty notice and ends loading. Only first-page responses
                                // update the tab counts. For example, a first page of 7 disables
                                // load-more and shows the footer.
                                if (isEvaFirst) {
                                    if (evals.size() > 0) {
                                        if (evals.size() < 10) {
                                            swipeToLoadLayout.setLoadMoreEnabled(false);
                                            blankFooter.setVisibility(View.VISIBLE);
                                        }
                                        noItem.setVisibility(View.GONE);
                                    } else {
                                        noItem.setVisibility(View.VISIBLE);
                                        swipeToLoadLayout.setLoadMoreEnabled(false);
                                        blankFooter.setVisibility(View.VISIBLE);
                                    }
                                    evaluationNum = evaluationTaskNewBean.getEvalNum();
                                    setEvaluationNum(evaluationNum);
                                } else {
                                    // Later pages: fewer than 10 items means this was the last
                                    // page. An empty later page only stops paging, because earlier
                                    // items are still on screen.
                                    if (evals.size() > 0) {
                                        if (evals.size() < 10) {
                                            swipeToLoadLayout.setLoadMoreEnabled(false);
                                            blankFooter.setVisibility(View.VISIBLE);
                                        }
                                        noItem.setVisibility(View.GONE);
                                    } else {
                                        swipeToLoadLayout.setLoadMoreEnabled(false);
                                        blankFooter.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Later calls, such as onLoadMore, now page onward from the last
                                // review's createDate.
                                isEvaFirst = false;
                                // Happens at most once per activity, after the first successful
                                // parse.
                                if (isFirst) {
                                    scrollView.smoothScrollTo(0, 0);
                                    isFirst = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (isEvaFirst) {

                            }
                            // A failed response with code -3 triggers loginOut. Other failures
                            // show the server message.
                            if (object.getCode() == -3) {
                                loginOut(object.getMsg());
                            } else {
                                showToast(object.getMsg());
                            }
                        }

                    }
                }
        );
    }

    //获取需要显示的四个印象标签
    private void getFourShowImpress() {
        // Picks up to four impression tags with the highest click counts. A copy is sorted, so the
        // bundle's own list keeps its order.
        if (coachDetailsMoreBean.getImpressList() == null) {
            return;
        }
        // Example: clicks [3, 0, 8, 5, 1] sort to [8, 5, 3, 1, 0]. The first four are 8, 5, 3 and
        // 1, all above zero, so all four are marked chosen and shown.
        ArrayList<ImpressBean> beans = new ArrayList<>();
        beans.addAll(coachDetailsMoreBean.getImpressList());
        Collections.sort(beans, new SortComparator());

        impressBeans.clear();
        ImpressBean bean;
        // Only the first four sorted positions are checked. Tags with zero clicks among them are
        // skipped, so fewer than four may be shown.
        for (int i = 0; i < 4; i++) {
            bean = beans.get(i);
            if (bean.getClicks() > 0) {
                bean.setIsChoice(true);
                impressBeans.add(bean);
            }
        }


    }

    //    设置总星级
    private void setStarTotalLevel(ImageView statLevel, int generalStar) {
        // Star counts 0-5 each map to one image. Any other value leaves the previous image in
        // place.
        if (generalStar == 0) {
            statLevel.setImageResource(R.drawable.star_big_gray_firve);
        } else if (generalStar == 1) {
            statLevel.setImageResource(R.drawable.star_big_first);
        } else if (generalStar == 2) {
            statLevel.setImageResource(R.drawable.star_big_second);
        } else if (generalStar == 3) {
            statLevel.setImageResource(R.drawable.star_big_third);
        } else if (generalStar == 4) {
            statLevel.setImageResource(R.drawable.star_big_four);
        } else if (generalStar == 5) {
            statLevel.setImageResource(R.drawable.star_big_firve);
        }
    }

    //    获取评分显示文本，0分显示"/"
    private String getStarLevel(int Star) {
        // A score of 0 reads as "/" and any other value prints as a number, so 4 becomes "4".
        String starLevel;
        if (Star == 0) {
            starLevel = "/";
        } else {
            starLevel = String.valueOf(Star);
        }
        return starLevel;
    }

    //    按点击数从高到低排列印象标签
    public class SortComparator implements Comparator<ImpressBean> {
        /**
         * Negates lhs minus rhs to sort by clicks in descending order. For example, lhs 5 and rhs
         * 8 give -(5-8) = 3, so the 8-click tag sorts first.
         */
        @Override
        public int compare(ImpressBean lhs, ImpressBean rhs) {
            return -(lhs.getClicks() - rhs.getClicks());
        }
    }

    /**
     * Switches to review tab tabPos (1-4). It resets all four tab backgrounds, restores grey or
     * dark text from the known counts, highlights the chosen tab in orange with white text, then
     * shows its cache for the current filter.
     */
    private void setEvaluationTab(int tabPos) {
        evaluationList.clear();
        // evalType must change before setEvalData runs, because an empty cache leads to
        // setListData, which sends evalType.
        evalType = String.valueOf(tabPos);
        evaluationAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
        evaluationGood.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
        evaluationMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
        evaluationBad.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_dark_2));
        // Before the first counts arrive, the text colours of the other tabs are left unchanged.
        if (evaluationNum != null) {
            if (evaluationNum.getAllNum() == 0) {
                allText.setTextColor(getResources().getColor(R.color.text_grayish));
                allNum.setTextColor(getResources().getColor(R.color.text_grayish));
            } else {
                allText.setTextColor(getResources().getColor(R.color.text_light_black));
                allNum.setTextColor(getResources().getColor(R.color.text_light_black));
            }

            if (evaluationNum.getGoodNum() == 0) {
                goodText.setTextColor(getResources().getColor(R.color.text_grayish));
                goodNum.setTextColor(getResources().getColor(R.color.text_grayish));
            } else {
                goodText.setTextColor(getResources().getColor(R.color.text_light_black));
                goodNum.setTextColor(getResources().getColor(R.color.text_light_black));
            }

            if (evaluationNum.getMiddleNum() == 0) {
                middleText.setTextColor(getResources().getColor(R.color.text_grayish));
                middleNum.setTextColor(getResources().getColor(R.color.text_grayish));
            } else {
                middleText.setTextColor(getResources().getColor(R.color.text_light_black));
                middleNum.setTextColor(getResources().getColor(R.color.text_light_black));
            }

            if (evaluationNum.getFallNum() == 0) {
                badText.setTextColor(getResources().getColor(R.color.text_grayish));
                badNum.setTextColor(getResources().getColor(R.color.text_grayish));
            } else {
                badText.setTextColor(getResources().getColor(R.color.text_light_black));
                badNum.setTextColor(getResources().getColor(R.color.text_light_black));
            }
        }
        // Cases 1-4 match the values onClick passes. Any other tabPos leaves every tab
        // unhighlighted and the list empty.
        switch (tabPos) {
            case 1:
                evaluationAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_orange_2));
                allText.setTextColor(getResources().getColor(R.color.white));
                allNum.setTextColor(getResources().getColor(R.color.white));
                if (isViewTxt.equals("Y")) {
                    setEvalData(evaAllConList);
                } else if (isViewTxt.equals("N")) {
                    setEvalData(evaAllNoList);
                }
                break;
            case 2:
                evaluationGood.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_orange_2));
                goodText.setTextColor(getResources().getColor(R.color.white));
                goodNum.setTextColor(getResources().getColor(R.color.white));
                if (isViewTxt.equals("Y")) {
                    setEvalData(evaGoodConList);
                } else if (isViewTxt.equals("N")) {
                    setEvalData(evaGoodNoList);
                }
                break;
            case 3:
                evaluationMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_orange_2));
                middleText.setTextColor(getResources().getColor(R.color.white));
                middleNum.setTextColor(getResources().getColor(R.color.white));
                if (isViewTxt.equals("Y")) {
                    setEvalData(evaMiddleConList);
                } else if (isViewTxt.equals("N")) {
                    setEvalData(evaMiddleNoList);
                }
                break;
            case 4:
                evaluationBad.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_school_orange_2));
                badText.setTextColor(getResources().getColor(R.color.white));
                badNum.setTextColor(getResources().getColor(R.color.white));
                if (isViewTxt.equals("Y")) {
                    setEvalData(evaBadConList);
                } else if (isViewTxt.equals("N")) {
                    setEvalData(evaBadNoList);
                }

                break;

        }
    }

    /**
     * Opens the screen in booking mode: it sets classType, cId and, when given, cityCode, but no
     * "bind" extra, so the appointment button books instead of binding.
     */
    public static void actionActivity(Context context, int classType, String cId, String cityCode) {
        Intent intent = new Intent(context, CoachDetailsNewActivity.class);
        intent.putExtra("classType", classType);
        intent.putExtra("cId", cId);
        if (cityCode != null) {
            intent.putExtra("cityCode", cityCode);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered in initData, dispatched by view id.
        switch (v.getId()) {
            case R.id.coach_deatils_back:
                finish();
                break;
            case R.id.coach_details_telephone:
                // Opens the dialer rather than calling. The number is the coach's account, and a
                // null account yields a bare "tel:". Nothing happens before the details load.
                if (coachDetailsBean != null) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", coachDetailsBean.getUserAccout() != null ? coachDetailsBean.getUserAccout() : ""))));
                }
                break;
            // Routing depends on the JumpUtils page checks. In the 4G-page case, a missing token
            // sends the user to login with plan 1. When neither check holds, the user goes to
            // login without a plan.
            case R.id.coach_details_message:
                if (JumpUtils.isTo5GPage()){

                }else {
                    if (JumpUtils.isTo4GPage()) {
                        if (AppUtils.isNotBlank(AppPreferences.getToken(context))) {

                        } else {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("plan", 1);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(this,LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.coach_details_appointment:
                    // A null bind means booking mode, which was launched by the first
                    // actionActivity overload.
                    if (bind == null) {

                        String cityCode = getIntent().getExtras().getString("cityCode");

                        // When the cityCode extra equals the fixed code checked here, the booking
                        // path goes through WebActivity (type 6) if AppConfig.cityName is set, and
                        // otherwise to login with plan 1.
                        if (cityCode != null && cityCode.equals("111111")) {
                            if (AppConfig.cityName != null) {
                                Intent mintent = new Intent(this, WebActivity.class);
                                mintent.putExtra("type", 6);
                                startActivity(mintent);
                            } else {
                                Intent intent = new Intent(this, LoginActivity.class);
                                intent.putExtra("plan", 1);
                                startActivity(intent);
                            }
                        } else {
                            // Passes the current coachDetailsBean, which is null if the details
                            // have not arrived, along with classType. Bundle.getInt returns 0 when
                            // classType is absent.
                            Intent intent = new Intent(context, AppointmentActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("coachBean", coachDetailsBean);
                            intent.putExtra("classType", getIntent().getExtras().getInt("classType"));
                            intent.putExtras(bundle2);
                            startActivity(intent);
                        }
                    } else {//教练详情跳转后绑定教练
                        // Bind mode: a confirmation dialog runs first, and only its sure button
                        // sends the bind request.
                        MessageDialog dialog = new MessageDialog(context,
                                getString(R.string.bind_coach),
                                getString(R.string.is_bind_coach),
                                false,
                                getString(R.string.cancel),
                                getString(R.string.sure),
                                true);
                        // On confirm, updateOrderStatus is called with the coach id, null and "1".
                        // A non-cancelable progress dialog with binding text is then shown until
                        // the callback dismisses it.
                        dialog.setListener(new MessageDialog.ActionListener() {
                            @Override
                            public void onSureClick(View view) {
                                //绑定教练
                                StudentInfoBiz.updateOrderStatus(
                                        getIntent().getExtras().getString("cId"),
                                        null,
                                        "1",
                                        new ApiRequests.ResultCallback<NetBaseBean>() {
                                            @Override
                                            public void onError() {
                                                reqDialogDismiss();
                                                showToast(getString(R.string.net_error));
                                            }

                                            @Override
                                            public void callback(NetBaseBean object) {
                                                reqDialogDismiss();
                                                if (object.isSuccess()) {
                                                    try {
                                                        // A JSONException here is only printed: the activity
                                                        // stays open and no result is set.
                                                        BindCoachBean bindCoachBean = object.getObjectData(BindCoachBean.class);
                                                        showToast(object.getMsg());
                                                        Intent data = new Intent();
                                                        data.putExtra("bindCoachBean", bindCoachBean);
                                                        // Result code 1 with the bound coach is returned to
                                                        // the caller that used the startActivityForResult
                                                        // overload, then this screen closes.
                                                        setResult(1, data);
                                                        finish();

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    showToast(object.getMsg());
                                                }
                                            }
                                        }
                                );
                                reqDialogShow();
                                reqDialog.setProgressText(getString(R.string.is_being_binded));
                                reqDialog.setCancelable(false);

                            }

                            @Override
                            public void onCancelClick(View view) {

                            }
                        });
                        dialog.show();
                    }
                break;
            case R.id.coach_details_evaluation_all:
                // Clicking the tab that is already selected is ignored, so its list is not cleared
                // and reloaded.
                if (evalType.equals("1")) {
                    return;
                }
                setEvaluationTab(1);
                break;
            case R.id.coach_details_evaluation_good:
                if (evalType.equals("2")) return;
                else {
                    setEvaluationTab(2);
                }
                break;
            case R.id.coach_details_evaluation_middle:
                if (evalType.equals("3")) return;
                else {
                    setEvaluationTab(3);
                }
                break;
            case R.id.coach_details_evaluation_bad:
                if (evalType.equals("4")) return;
                else {
                    setEvaluationTab(4);
                }
                break;
            // Toggles the review filter for the current tab.
            case R.id.coach_details_evaluation_is_show:
                setEvaluationCon();
                break;
            // The header's top area scrolls the page back to the top.
            case R.id.coach_details_top_ver:
                scrollView.smoothScrollTo(0, 0);

                break;

        }
    }

    /**
     * Receives LogoutEvent on the main thread through EventBus. Only in bind mode does it open
     * MainActivity with isGotoTwo set to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent logoutEvent) {
        if (bind != null) {
            Intent intent = new Intent(CoachDetailsNewActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", false);
            startActivity(intent);
        }
    }


    @Override
    public void onLoadMore() {

        // Normally isEvaFirst is false by now, so this fetches the next page after the last shown
        // createDate.
        setListData();
    }

    @Override
    public void onPause() {

        super.onPause();
        // When swipeToLoadLayout.isLoadingMore() holds, loading-more is cleared on pause so that
        // the indicator does not stay on.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 绑定教练
     *
     * @param activity
     * @param cId
     * @param bind
     * @param requestCode
     */
    public static void actionActivity(Activity activity, String cId, String bind, int requestCode) {
        // Bind-mode launcher: the bind text becomes the button label, and a successful bind
        // returns result code 1 with "bindCoachBean" to requestCode's handler.
        Intent intent = new Intent(activity, CoachDetailsNewActivity.class);
        intent.putExtra("cId", cId);
        intent.putExtra("bind", bind);
        activity.startActivityForResult(intent, requestCode);
    }

}
