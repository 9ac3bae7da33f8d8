/*
 * Shows a driving school's detail screen with two tabs, a brief and a list of course packages,
 * each in its own scroll view stacked under one shared header. onCreate runs init, which binds
 * views, reads the intent extras and wires listeners in initData, then starts the coach-count
 * request. initData fires the school-info and carousel requests, and the school-info callback in
 * turn starts the package request. The two scroll listeners keep the header translation and both
 * scroll offsets in step through the shared field scrool, capped at stopDistance. Taps are handled
 * in onClick, which switches tabs, opens the coach list or another screen, or dials the school.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.image.CacheStrategy;
import app.net.ApiRequests;
import app.util.AndroidUtil;
import app.util.AppUtils;
import app.util.DebugLog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendatro.BootApp;
import com.rendatro.bean.ADInfo;
import com.rendatro.bean.FindCoachTaskBean;
import com.rendatro.bean.PackageBean;
import com.rendatro.bean.SchoolDetailsBean;
import com.rendatro.bean.SchoolLocationBean;
import com.rendatro.ui.component.AddCourseSetLayout;
import com.rendatro.ui.component.AddItemLayout;
import com.rendatro.ui.component.ImageCycleView;
import com.rendatro.ui.component.MyScrollView;
import com.nineoldandroids.view.ViewHelper;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.GlideApp;

import java.util.ArrayList;

import org.json.JSONException;

//驾校详情
public class SchoolDetailsNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the course-set scroll listener.
     */
    public static final String TAG = "SchoolDetailsNewActivity";

    /**
     * Banner carousel; its height is set in initData from the screen width.
     */
    private ImageCycleView mAdView;

    /**
     * The two scroll views overlap; setTab keeps exactly one VISIBLE and the other INVISIBLE, and
     * both are kept at the same offset while inside the header range.
     */
    private MyScrollView briefScroll;
    private MyScrollView courseSetScroll;
    /**
     * Header moved up by negative translation as either scroll view scrolls, never further than
     * stopDistance.
     */
    private LinearLayout topLayout;
    private LinearLayout topLayoutContent;
    private TextView appointment;
    private TextView schoolName;
    private TextView schoolAddress;
    private RadioButton schoolBrief;
    private RadioButton schoolSet;
    private ImageView schoolImg;
    private ImageView telImg;

    /**
     * First and second licence-type lines; the second is hidden when the school lists only one
     * type.
     */
    private TextView licenseType1;
    private TextView licenseType2;

    private TextView schoolContent;
    private LinearLayout detailsImgs;
    /**
     * Placeholder shown when the school has no packages; hidden once at least one package arrives.
     */
    private LinearLayout onItemLayout;

    private AddItemLayout addressList;
    private AddCourseSetLayout courseSet;
    private LinearLayout topClick;

    /**
     * Filled by the network callbacks; packageBeans row order matches the rows added to courseSet.
     */
    private ArrayList<SchoolLocationBean> locationBeans;
    private ArrayList<PackageBean> packageBeans;
    private ArrayList<ADInfo> infos;

    /**
     * Last header offset in px applied by either scroll listener, between 0 and stopDistance; the
     * hidden view is moved by the difference from it so both views end at the same offset.
     */
    private int scrool = 0;
    //滑动的距离
    private int stopDistance;

    /**
     * Null until the school-info request succeeds; onClick checks it before reading the city code
     * or phone number.
     */
    private SchoolDetailsBean schoolDetailsBean;

    private View statusBar1;
    private View statusBar2;

    private LinearLayout back;
    private String schoolId;
    /**
     * True opens the package tab first, false opens the brief tab.
     */
    private boolean isRegistration;

    /**
     * Entry point that puts both extras; initData reads them through getExtras(), so the activity
     * expects to be started with extras present.
     */
    public static void actionActivity(Context context, String schoolId, boolean isRegistration) {
        Intent intent = new Intent(context, SchoolDetailsNewActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("isRegistration", isRegistration);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before init because dpToPx, animation loading and Glide all use context.
        context = this;
        setContentView(R.layout.activity_school_details_new);
        init();
    }

    /**
     * initView must run first since initData uses the bound views, and getCoachData runs last
     * because it needs schoolId read in initData.
     */
    private void init() {
        initView();
        initData();
        getCoachData();
    }

    private void initView() {
        courseSet = findViewById(R.id.school_course_set);
        topLayout = findViewById(R.id.school_details_top);
        briefScroll = findViewById(R.id.school_details_brief_scroll);
        courseSetScroll = findViewById(R.id.school_details_course_set_scroll);
        statusBar1 = findViewById(R.id.school_details_statusbar_1);
        statusBar2 = findViewById(R.id.school_details_statusbar_2);
        mAdView = findViewById(R.id.school_details_circleimage);
        licenseType1 = findViewById(R.id.school_brief_license_type1);
        licenseType2 = findViewById(R.id.school_brief_license_type2);
        addressList = findViewById(R.id.school_brief_address_list);
        schoolContent = findViewById(R.id.school_brief_content);
        onItemLayout = findViewById(R.id.school_course_set_no_item);
        back = findViewById(R.id.school_deatils_back);
        detailsImgs = findViewById(R.id.school_details_imgs);
        topLayoutContent = findViewById(R.id.school_details_top_content);
        schoolBrief = topLayoutContent.findViewById(R.id.school_details_brief);
        schoolSet = topLayoutContent.findViewById(R.id.school_details_set);
        schoolImg = topLayoutContent.findViewById(R.id.school_brief_img);
        schoolName = topLayoutContent.findViewById(R.id.school_brief_name);
        schoolAddress = topLayoutContent.findViewById(R.id.school_brief_address);
        appointment = topLayoutContent.findViewById(R.id.school_details_appointment);
        telImg = topLayoutContent.findViewById(R.id.school_details_tel);
        topClick = findViewById(R.id.school_details_top_ver);

        // Lists are created here so the later callbacks can append to them.
        packageBeans = new ArrayList<>();
        infos = new ArrayList<>();
        locationBeans = new ArrayList<>();
    }

    private void initData() {
        // Below KitKat the two status-bar spacer views are removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBar1.setVisibility(View.GONE);
            statusBar2.setVisibility(View.GONE);
        }
        stopDistance = AndroidUtil.dpToPx(context, 149);
        schoolId = getIntent().getExtras().getString("schoolId");
        isRegistration = getIntent().getExtras().getBoolean("isRegistration");
        // Banner height is the screen width minus 72dp, scaled to three quarters with integer
        // division done first; e.g. width 1080 at 3x density gives 1080 - 216 = 864, then 864 / 4
        // * 3 = 648.
        int mAdViewHeight = app.config.AppDimens.screenWidth - AndroidUtil.dpToPx(context, 72);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdViewHeight / 4 * 3);
        mAdView.setLayoutParams(layoutParams);
        mAdView.setPoint(this, 1, 0, 0, 0, 14);
        // Scroll listeners are installed before setTab picks the visible view.
        setMyScollView();
        if (!isRegistration) {
            schoolBrief.setChecked(true);
            setTab(true);
        } else {
            schoolSet.setChecked(true);
            setTab(false);
        }
        // Carousel and school-info requests start together; the package request waits for the
        // school-info response.
        getSchoolData();
        getImgData();

        telImg.setOnClickListener(this);
        schoolBrief.setOnClickListener(this);
        schoolSet.setOnClickListener(this);
        appointment.setOnClickListener(this);
        back.setOnClickListener(this);
        topClick.setOnClickListener(this);
        // Address row taps are ignored.
        addressList.setOnAddItemClickListener(new AddItemLayout.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
            }
        });
        courseSet.setOnAddItemClickListener(new AddCourseSetLayout.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // Passes the whole package list with the tapped index; the index is valid because
                // rows were added in packageBeans order.
                CourseSetActivity.actionActivity(context, packageBeans, position, schoolId);
            }
        });
    }

    private void setMyScollView() {
        // Starts hidden; setTab below decides the final visibility.
        courseSetScroll.setVisibility(View.INVISIBLE);
        briefScroll.setListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DebugLog.error("scrollView", "scrollX is " + scrollX + " scrollY is " + scrollY + " oldScrollX is " + oldScrollX + " oldScrollY is" + oldScrollY);
                // Moving down past the top hides the back button with an animation; any upward or
                // zero movement brings it back.
                if (scrollY > oldScrollY) {
                    if (back.getVisibility() == View.VISIBLE && scrollY > 0) {
                        back.setVisibility(View.INVISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_details_back_out);
                        back.startAnimation(animation);
                    }
                } else {
                    if (back.getVisibility() == View.INVISIBLE) {
                        back.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_details_back_in);
                        back.startAnimation(animation);
                    }
                }
                // Only the scroll view of the open tab drives the header and the other view.
                if (briefScroll.getVisibility() == View.VISIBLE) {
                    // Inside the header range the header follows scrollY exactly and the other
                    // view is moved by scrollY - scrool; e.g. scrool 40, scrollY 100 gives header
                    // -100, other view +60, scrool 100.
                    if (scrollY > 0 && scrollY <= stopDistance) {
                        if (scrollY > oldScrollY) {
                            ViewHelper.setTranslationY(topLayout, -scrollY);
                            if (courseSetScroll.getScrollY() < stopDistance) {
                                courseSetScroll.scrollBy(0, scrollY - scrool);
                                scrool = scrollY;
                            }
                        } else {
                            // On the way up, only acts once this view is back at or above the last
                            // synced offset, so scrolling in the lower content does not move the
                            // header.
                            if (scrool >= scrollY) {
                                ViewHelper.setTranslationY(topLayout, -scrollY);
                                if (courseSetScroll.getScrollY() <= stopDistance) {
                                    courseSetScroll.scrollBy(0, scrollY - scrool);
                                    scrool = scrollY;
                                }
                            }
                        }
                    }
                    // Past the range the header is pinned at -stopDistance and the other view is
                    // topped up by the remainder; e.g. stopDistance 447, scrool 400 gives a
                    // scrollBy of 47.
                    if (scrollY > stopDistance) {
                        if (scrollY > oldScrollY) {
                            ViewHelper.setTranslationY(topLayout, -stopDistance);
                            courseSetScroll.scrollBy(0, stopDistance - scrool);
                            scrool = stopDistance;
                        }
                    }
                    // At the top the header is restored to 0 and scrool is reset.
                    if (scrollY <= 0) {
                        ViewHelper.setTranslationY(topLayout, 0);
                        courseSetScroll.scrollTo(0, 0 - scrool);
                        scrool = 0;
                    }
                }
            }
        });
        // Mirror of the brief listener with the two scroll views' roles swapped.
        courseSetScroll.setListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DebugLog.error("scrollView1", "scrollX is " + scrollX + " scrollY is " + scrollY + " oldScrollX is " + oldScrollX + " oldScrollY is" + oldScrollY);
                if (scrollY > oldScrollY) {
                    if (back.getVisibility() == View.VISIBLE && scrollY > 0) {
                        back.setVisibility(View.INVISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_details_back_out);
                        back.startAnimation(animation);
                    }
                } else {
                    if (back.getVisibility() == View.INVISIBLE) {
                        back.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_details_back_in);
                        back.startAnimation(animation);
                    }
                }
                if (courseSetScroll.getVisibility() == View.VISIBLE) {
                    if (scrollY > 0 && scrollY <= stopDistance) {
                        if (scrollY > oldScrollY) {
                            ViewHelper.setTranslationY(topLayout, -scrollY);
                            if (briefScroll.getScrollY() < stopDistance) {
                                briefScroll.scrollBy(0, scrollY - scrool);
                                scrool = scrollY;
                            }
                        } else {
                            DebugLog.error(TAG, "scrool IS " + scrool);
                            if (scrool >= scrollY) {
                                ViewHelper.setTranslationY(topLayout, -scrollY);
                                if (briefScroll.getScrollY() <= stopDistance) {
                                    briefScroll.scrollBy(0, scrollY - scrool);
                                    scrool = scrollY;
                                }
                            }
                        }
                    }

                    if (scrollY > stopDistance) {
                        if (scrollY > oldScrollY) {
                            ViewHelper.setTranslationY(topLayout, -stopDistance);
                            briefScroll.scrollBy(0, stopDistance - scrool);
                            scrool = stopDistance;
                        }
                    }
                    if (scrollY <= 0) {
                        ViewHelper.setTranslationY(topLayout, 0);
                        briefScroll.scrollTo(0, 0 - scrool);
                        scrool = 0;
                    }
                }
            }
        });
    }

    //获取驾校信息
    private void getSchoolData() {
        // Loads the school record; a success with an object fills the screen, every other outcome
        // falls back to fixed text.
        final StudentInfoBiz biz = new StudentInfoBiz();
        biz.querySchoolInfo(String.valueOf(schoolId), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                // Closes the dialog opened below; in this path the package request is never sent.
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                // Started on every response, success or not; its own callback closes the progress
                // dialog, so the dialog stays up until packages also answer.
                setPackageData();
                if (netBaseBean.isSuccess()) {
                    try {
                        schoolDetailsBean = netBaseBean.getObjectData(SchoolDetailsBean.class);
                        if (schoolDetailsBean != null) {
                            setSchoolDetails();
                        } else {
                            emptyView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        emptyView();
                    }
                } else {
                    // Code -3 passes the server message to loginOut, then still fills the fallback
                    // text.
                    if (netBaseBean.getCode() == -3) {
                        loginOut(netBaseBean.getMsg());
                        emptyView();
                    } else {
                        emptyView();
                        showToast(netBaseBean.getMsg());
                    }
                }
            }
        });
        // Shown after the request is issued, so it relies on the callback arriving later.
        reqDialogShow();
    }

    /**
     * Fills licence, address and brief with fixed generic text when no school record is available.
     */
    private void emptyView() {
        licenseType1.setText("我国驾照分为A1、A2、A3、B1、B2、C1、C2、C3、C4、C5、D、E、F、M、N、P共计16个分类。");
        addressList.addNavChildText("以小型车辆行驶员训练组织为例，新国标按照规模分为一、二、三级，要求场地面积最低限度分别为3．3万平方米、1．7万平方米、1万平方米。\n" +
                "该驾校暂未配置训练场地，可前往驾校进行咨询。");
        schoolContent.setText("驾校是具有一定资质，对驾驶人按照机动车驾驶员素质教育大纲进行培训的法人单位。");
    }

    /**
     * Copies the school record into the header and the brief tab; the note falls back to generic
     * text when empty.
     */
    private void setSchoolDetails() {
        schoolName.setText(schoolDetailsBean.getLabel());
        schoolAddress.setText(schoolDetailsBean.getAddress());
        if (TextUtils.isEmpty(schoolDetailsBean.getNote())) {
            schoolContent.setText("驾校是具有一定资质，对驾驶人按照机动车驾驶员素质教育大纲进行培训的法人单位。");
        } else {
            schoolContent.setText(schoolDetailsBean.getNote());
        }

        if (schoolDetailsBean.getTrainCarType() != null) {
            // Comma-separated licence codes; only the first two are shown, e.g. "C1,C2" fills both
            // lines, "C1" hides the second.
            String[] str = schoolDetailsBean.getTrainCarType().split(",");
            if (str.length == 1) {

                licenseType1.setText(addContent(str[0]));
                licenseType2.setVisibility(View.GONE);
            } else {
                licenseType1.setText(addContent(str[0]));
                licenseType2.setText(addContent(str[1]));
                licenseType2.setVisibility(View.VISIBLE);
            }
        } else {
            // No licence data: generic text in the first line, second cleared but its visibility
            // left as is.
            licenseType1.setText("我国驾照分为A1、A2、A3、B1、B2、C1、C2、C3、C4、C5、D、E、F、M、N、P共计16个分类。");
            licenseType2.setText("");
        }

        locationBeans.addAll(schoolDetailsBean.getAddressList());
        // With no addresses a single placeholder location carrying generic text is added so the
        // list is never empty.
        if (locationBeans.size() == 0) {
            SchoolLocationBean schoolLocation = new SchoolLocationBean();
            schoolLocation.setAddress("以小型车辆行驶员训练组织为例，新国标按照规模分为一、二、三级，要求场地面积最低限度分别为3．3万平方米、1．7万平方米、1万平方米。\n" +
                    "该驾校暂未配置训练场地，可前往驾校进行咨询。");
            locationBeans.add(schoolLocation);
        }
        for (int i = 0; i < locationBeans.size(); i++) {
            addressList.addNavChildText(locationBeans.get(i).getAddress());
        }
        // The image path is relative and is prefixed with the configured image base URL.
        if (AppUtils.isNotBlank(schoolDetailsBean.getSchoolImgUrl())) {
            GlideApp.with(context).load(String.format("%s%s", AppConfig.imgBaseUrl, schoolDetailsBean.getSchoolImgUrl())).diskCacheStrategy(CacheStrategy.DEFAULT).placeholder(R.drawable.school_touxiang).into(schoolImg);
        }
    }

    /**
     * Maps only "C1" and "C2" to their string resources; any other code returns null.
     */
    private String addContent(String str) {
        if (str.equals("C1")) {
            return getString(R.string.C1_text);
        } else if (str.equals("C2")) {
            return getString(R.string.C2_text);
        }
        return null;
    }

    //设置驾校套餐
    private void setPackageData() {
        StudentInfoBiz biz = new StudentInfoBiz();
        // Loads the package list for the course-set tab.
        biz.querySchoolBrief(schoolId, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                // Closes the progress dialog opened in getSchoolData.
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    try {
                        // Appends packages, hides the empty placeholder only when there is at
                        // least one, then adds one row per package in list order.
                        packageBeans.addAll(netBaseBean.getArrayData(PackageBean.class));
                        if (packageBeans.size() > 0) {
                            onItemLayout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < packageBeans.size(); i++) {
                            courseSet.addNavChildText(packageBeans.get(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (netBaseBean.getCode() == -3) {
                        loginOut(netBaseBean.getMsg());
                    } else {
                        showToast(netBaseBean.getMsg());
                    }
                }
            }
        });
    }

    //获取轮播图
    private void getImgData() {
        StudentInfoBiz biz = new StudentInfoBiz();
        // Loads the carousel image list for this school.
        biz.querySchoolDetail(schoolId, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void callback(NetBaseBean netBaseBean) {
                if (netBaseBean.isSuccess()) {
                    ArrayList<ADInfo> imgInfo = new ArrayList<>();
                    try {
                        imgInfo.addAll(netBaseBean.getArrayData(ADInfo.class));
                        for (int i = 0; i < imgInfo.size(); i++) {
                            ADInfo adInfo = new ADInfo();
                            // Non-blank paths get the image base URL prefix; blank paths are
                            // passed through without it.
                            adInfo.setFileUrl(String.format("%s%s", AppUtils.isNotBlank(imgInfo.get(i).getFileUrl()) ? AppConfig.imgBaseUrl : "", imgInfo.get(i).getFileUrl()));
                            infos.add(adInfo);
                        }
                        // With no images the whole carousel container is hidden.
                        if (infos.size() > 0) {
                            mAdView.setImageResources(infos, mAdCycleViewListener);
                        } else {
                            detailsImgs.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (netBaseBean.getCode() == -3) {
                        loginOut(netBaseBean.getMsg());
                    } else {
                        showToast(netBaseBean.getMsg());
                    }
                }
            }
        });
    }

    //轮播图监听
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View view) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

            GlideApp.with(BootApp.getAppContext()).load(imageURL).diskCacheStrategy(CacheStrategy.DEFAULT).placeholder(R.drawable.ic_loading_def).into(imageView);
        }

    };

    /**
     * True selects the brief tab, false the package tab, swapping backgrounds, text colours and
     * which scroll view is visible; scroll offsets stay as they were.
     */
    private void setTab(boolean flag) {
        if (flag) {
            schoolSet.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_dark_2_top));
            schoolBrief.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_white_2_top_tran94));
            courseSetScroll.setVisibility(View.INVISIBLE);
            briefScroll.setVisibility(View.VISIBLE);
            schoolBrief.setTextColor(getResources().getColor(R.color.text_light_black));
            schoolSet.setTextColor(getResources().getColor(R.color.text_grayish));
        } else {
            schoolBrief.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_dark_2_top));
            schoolSet.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_white_2_top_tran94));
            courseSetScroll.setVisibility(View.VISIBLE);
            briefScroll.setVisibility(View.INVISIBLE);
            schoolBrief.setTextColor(getResources().getColor(R.color.text_grayish));
            schoolSet.setTextColor(getResources().getColor(R.color.text_light_black));
        }
    }

    //获取教练信息判断是否有教练
    private void getCoachData() {
        // With a blank schoolId nothing is requested and the appointment button keeps its layout
        // visibility.
        if (AppUtils.isNotBlank(schoolId)) {
            StudentInfoBiz biz = new StudentInfoBiz();
            // Asks for the first page of coaches; the appointment button is shown only when
            // totalNum is above zero, and every failure path hides it.
            biz.querySchoolListPage(schoolId, "1", new ApiRequests.ResultCallback<NetBaseBean>() {
                @Override
                public void onError() {
                    appointment.setVisibility(View.GONE);
                }

                @Override
                public void callback(NetBaseBean netBaseBean) {
                    if (netBaseBean.isSuccess()) {
                        FindCoachTaskBean coachTaskBean;
                        try {
                            coachTaskBean = netBaseBean.getObjectData(FindCoachTaskBean.class);
                            if (coachTaskBean == null) {
                                appointment.setVisibility(View.GONE);
                                appointment.setVisibility(View.GONE);
                                return;
                            }
                            if (coachTaskBean.getTotalNum() >0) {
                                appointment.setVisibility(View.VISIBLE);
                            } else {
                                appointment.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            appointment.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    } else {
                        appointment.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps from the back button, both tabs, the appointment button, the top bar and
        // the phone icon.
        switch (view.getId()) {
            case R.id.school_deatils_back:
                finish();
                break;
            case R.id.school_details_brief:
                setTab(true);
                break;
            case R.id.school_details_set:
                setTab(false);
                // When the package content is shorter than the screen it cannot scroll far enough
                // to match the header, so the header and both views are reset to the top.
                if (courseSetScroll.getChildAt(0).getHeight() < app.config.AppDimens.screenHeight) {
                    ViewHelper.setTranslationY(topLayout, 0);
                    briefScroll.scrollTo(0, 0 - scrool);
                    courseSetScroll.scrollTo(0, 0 - scrool);
                    scrool = 0;
                }
                break;
            case R.id.school_details_appointment:
                Intent intent;
                // A school whose city code equals "111111" opens WebActivity type 6 when a city
                // name is set, or LoginActivity with plan 1 otherwise; any other school opens its
                // coach list.
                if (null != schoolDetailsBean && null != schoolDetailsBean.getCityCode() && schoolDetailsBean.getCityCode().equals("111111")) {
                    if (AppConfig.cityName != null) {
                        intent = new Intent(this, WebActivity.class);
                        intent.putExtra("type", 6);
                    } else {
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("plan", 1);
                    }
                } else {
                    intent = new Intent(this, CoachListActivity.class);
                    intent.putExtra("schoolId", schoolId);
                }
                startActivity(intent);
                break;
            case R.id.school_details_top_ver:
                // Scrolls both views to the top; the scroll listeners then bring the header back.
                briefScroll.smoothScrollTo(0, 0);
                courseSetScroll.smoothScrollTo(0, 0);
                break;
            case R.id.school_details_tel:
                // Ignored until the school record has loaded.
                if (schoolDetailsBean == null) {
                    break;
                }
                // Opens the dialer with the school number, or with an empty tel: URI when none is
                // set; ACTION_DIAL does not place the call itself.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", (schoolDetailsBean.getSchoolTelephone() != null ? schoolDetailsBean.getSchoolTelephone() : ""))));
                startActivity(intent1);
                break;
        }
    }
}
