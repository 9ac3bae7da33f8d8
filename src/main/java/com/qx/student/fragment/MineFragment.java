/*
 * Drives the student app's profile tab. It binds the header, the role cards, the menu rows and the
 * share buttons, then refreshes them from cached preferences and from a set of asynchronous API
 * calls. Almost every branch first asks JumpUtils whether a platform is set and whether it is the
 * 5G or the 4G page, because each page type keeps the logged-in user in a different cache: user
 * info and StuInfoBean for 5G, the token and StudentBean for 4G. Refreshes come from onResume,
 * from EventBus messages and from the host's data-change callback, and they all run through
 * setLogin, updateStudentInfo, updateRobotUI and getTwitterData. Those methods write view
 * visibility and boolean fields that later calls read, such as the role flags and the three flags
 * behind updateRobotBottomUi. Clicks go through one onClick switch that gates on login and starts
 * screens, web pages or Flutter routes, while scanner, camera and gallery results come back
 * through onActivityResult.
 */
package com.qx.student.fragment;

import app.api.AccountBiz;
import app.api.StudentApi;
import app.api.StudentContractBiz;
import app.api.StudentInfoBiz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.net.ApiRequests;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.BootApp;
import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.BindCoachReqBean;
import com.rendatro.bean.BindSchoolBean;
import com.rendatro.bean.MsgExtraEvent;
import com.rendatro.bean.SortDrivingSchoolBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.UserInfoHeadImgBean;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.BindingDrivingCoachActivity;
import com.qx.student.activity.student.BindingDrivingSchoolActivity;
import com.qx.student.activity.student.CoachDetailsNewActivity;
import com.qx.student.activity.student.EFileActivity;
import com.qx.student.activity.student.FeedBackActivity;
import com.qx.student.activity.student.KeFuWebViewActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.ModuleDefinitionActivity;
import com.qx.student.activity.student.MyCoachActivity;
import com.qx.student.activity.student.MyOrderListActivity;
import com.qx.student.activity.student.MyWalletActivity;
import com.qx.student.activity.student.NewMessageActivity;
import com.qx.student.activity.student.NewWalletActivity;
import com.qx.student.activity.student.OrderActivity;
import com.qx.student.activity.student.OrderListActivity;
import com.qx.student.activity.student.PersonalInformationNewActivity;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.activity.student.RoadDetailActivity;
import com.qx.student.activity.student.ScanQRCodeActivity;
import com.qx.student.activity.student.SettingActivity;
import com.qx.student.activity.student.VipActiviteActivity;
import com.qx.student.activity.student.WalletActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CityParamsBean;
import com.qx.student.bean.HelpStudentData;
import com.qx.student.bean.MessageBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PromoterDataNewBean;
import com.qx.student.bean.RoadTrainDetailData;
import com.qx.student.bean.SchoolInfoDetailBean;
import com.qx.student.bean.ShareCoachBean;
import com.qx.student.bean.TwitterDataBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.QrCodeParse;
import com.qx.student.utils.ShareUtils;
import com.qx.student.utils.WebUrlUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils2;
import app.util.DebugLog;
import app.util.FileUtils2;

import app.dialog2.UserAgreementDialog;
import app.dialog2.ShareDialog;

import app.config.AppConfig;
import app.config.AppUtil;

import app.data2.EventReporter;

import app.route.FlutterRoutes;

import stats.SpUtils;

import event.ClearSchoolEvent;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

/**
 * Implements View.OnClickListener so that every row registered in initData shares the single
 * onClick switch. It also implements MainActivity.DataChangeListener, so the host can ask it to
 * redraw through setDataChangeListener. As a LazyFragment it supplies its layout through
 * getLayoutRes and builds its views in initView.
 */
public class MineFragment extends LazyFragment implements View.OnClickListener, MainActivity.DataChangeListener {
    private static final String TAG = "MineFragment";
    /**
     * Request codes that onActivityResult matches: 0 for a gallery pick and 1 for a camera
     * capture. The scanner uses 3, and a face result is matched by the literal 100 rather than by
     * a constant.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    public static final int REQUEST_CODE_SCAN = 3;
    public static final int REQUEST_CODE_PAY = 4;
    /**
     * True when the cached StuInfoBean has isOpenRobotCoach equal to "1". getTwitterData
     * recomputes it just before the order-info query, and both of that query's callbacks read it
     * to choose a record status.
     */
    private boolean isRobotRecord = false;

    private ImageView ivMyFragmentMessage, ivMyFragmentSetting, circleMyHead, mScanCodeIv;
    private TextView tvNickName, tvMessageNum, tvUserName, tvMineCarType, tvMineSchoolName;
    private ConstraintLayout clStuAuth, clStuInfo;
    private ShadowConstraintLayout shadowPromoter, shadowTwitter, shadowHelper, shadowDrivingSchool, shadowDrivingCoach, shadowVipExpire;
    private ConstraintLayout clHaveHelpStudent, clHelpStudent;
    private TextView tvHelpCount, helperInviteNum, helperTotalRevenue, tvInviteNum, totalRevenue;
    private TextView tvHelpStudentNum, twitterNum, sellMoney, tvDrivingSchoolName, tvDrivingCoachName;
    private RelativeLayout rlMessage, rlMineTop, rlTopBg;
    private LinearLayout llCourseAppoint, llMineRecord, llMineWallet, llMineOrder;
    private LinearLayout llMineAppraise, llMineElectronic, rlMyRobotCoach, llMineFeedback, llMineQuestion;
    private LinearLayout llRecordBottom, llMyQuestion, llMineRobotAuth, llMineDriveSchool;
    private ImageView ivPromoterShare, ivShareWeChat, ivSchoolShare, ivShareFriend;
    private NestedScrollView scrollView;
    /**
     * The last StudentBean read from preferences in the 4G branches of updateStudentInfo and
     * isLogin. It is reread on each of those calls rather than kept current.
     */
    private StudentBean student;
    /**
     * These hold the avatar bitmap shown after a camera or gallery result and the file the camera
     * branch decodes. The camera branch does nothing unless file is set and exists.
     */
    private Bitmap photo;
    private File file;
    /**
     * updateTwitter turns each of the role flags below into the visibility of its card. The first
     * three are rebuilt from the roles string in getTwitterData.
     */
    private boolean isPromoter = false; // 是否为推广员
    private boolean isTwitter = false; // 是否为助学大使
    private boolean isHelpStudent = false; // 是否为助学员
    /**
     * Chooses which of the two ambassador layouts updateTwitterView shows and which text views
     * updateTwitterData writes. It must be set before updateTwitterData runs, which is the order
     * the queryPromoterStatsA callback uses.
     */
    private boolean isHaveHelpStudent = false; // 推广员是否有助学员
    /**
     * Directory under external storage where the avatar bitmap is saved. The first save clears
     * this directory and stores a generated file name in preferences.
     */
    private String saveDir = Environment.getExternalStorageDirectory().getPath() + "/qx/student_image";
    private LinearLayout llswhz;
    private LinearLayout llVipActivity;
    private LinearLayout llEmptyOne;
    private LinearLayout llEmptySecond;
    private LinearLayout llEmptyThird;
    /**
     * isHaveRobotUi tracks whether the robot-auth row is visible, and isHaveRobotRecord whether
     * the training-record row is. Together with isShowDriveSchool they are the three inputs that
     * updateRobotBottomUi counts.
     */
    private boolean isHaveRobotUi, isHaveRobotRecord;
    /**
     * Starts false and is set only in updateCoachShareView, when the my-school row is about to be
     * shown.
     */
    private boolean isShowDriveSchool = false;
    private TextView tvMineVipExpireTips;
    private ImageView ivMineVipExpireClose;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    /**
     * Looks up every view by id, wires the listeners in initData and registers with EventBus last.
     * onDestroyView unregisters, and the two must stay paired because EventBus rejects registering
     * the same subscriber twice.
     */
    @Override
    public void initView() {
        ivMyFragmentMessage = (ImageView) findViewById(R.id.my_fragment_message);
        ivMyFragmentSetting = (ImageView) findViewById(R.id.iv_my_fragment_setting);
        circleMyHead = (ImageView) findViewById(R.id.my_header);
        tvNickName = (TextView) findViewById(R.id.my_fragment_user_name);
        tvMessageNum = (TextView) findViewById(R.id.tv_message_num);
        rlMessage = (RelativeLayout) findViewById(R.id.rl_mine_message);
        tvUserName = (TextView) findViewById(R.id.tv_mine_user_name);
        tvMineCarType = (TextView) findViewById(R.id.tv_mine_car_type);
        tvMineSchoolName = (TextView) findViewById(R.id.tv_mine_school_name);
        clStuAuth = (ConstraintLayout) findViewById(R.id.cl_mine_info_auth_card);
        shadowTwitter = (ShadowConstraintLayout) findViewById(R.id.shadow_twitter);
        ivPromoterShare = (ImageView) findViewById(R.id.iv_promoter_share);
        tvHelpCount = (TextView) findViewById(R.id.tv_help_count);
        helperInviteNum = (TextView) findViewById(R.id.helper_invite_num);
        helperTotalRevenue = (TextView) findViewById(R.id.helper_total_revenue);
        tvInviteNum = (TextView) findViewById(R.id.invite_num);
        totalRevenue = (TextView) findViewById(R.id.total_revenue);
        clHaveHelpStudent = (ConstraintLayout) findViewById(R.id.cl_have_help_student);
        clHelpStudent = (ConstraintLayout) findViewById(R.id.cl_help_student);
        tvHelpStudentNum = (TextView) findViewById(R.id.tv_mine_helper_student_num);
        shadowPromoter = (ShadowConstraintLayout) findViewById(R.id.shadow_promoter);
        twitterNum = (TextView) findViewById(R.id.twitter_num);
        sellMoney = (TextView) findViewById(R.id.sell_money);
        shadowHelper = (ShadowConstraintLayout) findViewById(R.id.shadow_helper_student);
        llCourseAppoint = (LinearLayout) findViewById(R.id.ll_mine_course_appoint);
        llMineRecord = (LinearLayout) findViewById(R.id.ll_mine_record);
        llMineWallet = (LinearLayout) findViewById(R.id.ll_mine_wallet);
        llMineOrder = (LinearLayout) findViewById(R.id.ll_mine_order);
        llMineAppraise = (LinearLayout) findViewById(R.id.ll_mine_appraise);
        llMineElectronic = (LinearLayout) findViewById(R.id.ll_mine_electronic);
        // Despite its prefix, this is the training-record row (ll_mine_train_record). Its
        // visibility is driven by the order-info query in getTwitterData, and onClick opens the
        // road detail screen from it.
        rlMyRobotCoach = (LinearLayout) findViewById(R.id.ll_mine_train_record);
        llMineFeedback = (LinearLayout) findViewById(R.id.ll_mine_feedback);
        llMineQuestion = (LinearLayout) findViewById(R.id.ll_mine_question);
        scrollView = (NestedScrollView) findViewById(R.id.mine_scroll_view);
        rlMineTop = (RelativeLayout) findViewById(R.id.rl_mine_top);
        rlTopBg = (RelativeLayout) findViewById(R.id.rl_top_bg);
        llMineRobotAuth = (LinearLayout) findViewById(R.id.ll_mine_robot_auth);
        clStuInfo = (ConstraintLayout) findViewById(R.id.cl_mine_info_card);
        llRecordBottom = (LinearLayout) findViewById(R.id.ll_record_bottom);
        // This is the second customer-service entry. onClick treats it exactly like
        // ll_mine_appraise, and updateRobotBottomUi shows only one of the two at a time.
        llMyQuestion = (LinearLayout) findViewById(R.id.ll_mine_appraise_second);
        ivSchoolShare = (ImageView) findViewById(R.id.iv_school_share);
        llMineDriveSchool = (LinearLayout) findViewById(R.id.ll_mine_drive_school);
        llswhz = (LinearLayout) findViewById(R.id.ll_swhz);
        llVipActivity = (LinearLayout) findViewById(R.id.ll_vip_activity);
        llEmptyOne = (LinearLayout) findViewById(R.id.ll_second_empty);
        llEmptySecond = (LinearLayout) findViewById(R.id.ll_second_empty_second);
        llEmptyThird = (LinearLayout) findViewById(R.id.ll_second_empty_third);
        shadowDrivingSchool = (ShadowConstraintLayout) findViewById(R.id.shadow_driving_school);
        shadowDrivingCoach = (ShadowConstraintLayout) findViewById(R.id.shadow_driving_coach);
        shadowVipExpire = (ShadowConstraintLayout) findViewById(R.id.shadow_vip_expire);
        tvDrivingSchoolName = (TextView) findViewById(R.id.tv_driving_school_name);
        tvDrivingCoachName = (TextView) findViewById(R.id.tv_driving_coach_name);
        mScanCodeIv = (ImageView) findViewById(R.id.title_scan_qr_code);
        ivShareWeChat = (ImageView) findViewById(R.id.iv_share_weixin);
        ivShareFriend = (ImageView) findViewById(R.id.iv_share_friend);
        tvMineVipExpireTips = (TextView) findViewById(R.id.tv_mine_vip_expire_tips);
        ivMineVipExpireClose = (ImageView) findViewById(R.id.iv_mine_vip_expire_close);
        // initData uses the fields assigned above, so it has to run after all of the lookups.
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Every branch of the nested checks ends the same way: the robot-auth row is hidden and
     * isHaveRobotUi is cleared. The student, driving id and company id reads therefore leave the
     * outcome unchanged.
     */
    private void updateRobotUI() {
        StudentBean studentBean = AppPreferences.getStudentInfo(getContext());
        if (studentBean != null) {
            if (AppUtils.isNotBlank(studentBean.getDrivingId())) {
                UserInfoBean userInfo = AppPreferences.getUserInfo();
                if (userInfo != null && AppUtils.isNotBlank(userInfo.getCompanyId())) {
                    isHaveRobotUi = false;
                    llMineRobotAuth.setVisibility(View.GONE);
                } else {
                    isHaveRobotUi = false;
                    llMineRobotAuth.setVisibility(View.GONE);
                }
            } else {
                isHaveRobotUi = false;
                llMineRobotAuth.setVisibility(View.GONE);
            }
        } else {
            isHaveRobotUi = false;
            llMineRobotAuth.setVisibility(View.GONE);
        }
        // Recomputes the spacers because isHaveRobotUi may have just changed.
        updateRobotBottomUi();
    }

    private void initData() {
        // Fades the top bar in as the page scrolls. Alpha is (scrollY + 20) divided by the height
        // of rlMineTop, capped at 1, times 255. With a 200 pixel top area, scrollY 80 gives 0.5
        // and alpha 127, while scrollY 300 gives 1.6, which is capped to alpha 255.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The +20 offset means even a 1 pixel scroll starts visibly tinted. With a 200
                // pixel top, 21/200 × 255 gives alpha 26 rather than almost zero.
                float ratio = (float) (scrollY + 20) / rlMineTop.getHeight();
                ratio = ratio > 1 ? 1 : ratio;
                float radio = ratio * 255;
                // At the very top the bar becomes fully transparent again and the status bar is
                // reset to dark text. Scrolled states leave the status bar as it is.
                if (scrollY > 0) {
                    rlTopBg.setBackgroundColor(Color.argb((int) radio, 245, 245, 245));
                } else {
                    rlTopBg.setBackgroundColor(Color.argb(0, 245, 245, 245));
                    ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
                }
            }
        });
        // Every row below shares this fragment's onClick switch. The two share icons and the VIP
        // close icon get their own listeners further down.
        circleMyHead.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        shadowPromoter.setOnClickListener(this);
        shadowTwitter.setOnClickListener(this);
        shadowHelper.setOnClickListener(this);
        llCourseAppoint.setOnClickListener(this);
        llMineRecord.setOnClickListener(this);
        llMineWallet.setOnClickListener(this);
        llMineOrder.setOnClickListener(this);
        llMineAppraise.setOnClickListener(this);
        llMineElectronic.setOnClickListener(this);
        rlMyRobotCoach.setOnClickListener(this);
        llMineFeedback.setOnClickListener(this);
        llMineQuestion.setOnClickListener(this);
        llMineRobotAuth.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        clStuAuth.setOnClickListener(this);
        ivMyFragmentSetting.setOnClickListener(this);
        clStuInfo.setOnClickListener(this);
        llMyQuestion.setOnClickListener(this);
        ivSchoolShare.setOnClickListener(this);
        llMineDriveSchool.setOnClickListener(this);
        shadowDrivingSchool.setOnClickListener(this);
        shadowDrivingCoach.setOnClickListener(this);
        mScanCodeIv.setOnClickListener(this);
        ivPromoterShare.setOnClickListener(this);
        llVipActivity.setOnClickListener(this);
        llswhz.setOnClickListener(this);
        // Both share buttons build the same web link and text and report the same event name. They
        // differ only in the target: SHARE_MEDIA.WEIXIN_CIRCLE here and SHARE_MEDIA.WEIXIN below.
        ivShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = WebUrlUtils.getWebViewUrl(context);
                ShareUtils.getInstance().shareWebLink(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, url, "考驾照，就用示例驾考", "学车可以很简单| 快来用示例驾考学习驾驶员考试题目");
                EventReporter.getInstance().sendEvent("Custom_exam_bottom_share");
            }
        });
        ivShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = WebUrlUtils.getWebViewUrl(context);
                ShareUtils.getInstance().shareWebLink(getActivity(), SHARE_MEDIA.WEIXIN, url, "考驾照，就用示例驾考", "学车可以很简单| 快来用示例驾考学习驾驶员考试题目");
                EventReporter.getInstance().sendEvent("Custom_exam_bottom_share");
            }
        });
        // Hides the VIP expiry card and remembers the dismissal for each order. The key is
        // "is_show_vip_expire" plus the order id, and isLogin and updateVipExpire read it to keep
        // the card hidden for that order. Without an order id nothing is stored, so the card can
        // come back on the next refresh.
        ivMineVipExpireClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowVipExpire.setVisibility(View.GONE);
                UserInfoHeadImgBean userInfoBean = AppPreferences.getUserInfoHeadImg();
                if (userInfoBean != null && AppUtils.isNotBlank(userInfoBean.getOrderId())) {
                    MMKVUtils.saveMMKVBoolData("is_show_vip_expire" + userInfoBean.getOrderId(), true);
                }
            }
        });
        // The school name starts hidden, and only getCityParams shows it, when the city parameter
        // allows.
        tvMineSchoolName.setVisibility(View.GONE);
    }

    /**
     * 跳转登录或者跳转个人信息
     */
    private void gotoLoginOrModifyPersonal() {
        // Used by the avatar and the nickname. On the 5G page the login test is cached user info,
        // and a logged-in user goes to the Flutter edit screen. On the 4G page the test is the
        // token. Any other platform, or none, goes to login.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                //5G
                // 5g主要是检测有咩有登录过,登录过直接进入
                if (AppPreferences.getUserInfo() == null) {
                    //登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    //个人信息
                    FlutterHelp.gotoFlutter(getActivity(), FlutterRoutes.MODIFY_PERSON_INFO);
                }
            } else if (JumpUtils.isTo4GPage()) {
                //4G
                if (AppPreferences.getToken(getActivity()) == null) {
                    //登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The 4G page opens this same native screen with mode 2 from both this method
                    // and gotoLoginOrPersonal.
                    PersonalInformationNewActivity.actionActivity(getActivity(), 2);
                }

            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 跳转登录或者跳转个人信息
     */
    private void gotoLoginOrPersonal() {
        // Used by the two info cards. It differs from gotoLoginOrModifyPersonal only on the 5G
        // page: a user without a cached StuInfoBean is sent to student authentication first, and
        // one with it goes to the personal info route.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                //5G
                // 5g主要是检测有咩有登录过,登录过直接进入
                if (AppPreferences.getUserInfo() == null) {
                    //登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    //判断是否完成资格认证
                    if (AppPreferences.getStuInfo() == null) {
                        //学员资格认证
                        FlutterHelp.gotoFlutter(getActivity(), FlutterRoutes.STUDENT_AUTH);
                    } else {
                        //个人信息
                        FlutterHelp.gotoFlutter(getActivity(), FlutterRoutes.PERSON_INFO);

                    }

                }
            } else if (JumpUtils.isTo4GPage()) {
                //4G
                if (AppPreferences.getToken(getActivity()) == null) {
                    //登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    PersonalInformationNewActivity.actionActivity(getActivity(), 2);
                }

            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    // 更新学生信息
    private void updateStudentInfo() {
        // Fills the info card from the cache that belongs to the active page type. The 5G page
        // reads StuInfoBean, where a coach-bind flag of "1" shows the coach card. The 4G page
        // reads StudentBean, where "Y" in isConfirmCidArea does. Without a student record the auth
        // card replaces the info card, and with no platform set only the driving-school card is
        // refreshed.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
//                5G
                UserInfoBean userInfo = AppPreferences.getUserInfo();
                StuInfoBean stuInfo = AppPreferences.getStuInfo();
                // The school name text is written here, but its visibility is left to
                // getCityParams.
                if (userInfo != null && userInfo.getShortName() != null) {
                    tvMineSchoolName.setText(userInfo.getShortName());
                }
                if (stuInfo == null) {
                    clStuAuth.setVisibility(View.VISIBLE);
                    clStuInfo.setVisibility(View.GONE);
                    shadowDrivingCoach.setVisibility(View.GONE);
                } else {
                    clStuInfo.setVisibility(View.VISIBLE);
                    clStuAuth.setVisibility(View.GONE);
                    tvUserName.setText(stuInfo.getName());
                    tvMineCarType.setText(stuInfo.getTraintype());
                    //判断是否有绑定教练
                    if ("1".equals(stuInfo.getMyCoaConfirmFlag())) {
                        shadowDrivingCoach.setVisibility(View.VISIBLE);
                        if (AppUtils.isNotBlank(stuInfo.getStuConfirmCoachName())) {
                            tvDrivingCoachName.setText(stuInfo.getStuConfirmCoachName());
                        } else {
                            // When binding is allowed but no coach name is known, the card shows a
                            // prompt to bind instead.
                            tvDrivingCoachName.setText("去绑定教练");
                        }
                    } else {
                        shadowDrivingCoach.setVisibility(View.GONE);
                    }
                    // Asks whether this city and school may display the school name. The 5G page
                    // passes the school id and the 4G page passes the driving id.
                    getCityParams(stuInfo.getCityCode(), stuInfo.getSchoolid());
                }
            } else if (JumpUtils.isTo4GPage()) {
//                4G
                student = AppPreferences.getStudentInfo(getActivity());
                if (student == null) {
                    clStuAuth.setVisibility(View.VISIBLE);
                    clStuInfo.setVisibility(View.GONE);
                    shadowDrivingCoach.setVisibility(View.GONE);
                } else {
                    clStuInfo.setVisibility(View.VISIBLE);
                    clStuAuth.setVisibility(View.GONE);
                    tvUserName.setText(student.getFullName());
                    tvMineCarType.setText(student.getJpDriverType());
                    tvMineSchoolName.setText(student.getSchoolLabel());
                    //判断是否有绑定教练
                    if ("Y".equals(student.getIsConfirmCidArea())) {
                        shadowDrivingCoach.setVisibility(View.VISIBLE);
                        if (AppUtils.isNotBlank(student.getConfirmCidName())) {
                            tvDrivingCoachName.setText(student.getConfirmCidName());
                        } else {
                            tvDrivingCoachName.setText("去绑定教练");
                        }
                    } else {
                        shadowDrivingCoach.setVisibility(View.GONE);
                    }
                    getCityParams(student.getCityCode(), student.getDrivingId());
                }
            }
        }
        // Runs for every page type, including when no platform is set.
        updateBindDrivingSchoolInfo();
    }

    /**
     * Queries the "app_school_show" parameter for a city and school. Only a successful response
     * whose key matches and whose value is "1" shows the school name; any other value or key hides
     * it. Both outcomes are cached through MMKVUtils.saveSchoolShow. Errors, failed responses and
     * parse failures leave the current visibility untouched.
     */
    private void getCityParams(String code, String id) {
        AccountBiz.queryCityParams(code, id, "app_school_show", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense response) {
                if (response.isSuccess()) {
                    try {
                        CityParamsBean cityParamsBean = response.getObj(CityParamsBean.class);
                        if (cityParamsBean != null && "app_school_show".equals(cityParamsBean.getCodeKey())) {
                            boolean isShow = "1".equals(cityParamsBean.getCodeValue());
                            MMKVUtils.saveSchoolShow(isShow);
                            tvMineSchoolName.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        } else {
                            tvMineSchoolName.setVisibility(View.GONE);
                            MMKVUtils.saveSchoolShow(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    // 查询绑定教练状态
    private void getBindStatus() {
        // Fetches the student's coach binding and routes on it. A non-zero cid opens that coach's
        // details with the class type from the cached coupon, which defaults to 0 when no coupon
        // is cached. A body with cid 0 opens the coach screen, and a null body does nothing. The
        // loading dialog is shown after the request is issued and dismissed in both callbacks.
        StudentInfoBiz.queryProvinceList(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                if (!isAdded()) return;
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean result) {
                // Returns before touching views or resources once the fragment is detached, since
                // getString needs an attached host.
                if (!isAdded()) {
                    return;
                }
                reqDialogDismiss();

                if (result.isSuccess()) {
                    try {
                        BindCoachReqBean bindBody=result.getObjectData(BindCoachReqBean.class);
                        // For example, cid 57 with a cached coupon of class type 2 opens coach
                        // details for "57" with type 2.
                        if(bindBody!=null&&0!=bindBody.getCid()){
                            StudentCouponBean studentCouponBean = AppPreferences.getCoupon(getActivity());
                            int classType = 0;
                            if (studentCouponBean != null) {
                                classType = studentCouponBean.getClassType();
                            }
                            CoachDetailsNewActivity.actionActivity(context, classType, String.valueOf(bindBody.getCid()), null);
                        }else if(bindBody!=null){
                            MyCoachActivity.actionActivity(getActivity(), bindBody);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(result.getMsg());
                }

            }
        });
        reqDialogShow();
    }

    /**
     * Resets the header and cards to the logged-out look. The nickname and avatar get
     * placeholders; the role cards, message icon, training record, school share, my-school row and
     * coach card are hidden; the auth card is shown. It also pushes zero earnings through
     * updateTwitterData, which saves "0.00" as the total revenue.
     */
    private void noLoginView() {
        tvNickName.setText("点击登录");
        shadowTwitter.setVisibility(View.GONE);
        shadowHelper.setVisibility(View.GONE);
        shadowPromoter.setVisibility(View.GONE);
        if (isAdded()) {
            // Resources are read only while the fragment is attached, since getResources needs a
            // host.
            circleMyHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_mine_circle_head));
        }
        ivMyFragmentMessage.setVisibility(View.GONE);
        rlMyRobotCoach.setVisibility(View.GONE);
        clStuAuth.setVisibility(View.VISIBLE);
        clStuInfo.setVisibility(View.GONE);
        ivSchoolShare.setVisibility(View.GONE);
        llMineDriveSchool.setVisibility(View.GONE);
        shadowDrivingCoach.setVisibility(View.GONE);
        updateTwitterData(0.0, 0, 0);

    }

    //  登录状态发生变化
    private void setLogin() {
        // Picks isLogin or noLoginView using the login test for the page type: cached user info
        // for 5G and for no platform, the token for 4G. On those paths the message icon is shown
        // again after either outcome, which undoes its hiding in noLoginView. A platform that is
        // neither 5G nor 4G always gets the logged-out view with the icon hidden.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
//                5G
                if (AppPreferences.getUserInfo() != null) {
                    isLogin();
                } else {
                    noLoginView();
                }
                ivMyFragmentMessage.setVisibility(View.VISIBLE);
            } else if (JumpUtils.isTo4GPage()) {
//                4G
                if (AppPreferences.getToken(getActivity()) != null) {
                    isLogin();
                } else {
                    noLoginView();
                }
                ivMyFragmentMessage.setVisibility(View.VISIBLE);
            } else {
                noLoginView();
            }
        } else {
            if (AppPreferences.getUserInfo() != null) {
                isLogin();
            } else {
                noLoginView();
            }
            ivMyFragmentMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前为已登录状态
     **/
    private void isLogin() {
        // Fills the header for a logged-in user. The 5G page uses the cached head-image bean for
        // the nickname, avatar and VIP expiry card, and StuInfoBean for the coach card. The 4G
        // page uses StudentBean, refreshes coupon and coach state from the network, and finishes
        // with updateVipExpire.
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                //是5G版本
                UserInfoHeadImgBean userInfoHeadImgBean = AppPreferences.getUserInfoHeadImg();
                if (userInfoHeadImgBean != null) {
                    // The nickname falls back from nickName to the mobile number when that has at
                    // least 11 characters, and then to a masked user-center username.
                    if (!AppUtils.isBlank(userInfoHeadImgBean.getNickName())) {
                        tvNickName.setText(userInfoHeadImgBean.getNickName());
                    } else if (!AppUtils.isBlank(userInfoHeadImgBean.getMobilePhone()) && userInfoHeadImgBean.getMobilePhone().length() >= 11) {
                        String mobilePhone = userInfoHeadImgBean.getMobilePhone();
                        tvNickName.setText(mobilePhone);
                    } else {
                        String username = AppPreferences.getUserCenterUsername();
                        if (!AppUtils.isBlank(username) && username.length() >= 11) {
                            // Masks the middle of the username: "12345678901" becomes "123" plus
                            // "****" plus "8901", hiding characters 3 to 6. The length check keeps
                            // substring(7) in range.
                            tvNickName.setText(String.format("%s****%s", username.substring(0, 3), username.substring(7)));
                        }
                    }
                    if (userInfoHeadImgBean.getHeadImageUrl() != null) {
                        String headImgUrl = userInfoHeadImgBean.getHeadImageUrl();
                        GlideApp.with(BootApp.getAppContext()).load(headImgUrl).placeholder(R.drawable.ic_mine_circle_head).error(R.drawable.ic_mine_circle_head).into(circleMyHead);
                    }
                    // The expiry card needs the order id, product name and period all present;
                    // otherwise it is hidden.
                    if (AppUtils.isNotBlank(userInfoHeadImgBean.getOrderId()) && AppUtils.isNotBlank(userInfoHeadImgBean.getSkuName()) && AppUtils.isNotBlank(userInfoHeadImgBean.getPeriod())) {
                        // A stored true for this order means the user already closed the card
                        // through ivMineVipExpireClose.
                        if (MMKVUtils.getMMKVBoolData("is_show_vip_expire" + userInfoHeadImgBean.getOrderId())) {
                            shadowVipExpire.setVisibility(View.GONE);
                        } else {
                            shadowVipExpire.setVisibility(View.VISIBLE);
                            tvMineVipExpireTips.setText(String.format("温馨提示：您购买的%s已于%s过期", userInfoHeadImgBean.getSkuName(), userInfoHeadImgBean.getPeriod()));
                        }
                    } else {
                        shadowVipExpire.setVisibility(View.GONE);
                    }
                    DebugLog.debug(TAG, "updateVipExpire 5G");
                } else {
                    // Without a head-image bean only the masked username can be shown, and the
                    // avatar and VIP card are left as they were.
                    String username = AppPreferences.getUserCenterUsername();
                    if (!AppUtils.isBlank(username) && username.length() >= 11) {
                        tvNickName.setText(String.format("%s****%s", username.substring(0, 3), username.substring(7)));
                    }
                }

                StuInfoBean stu = AppPreferences.getStuInfo();
                if (stu != null && "1".equals(stu.getMyCoaConfirmFlag())) {
                    shadowDrivingCoach.setVisibility(View.VISIBLE);
                    if (AppUtils.isNotBlank(stu.getStuConfirmCoachName())) {
                        tvDrivingCoachName.setText(stu.getStuConfirmCoachName());
                    } else {
                        tvDrivingCoachName.setText("去绑定教练");
                    }
                } else {
                    shadowDrivingCoach.setVisibility(View.GONE);
                }
            } else if (JumpUtils.isTo4GPage()) {
                //是4G版本
                student = AppPreferences.getStudentInfo(getActivity());
                if (student != null && !AppUtils.isBlank(student.getFullName())) {
                    tvNickName.setText(student.getFullName());
                } else if (student != null) {
                    tvNickName.setText(student.getUserAccout());
                }
                // The avatar URL is the configured image base plus the relative head path. With no
                // student, the avatar is left untouched.
                String headImgUrl = student == null ? null : AppConfig.imgBaseUrl + student.getHeadUrl();
                if (headImgUrl != null) {
                    GlideApp.with(BootApp.getAppContext())
                            .load(headImgUrl)
                            .error(R.drawable.ic_mine_circle_head).into(circleMyHead);
                }
                new StudentContractBiz();
                // Refreshes the cached coupon and syncs it, then reloads StudentBean and publishes
                // it as AppConfig.currentStudent. The course-appointment click reads that field
                // for the status code and class type.
                StudentContractBiz.queryStudentList(new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void callback(NetBaseBean result) {
                        // Skips all work once the fragment is detached, since views and
                        // getActivity may no longer be usable.
                        if (!isAdded()) {
                            return;
                        }

                        if (result.isSuccess()) {
                            try {
                                StudentCouponBean scBean = result.getObjectData(StudentCouponBean.class);
                                AppPreferences.saveCoupon(getActivity(), scBean);
                                AppPreferences.syncStudentCoupon(context, scBean);
                                StudentBean studentBean = AppPreferences.getStudentInfo(getActivity());
                                if (studentBean != null) {
                                    //更新当前学生信息
                                    AppConfig.currentStudent = studentBean;
                                    //判断是否有绑定教练
                                    if ("Y".equals(studentBean.getIsConfirmCidArea())) {
                                        shadowDrivingCoach.setVisibility(View.VISIBLE);
                                        if (AppUtils.isNotBlank(studentBean.getConfirmCidName())) {
                                            tvDrivingCoachName.setText(studentBean.getConfirmCidName());
                                        } else {
                                            tvDrivingCoachName.setText("去绑定教练");
                                        }
                                    } else {
                                        shadowDrivingCoach.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Code -3 first redraws the login state from the cache, and then
                            // loginOut runs with the server message.
                            if (result.getCode() == -3) {
                                // 登陆过期
                                setLogin();
                                loginOut(result.getMsg());
                            }
                        }
                    }
                });
                // Runs right after the request is issued rather than after its answer, so it reads
                // the head-image bean as cached at this moment.
                updateVipExpire();
            }


        }
    }

    /**
     * The 4G counterpart of the expiry check in isLogin, with the same rules. All three fields
     * present and no stored dismissal for the order shows the card with the product and period. A
     * null bean leaves the card as it was.
     */
    private void updateVipExpire() {
        DebugLog.debug(TAG, "updateVipExpire 4G");
        UserInfoHeadImgBean userInfoBean = AppPreferences.getUserInfoHeadImg();
        if (userInfoBean != null) {
            if (AppUtils.isNotBlank(userInfoBean.getOrderId()) && AppUtils.isNotBlank(userInfoBean.getSkuName()) && AppUtils.isNotBlank(userInfoBean.getPeriod())) {
                if (MMKVUtils.getMMKVBoolData("is_show_vip_expire" + userInfoBean.getOrderId())) {
                    shadowVipExpire.setVisibility(View.GONE);
                } else {
                    shadowVipExpire.setVisibility(View.VISIBLE);
                    tvMineVipExpireTips.setText(String.format("温馨提示：您购买的%s已于%s过期",userInfoBean.getSkuName(), userInfoBean.getPeriod()));
                }
            } else {
                shadowVipExpire.setVisibility(View.GONE);
            }
        }
    }

    // 更新推广员信息
    private void updateTwitter() {
        // Maps each role flag straight to its card's visibility. Both role-query callbacks call
        // it, so a failed query hides all three cards.
        if (isPromoter) {
            shadowPromoter.setVisibility(View.VISIBLE);
        } else {
            shadowPromoter.setVisibility(View.GONE);
        }
        if (isTwitter) {
            shadowTwitter.setVisibility(View.VISIBLE);
        } else {
            shadowTwitter.setVisibility(View.GONE);
        }
        if (isHelpStudent) {
            shadowHelper.setVisibility(View.VISIBLE);
        } else {
            shadowHelper.setVisibility(View.GONE);
        }
    }

    // 更新助学员数据
    private void updateHelpStudentData(Integer promoteCount) {
        // A null count leaves the previous number on screen.
        if (promoteCount != null) {
            tvHelpStudentNum.setText(promoteCount.toString());
        }
    }

    // 更新推广员数据
    private void updatePromoterData(Double level1Total, Double payAmountTotal) {
        // The invite count is floored to a whole number and the amount is shown with two decimals,
        // so 12.9 and 3.456 become "12" and "3.46". Null values leave the old text.
        if (level1Total != null) {
            twitterNum.setText(String.format("%d", (int) Math.floor(level1Total)));
        }
        if (payAmountTotal != null) {
            sellMoney.setText(String.format("%.2f", payAmountTotal));
        }
    }

    // 更新助学大使数据
    private void updateTwitterData(Double amountSum, Integer orderSum, Integer helperCount) {
        // Writes into the layout that updateTwitterView made visible. With isHaveHelpStudent true,
        // the helper count, income and order count go to the helper layout. Otherwise only the
        // order count and income go to the plain layout, and helperCount is ignored.
        if (isHaveHelpStudent) {
            if (helperCount != null) {
                tvHelpCount.setText(helperCount.toString());
            }
            if (amountSum != null) {
                helperTotalRevenue.setText(String.format("%.2f", amountSum));
            }
            if (orderSum != null) {
                helperInviteNum.setText(orderSum.toString());
            }
        } else {
            if (orderSum != null) {
                tvInviteNum.setText(orderSum.toString());
            }
            if (amountSum != null) {
                totalRevenue.setText(String.format("%.2f", amountSum));
            }
        }
        // 总收益
        if (amountSum != null) {
            // Every non-null amount is also saved as the total revenue string, including the zero
            // pushed by noLoginView.
            AppPreferences.saveTotalRevenue(String.format("%.2f", amountSum));
        }
    }

    // 消息未读更新
    private void updateMessageRead(Integer messageRead) {
        // Callers pass only non-null counts. Zero or a negative count hides the badge but keeps
        // its space. A count of 7 shows "7", and 150 is capped to "99+".
        if (messageRead <= 0) {
            tvMessageNum.setVisibility(View.INVISIBLE);
        } else {
            tvMessageNum.setVisibility(View.VISIBLE);
            if (messageRead > 99) {
                tvMessageNum.setText("99+");
            } else {
                tvMessageNum.setText(messageRead.toString());
            }
        }
    }

    // 助学大使的两种布局切换
    private void updateTwitterView() {
        // Only one of the two ambassador layouts is visible at a time, chosen by
        // isHaveHelpStudent.
        if (isHaveHelpStudent) {
            clHaveHelpStudent.setVisibility(View.VISIBLE);
            clHelpStudent.setVisibility(View.GONE);
        } else {
            clHaveHelpStudent.setVisibility(View.GONE);
            clHelpStudent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取自己的分享内容
     */
    private void getShareContent() {
        // Builds and shows the ambassador invite share. It asks for a type-0 promoter QR code,
        // then puts the type, promoter id and returned code into AppConfig.inviteUrl as query
        // parameters. Errors and failed responses show nothing. It expects cached user info, which
        // the onClick case gates through LoginUtils first.
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        AccountBiz.queryPromoterStatsType0(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
            }

            @Override
            public void callback(BaseRespense response) {
                if (!response.isSuccess()) {
                    return;
                }
                String qrCode = response.getData();
                HashMap<String, String> param = new HashMap<>();
                param.put("type", "0");
                param.put("promoterId", userInfo.getUserId());
                param.put("qrCode", qrCode);
                String url = ApacheHttpUtil.generateUrl(AppConfig.inviteUrl, param);
                ShareDialog shareDialog = new ShareDialog(getActivity(), url);
                shareDialog.setShareText("示例驾考助学大使邀请", "成为示例驾考助学大使，一起助学员省时、省钱完成驾考。");

                shareDialog.hideRefreshLayout();
                shareDialog.show();

            }
        });
    }

    /**
     * 获取驾校海报
     */
    private void getSchoolPicture() {
        // Fetches the school detail for its banner image. On an error, a missing banner or a parse
        // failure it still calls shareSchoolInfo, with an empty image URL. Only a response that is
        // not a success shares nothing.
        StudentInfoBiz.queryPayConfig(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                shareSchoolInfo("");
            }

            @Override
            public void callback(BaseRespense response) {
                if (response.isSuccess()) {
                    try {
                        SchoolInfoDetailBean detailBean = response.getObj(SchoolInfoDetailBean.class);
                        if (detailBean != null && detailBean.getBannerImgUrl() != null) {
                            shareSchoolInfo(detailBean.getBannerImgUrl());
                        } else {
                            shareSchoolInfo("");
                        }
                    } catch (JSONException e) {
                        shareSchoolInfo("");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the school share dialog. The link is AppConfig.shareUrl with schoolId and sid only
     * when user info has a company id; otherwise the dialog gets an empty link. The app name and
     * description are filled only on the 5G page when a short name exists, so elsewhere both are
     * empty and the title is just the fixed suffix.
     */
    private void shareSchoolInfo(String titleImgUrl) {
        String url = "";
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        String appName = "";
        String appDes = "";
        if (JumpUtils.isPlatFromNotEmpty() && JumpUtils.isTo5GPage() && userInfo != null && userInfo.getShortName() != null) {
            appName = userInfo.getShortName();
            appDes = userInfo.getShortName() + ",报名学车优惠中";
        }
        if (userInfo != null && userInfo.getCompanyId() != null) {
            HashMap<String, String> param = new HashMap<>();
            param.put("schoolId", userInfo.getCompanyId());
            String sid = "";
            // The sid comes from StuInfoBean first, then is replaced by the StudentBean sid
            // whenever a StudentBean is cached. The 4G record therefore wins when both exist.
            StuInfoBean stuInfo = AppPreferences.getStuInfo();
            if (stuInfo != null && stuInfo.getSid() != null) {
                sid = stuInfo.getSid();
            }
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null) {
                sid = studentBean.getSid() + "";
            }
            param.put("sid", sid);
            url = ApacheHttpUtil.generateUrl(AppConfig.shareUrl, param);
        }
        ShareDialog shareDialog = new ShareDialog(getActivity(), url, true, appName + "-【示例驾考】", titleImgUrl);
        shareDialog.setShareText(appName, appDes);
        shareDialog.hideRefreshLayout();
        shareDialog.show();
    }

    /**
     * Looks up the level-1 bound school for the user. When the result has a school id, its name
     * overwrites the label set by updateBindDrivingSchoolInfo; any failure keeps that label.
     */
    private void getBindSchool() {
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (userInfo == null) {
            return;
        }
        AccountBiz.getBindSchoolLevel1(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
            }

            @Override
            public void callback(BaseRespense response) {
                try {
                    if (!response.isSuccess()) {
                        return;
                    }
                    BindSchoolBean bindSchoolBean = response.getObj(BindSchoolBean.class);
                    if (bindSchoolBean == null) {
                        return;
                    }
                    if (bindSchoolBean.getSchoolId() == null) {
                        return;
                    }
                    tvDrivingSchoolName.setText(bindSchoolBean.getSchoolName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks whether the school share icon and the my-school row should show, and forwards both
     * flags. It is called only on the 5G page with a cached StuInfoBean.
     */
    private void getCoachActivity() {
        StudentApi.querySchFissionDisplay(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense response) {
                if (!response.isSuccess()) {
                    return;
                }
                try {
                    ShareCoachBean shareCoachBean = response.getObj(ShareCoachBean.class);
                    if (shareCoachBean != null) {
                        updateCoachShareView(shareCoachBean.getIsMineDisplay(), shareCoachBean.getIsShare());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A value of exactly 1 shows each element; null or any other value hides it. For the school
     * row, the flag is raised and the spacers are recomputed before the row is shown.
     */
    private void updateCoachShareView(Integer isMineDisplay, Integer isShare) {
        if (isShare != null && isShare == 1) {
            ivSchoolShare.setVisibility(View.VISIBLE);
        } else {
            ivSchoolShare.setVisibility(View.GONE);
        }
        if (isMineDisplay != null && isMineDisplay == 1) {
            isShowDriveSchool = true;
            updateRobotBottomUi();
            llMineDriveSchool.setVisibility(View.VISIBLE);
        } else {
            llMineDriveSchool.setVisibility(View.GONE);
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Opens the scanner right away when camera permission is already held. Otherwise an
        // explanation dialog comes first. Agreeing starts the runtime request: a grant opens the
        // scanner with REQUEST_CODE_SCAN and a denial shows a toast. Refusing the dialog does
        // nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(getContext(), "APP需要访问相机权限，用于扫描二维码功能",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            AndPermission.with(getActivity()).runtime().permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    showToast("请打开相机权限");
                                }
                            }).start();
                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
        } else {
            startActivityForResult(new Intent(getActivity(), ScanQRCodeActivity.class), REQUEST_CODE_SCAN);
        }
    }

    /**
     * Does two jobs. First it shows one of the two customer-service entries, the second one when a
     * robot record exists. Then it sets three spacers so that the INVISIBLE spacers plus the set
     * flags always add up to three. For example, a robot record and the school row without the
     * auth row make two set flags, so only llEmptyOne takes space.
     */
    private void updateRobotBottomUi() {
        if (isHaveRobotRecord) {
            llMyQuestion.setVisibility(View.VISIBLE);
            llMineAppraise.setVisibility(View.GONE);
        } else {
            llMyQuestion.setVisibility(View.GONE);
            llMineAppraise.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps a spacer's space in the layout while GONE removes it. The four branches
        // cover all eight flag combinations, ordered from three set flags down to none.
        if (isHaveRobotRecord && isHaveRobotUi && isShowDriveSchool) {//都有、不可见
            llEmptyOne.setVisibility(View.GONE);
            llEmptySecond.setVisibility(View.GONE);
            llEmptyThird.setVisibility(View.GONE);
        } else if ((isHaveRobotRecord && isHaveRobotUi && !isShowDriveSchool) //两个可见，一个不可见
                || (isHaveRobotRecord && !isHaveRobotUi && isShowDriveSchool)
                || (!isHaveRobotRecord && isHaveRobotUi && isShowDriveSchool)
        ) {
            llEmptyOne.setVisibility(View.INVISIBLE);
            llEmptySecond.setVisibility(View.GONE);
            llEmptyThird.setVisibility(View.GONE);
        } else if ((isHaveRobotRecord && !isHaveRobotUi && !isShowDriveSchool) //一个可见，两个不可见
                || (!isHaveRobotRecord && isHaveRobotUi && !isShowDriveSchool)
                || (!isHaveRobotRecord && !isHaveRobotUi && isShowDriveSchool)
        ) {
            llEmptyOne.setVisibility(View.INVISIBLE);
            llEmptySecond.setVisibility(View.INVISIBLE);
            llEmptyThird.setVisibility(View.GONE);
        } else if (!isHaveRobotRecord && !isHaveRobotUi && !isShowDriveSchool) {// 都不可见
            llEmptyOne.setVisibility(View.INVISIBLE);
            llEmptySecond.setVisibility(View.INVISIBLE);
            llEmptyThird.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshes everything that depends on the user id with parallel requests: roles, ambassador
     * stats, promoter totals, helper totals and the training-order info. Their callbacks can
     * finish in any order, and each writes only its own flags and views. Without cached user info
     * and a user id none of these run, but the 5G school display query and the unread-message
     * count are still requested.
     */
    private void getTwitterData() {
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (userInfo != null && AppUtils.isNotBlank(userInfo.getUserId())) {
            // 获取角色
            AccountBiz.getUserRoles(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    isTwitter = false;
                    isPromoter = false;
                    isHelpStudent = false;
                    updateTwitter();
                }

                @Override
                public void callback(BaseRespense networkResultAction) {
                    if (!networkResultAction.isSuccess()) {
                        isTwitter = false;
                        isPromoter = false;
                        isHelpStudent = false;
                        updateTwitter();
                        return;
                    }
                    // Roles are stored raw and matched by substring. "tk" sets isTwitter, "tgr"
                    // sets isPromoter and "zxy" sets isHelpStudent, so a string such as "tk,zxy"
                    // sets the first and third. The first two flags are also persisted, through
                    // MMKV and SpUtils.
                    String role = networkResultAction.getData();
                    AppPreferences.saveRoles(role);
                    if (role != null) {
                        if (role.contains("tk")) {
                            MMKVUtils.getInstance().encode("roles_is_twitter", true);
                            isTwitter = true;
                            // Called only after isTwitter is set, since showZxdsHelp checks it.
                            showZxdsHelp();
                        } else {
                            MMKVUtils.getInstance().encode("roles_is_twitter", false);
                            isTwitter = false;
                        }
                        if (role.contains("tgr")) {
                            isPromoter = true;
                            SpUtils.put(context, "is_promoter", true);
                        } else {
                            isPromoter = false;
                            SpUtils.put(context, "is_promoter", false);
                        }
                        if (role.contains("zxy")) {
                            isHelpStudent = true;
                        } else {
                            isHelpStudent = false;
                        }
                    } else {
                        isTwitter = false;
                        isPromoter = false;
                        isHelpStudent = false;
                    }
                    updateTwitter();
                }
            });

            // 获取推广员是否有助学员
            AccountBiz.queryPromoterStatsA(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    isHaveHelpStudent = false;
                    updateTwitterView();
                }

                @Override
                public void callback(BaseRespense response) {
                    // Reset first, so a failed or empty answer falls back to the plain layout.
                    isHaveHelpStudent = false;
                    if (!response.isSuccess()) {
                        updateTwitterView();
                        return;
                    }
                    try {
                        TwitterDataBean twitterDataBean = response.getObj(TwitterDataBean.class);
                        if (twitterDataBean != null) {
                            if (twitterDataBean.getPromote() != null && twitterDataBean.getPromote().equals("1")) {
                                isHaveHelpStudent = true;
                            } else {
                                isHaveHelpStudent = false;
                            }
                            // The layout is switched before the numbers are written, because
                            // updateTwitterData picks its target views from isHaveHelpStudent.
                            updateTwitterView();
                            updateTwitterData(twitterDataBean.getPromoteAmountSum(), twitterDataBean.getPromoteOrderSum(), twitterDataBean.getHelperCount());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // 获取推广员数据
            AccountBiz.queryPromoterBindInfo(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {

                }

                @Override
                public void callback(BaseRespense response) {
                    if (!response.isSuccess()) {
                        return;
                    }
                    try {
                        PromoterDataNewBean familyData = response.getObj(PromoterDataNewBean.class);
                        // Both totals are needed; a response missing either one leaves the
                        // promoter card's numbers unchanged.
                        if (familyData != null && familyData.getPayAmount() != null && familyData.getLevel1Count() != null) {
                            updatePromoterData(familyData.getLevel1Count().getTotal(), familyData.getPayAmount().getTotal());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // 获取助学员的数据
            AccountBiz.queryPromoterStatsB(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {

                }

                @Override
                public void callback(BaseRespense response) {
                    if (!response.isSuccess()) {
                        return;
                    }
                    try {
                        HelpStudentData helpStudentData = response.getObj(HelpStudentData.class);
                        if (helpStudentData != null) {
                            updateHelpStudentData(helpStudentData.getPromoteOrderSum());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            StuInfoBean mStuInfoBean = AppPreferences.getStuInfo();
            // The null and blank checks run before equals, so a missing flag cannot throw; only
            // "1" enables the robot record path.
            if (mStuInfoBean != null && mStuInfoBean.getIsOpenRobotCoach() != null
                    && AppUtils.isNotBlank(mStuInfoBean.getIsOpenRobotCoach())
                    && mStuInfoBean.getIsOpenRobotCoach().equals("1")) {
                isRobotRecord = true;
            } else {
                isRobotRecord = false;
            }
            // Combines the order query with isRobotRecord into a device record status saved in
            // preferences. An order with the robot flag gives "0" and hides the first
            // customer-service entry; an order without the flag gives "2"; the flag without an
            // order gives "1". In these three cases the record row shows, and when neither holds
            // it is hidden. Errors and parse failures act as if no order was found.
            StudentApi.getUserOrderInfo(new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    if (isRobotRecord) {
                        isHaveRobotRecord = true;
                        rlMyRobotCoach.setVisibility(View.VISIBLE);
                        AppPreferences.saveRoadDeviceRecordStatus("1");
                    } else {
                        isHaveRobotRecord = false;
                        rlMyRobotCoach.setVisibility(View.GONE);
                    }
                    updateRobotBottomUi();
                }

                @Override
                public void callback(BaseRespense response) {
                    try {
                        RoadTrainDetailData roadTrainDetailData = response.getObj(RoadTrainDetailData.class);
                        if (roadTrainDetailData != null && isRobotRecord) {
                            isHaveRobotRecord = true;
                            rlMyRobotCoach.setVisibility(View.VISIBLE);
                            llMineAppraise.setVisibility(View.GONE);
                            AppPreferences.saveRoadDeviceRecordStatus("0");
                        } else if (roadTrainDetailData != null && !isRobotRecord) {
                            isHaveRobotRecord = true;
                            AppPreferences.saveRoadDeviceRecordStatus("2");
                            rlMyRobotCoach.setVisibility(View.VISIBLE);
                        } else if (roadTrainDetailData == null && isRobotRecord) {
                            isHaveRobotRecord = true;
                            AppPreferences.saveRoadDeviceRecordStatus("1");
                            rlMyRobotCoach.setVisibility(View.VISIBLE);
                        } else {
                            isHaveRobotRecord = false;
                            rlMyRobotCoach.setVisibility(View.GONE);
                        }
                        updateRobotBottomUi();
                    } catch (JSONException e) {
                        if (isRobotRecord) {
                            isHaveRobotRecord = true;
                            rlMyRobotCoach.setVisibility(View.VISIBLE);
                            AppPreferences.saveRoadDeviceRecordStatus("1");
                        } else {
                            isHaveRobotRecord = false;
                            rlMyRobotCoach.setVisibility(View.GONE);
                        }
                        updateRobotBottomUi();
                        e.printStackTrace();
                    }
                }
            });
        }
        // Runs even without a logged-in user id, whenever the page is 5G and a StuInfoBean is
        // cached.
        if (JumpUtils.isPlatFromNotEmpty() && JumpUtils.isTo5GPage()
                && AppPreferences.getStuInfo() != null) {
            //5g 查询驾校分享与展示配置
            getCoachActivity();

        }
        // 获取未读消息数
        StudentApi.getUserAppConfig(context, new ApiRequests.ResultCallback<BaseRespense>() {
            // An error, a failed response, a missing count or a parse failure all hide the unread
            // badge.
            @Override
            public void onError() {
                tvMessageNum.setVisibility(View.INVISIBLE);
            }

            @Override
            public void callback(BaseRespense response) {
                if (!response.isSuccess()) {
                    tvMessageNum.setVisibility(View.INVISIBLE);
                    return;
                }
                try {
                    MessageBean messageBean = response.getObj(MessageBean.class);
                    if (messageBean != null && messageBean.getMessageRead() != null) {
                        updateMessageRead(messageBean.getMessageRead());
                    } else {
                        tvMessageNum.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    tvMessageNum.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    // 显示助学大使引导弹窗
    private void showZxdsHelp() {
        // Opens the ambassador guide at most once. It needs the stored show flag, the ambassador
        // role, a MainActivity host and that host's mine tab being current, and it clears the flag
        // after starting the guide.
        if (MMKVUtils.isShowZxdsHelp() && isTwitter && getContext() instanceof MainActivity && ((MainActivity) getContext()).isMineFragment()) {
            ModuleDefinitionActivity.start(getContext(), 0);
            MMKVUtils.setIsNeedZxdsHelp(false);
        }
    }

    /**
     * 获取用户头像名称
     */
    private void getUserInfoHead() {
        // Fetches the name, avatar and VIP fields for the user, caches them and reruns setLogin so
        // the header shows the fresh data. Errors and parse failures keep the cached copy.
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (userInfo == null) {
            return;
        }
        AccountBiz.getUserInfoByUid(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense response) {
                try {
                    UserInfoHeadImgBean userInfoHeadImgBean = response.getObj(UserInfoHeadImgBean.class);
                    if (userInfoHeadImgBean != null) {
                        AppPreferences.saveUserInfoHeadImg(userInfoHeadImgBean);
                        setLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the user to login instead of the target whenever no token is cached.
     */
    private void startActivityOrLogin(Class<?> clazz) {
        startActivity(AppPreferences.getToken(getActivity()) == null ? new Intent(getActivity(), LoginActivity.class) : new Intent(getActivity(), clazz));
    }

    /**
     * Single handler for all registered rows. The cached city and user info are read first, then
     * rapid repeat clicks are dropped by FastClickUtil. Cases that call LoginUtils.isUserLogin
     * return early when it fails; the other cases use their own token or user-info test, or none.
     */
    @Override
    public void onClick(View v) {
        SortModelBean sortModelBean = AppPreferences.getCachedCity(getContext());
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.my_header:
                gotoLoginOrModifyPersonal();
                break;
            case R.id.my_fragment_user_name:
                gotoLoginOrModifyPersonal();
                break;
            case R.id.ll_mine_course_appoint:
                // 课程预约
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                // On the 5G page, a user without StuInfoBean goes to authentication and otherwise
                // to the Flutter car appointment route.
                if (JumpUtils.isTo5GPage()) {
                    //5G
                    // 5g主要是检测有咩有登录过,登录过直接进入
                    if (AppPreferences.getUserInfo() == null) {
                        //登录
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        //判断是否完成资格认证
                        if (AppPreferences.getStuInfo() == null) {
                            //学员资格认证
                            FlutterHelp.gotoFlutter(getActivity(), FlutterRoutes.STUDENT_AUTH);
                        } else {
                            // 预约发车
                            FlutterHelp.gotoFlutter(getActivity(), FlutterRoutes.CAR_APPOINTMENT);
                        }
                    }
                } else if (JumpUtils.isTo4GPage()) {
                    //4G
                    if (AppPreferences.getToken(getActivity()) != null) {
                        // The 4G path needs a token, a student status code of 3, a loaded app
                        // config with a menu list and a non-zero class type before it queries the
                        // coach binding, and each failed check shows its own toast. It reads
                        // AppConfig.currentStudent, which the coupon callback in isLogin
                        // refreshes.
                        if (AppConfig.currentStudent.getStatusCd() == 3) {
                            new ArrayList<>();
                            AppConfigBean appConfigBean = AppConfig.appConfig;
                            if (appConfigBean != null && appConfigBean.getMenuList() != null
                                    && AppConfig.currentStudent.getClassType() != 0) {
                                getBindStatus();
                            } else {
                                showToast(getString(R.string.contact_the_school_to_help_you_bound_class));
                            }

                        } else {
                            showToast(getString(R.string.activate_your_account_first));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_mine_drive_school:
                //我的驾校
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                // Opens the school page in the promoter web view with sharing enabled. schoolId
                // and a millisecond time parameter are added only when user info has a company id;
                // otherwise the bare share URL is opened.
                Intent intent2 = new Intent(context, PromoterWebViewActivity.class);
                Bundle bundle2 = new Bundle();
                if (userInfo != null && userInfo.getShortName() != null) {
                    bundle2.putString("title", userInfo.getShortName());
                }
                HashMap<String, String> schoolParam = new HashMap<>();
                if (userInfo != null && userInfo.getCompanyId() != null) {
                    schoolParam.put("schoolId", userInfo.getCompanyId());
                    schoolParam.put("time", System.currentTimeMillis() + "");
                }
                bundle2.putString("webSite", ApacheHttpUtil.generateUrl(AppConfig.shareUrl, schoolParam));
                bundle2.putBoolean("WEB_VIEW_SHARE", true);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.ll_vip_activity:
                //vip专属权益  活动
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                startActivity(new Intent(getContext(), VipActiviteActivity.class));
                break;
            case R.id.ll_swhz:
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                Intent intent1 = new Intent(getContext(), FeedBackActivity.class);
                // Reuses the feedback screen with the isSwhz extra set.
                intent1.putExtra("isSwhz", true);
                startActivity(intent1);
                break;
            case R.id.ll_mine_record:
                // 课程记录
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                if (JumpUtils.isTo5GPage()) {
                    //5G
                    // 5g主要是检测有咩有登录过,登录过直接进入
                    if (AppPreferences.getUserInfo() == null) {
                        //登录
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        //判断是否完成资格认证
                        if (AppPreferences.getStuInfo() == null) {
                            //学员资格认证
                            FlutterHelp.gotoFlutter(getActivity(), FlutterRoutes.STUDENT_AUTH);
                        } else {
                            // 课程记录
                            FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.MY_APPOINTMENT);
                        }
                    }
                } else if (JumpUtils.isTo4GPage()) {
                    //4G
                    StudentBean student = AppPreferences.getStudentInfo(context);
                    // A StudentBean with a blank jpSid stops here with an alert, while a missing
                    // StudentBean still opens the order screen.
                    if (student != null && AppUtils.isBlank(student.getJpSid())) {
                        DialogUtils.showAlertDialog(context, "请驾校为你注册学员信息");
                        return;
                    }
                    Intent utentIntent = new Intent(context, OrderActivity.class);
                    context.startActivity(utentIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_mine_wallet:
                // 我的钱包
                if (JumpUtils.isTo5GPage()) {
                    //5G
                    // 5g主要是检测有咩有登录过,登录过直接进入
                    if (AppPreferences.getUserInfo() == null) {
                        //登录
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // 我的钱包

                        startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    }
                } else if (JumpUtils.isTo4GPage()) {
                    //4G
                    StudentBean studentBean = AppPreferences.getStudentInfo(BootApp.getAppContext());
                    // 城市编码不是 330100 时进入新钱包
                    if (studentBean != null && !"330100".equals(studentBean.getCityCode())) {
                        // Every other city code reaches this new-wallet path, which needs a passed
                        // card-bind check. That fixed code, or a missing StudentBean, falls to the
                        // older wallet below, which also checks LoginUtils.isLogin first.
                        if (LoginUtils.isLoginAndBindCardNotJump(getActivity())) {
                            startActivity(new Intent(getActivity(), NewWalletActivity.class));
                        } else {
                            showTipDialog("请先完成学员资格认证");
                            return;
                        }
                    } else {
                        if (!LoginUtils.isLogin(getActivity())) {
                            return;
                        }
                        if (LoginUtils.isLoginAndBindCardNotJump(getActivity())) {
                            startActivity(new Intent(getActivity(), WalletActivity.class));
                        } else {
                            showTipDialog("请先完成学员资格认证");
                            return;
                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_mine_order:
                // 我的订单
                if (JumpUtils.isTo5GPage()) {
                    //5G
                    // 5g主要是检测有咩有登录过,登录过直接进入
                    if (AppPreferences.getUserInfo() == null) {
                        //登录
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // 我的订单
                        startActivity(new Intent(getActivity(), OrderListActivity.class));
                    }
                } else {
                    // Every page other than 5G, including no platform, uses the token test.
                    startActivityOrLogin(MyOrderListActivity.class);
                }
                break;
            case R.id.ll_mine_appraise:
            case R.id.ll_mine_appraise_second:
                // 人工客服
                String strKeFuEnable = MMKVUtils.getInstance().decodeString("customerEntrance");
                // The customerEntrance setting is read as two comma-separated parts. A first part
                // of "1" with a non-blank second part starting with "http" opens that address as
                // online support after a permission notice. Any other shape, a missing comma or a
                // non-http second part opens the phone dialer with a fixed number instead.
                if (AppUtils.isNotBlank(strKeFuEnable) && strKeFuEnable.contains(",")) {
                    String[] panduan = strKeFuEnable.split(",");
                    if (panduan.length > 1 && "1".equals(panduan[0]) && AppUtils.isNotBlank(panduan[1])) {
                        if (panduan[1].startsWith("http")) {
                            // Both the decline and the accept button open the same support page
                            // with the same extras.
                            DialogUtils.openCustomerPermissionDialog(context, "权限说明", "不同意，我将只使用文字沟通", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, KeFuWebViewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", "在线客服");
                                            bundle.putString("webSite", panduan[1]);
                                            bundle.putBoolean("IS_KEFU", true);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }, "同意并继续",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, KeFuWebViewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", "在线客服");
                                            bundle.putString("webSite", panduan[1]);
                                            bundle.putBoolean("IS_KEFU", true);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }).show();
                        } else {
                            // ACTION_DIAL only fills in the dialer and the user still places the
                            // call, so no call permission is needed.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", "4000000000"))));
                        }

                    } else {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", "4000000000"))));
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", "4000000000"))));
                }
                break;
            case R.id.ll_mine_feedback:
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.ll_mine_question:
                // Opens a fixed help-page address in the generic web view, with no login check.
                Intent i = new Intent(getContext(), WebActivity.class);
                Bundle b = new Bundle();
                b.putString("webSite", "http://open.example/appopenapi2/build/#/customerService");
                b.putString("title", "常见问题");
                i.putExtras(b);
                startActivity(i);
                break;
            case R.id.rl_mine_message:
                //消息通知
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewMessageActivity.class);
                // Starts the message screen on its first tab.
                intent.putExtra("firstTab", 0);
                intent.putExtra("isAppRunningForeground", true);
                startActivity(intent);
                break;
            case R.id.ll_mine_train_record:
                //训练记录
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                RoadDetailActivity.start(context, 1);
                break;
            case R.id.shadow_promoter:
                // 跳转到推广页
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                // Builds the recruit page URL from AppConfig.behalfPromoterUrl with type 0, the
                // user id, the cached city and a millisecond timestamp. It dereferences userInfo
                // and the cached city directly, relying on the login gate above.
                Intent pIntent = new Intent(context, PromoterWebViewActivity.class);
                Bundle pBundle = new Bundle();
                pBundle.putString("title", "招募助学大使");
                HashMap<String, String> param = new HashMap<>();
                param.put("type", "0");
                param.put("promoterId", userInfo.getUserId());
                if (sortModelBean.getCode() != null && !sortModelBean.getCode().isEmpty()) {
                    // The province code is the first two digits of the city code plus "0000", so
                    // "450300" gives "450000". A non-empty code must have at least two characters.
                    param.put("provinceCode", sortModelBean.getCode().substring(0, 2) + "0000");
                }
                param.put("cityName", sortModelBean.getLabel()); // 城市名字
                param.put("cityCode", sortModelBean.getCode()); // 城市code
                param.put("time", "" + System.currentTimeMillis()); // 时间戳
                pBundle.putString("webSite", ApacheHttpUtil.generateUrl(AppConfig.behalfPromoterUrl, param));
                pIntent.putExtras(pBundle);
                startActivity(pIntent);
                break;
            case R.id.shadow_twitter:
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                // Uses the same URL scheme as the promoter card but with type 1, the app version
                // and a fixed bundle id, sent to AppConfig.behalfTwitterUrl.
                Intent pIntent1 = new Intent(context, PromoterWebViewActivity.class);
                Bundle pBundle1 = new Bundle();
                pBundle1.putString("title", "助学大使");
                HashMap<String, String> param1 = new HashMap<>();
                param1.put("type", "1");
                param1.put("promoterId", userInfo.getUserId());
                if (sortModelBean.getCode() != null && !sortModelBean.getCode().isEmpty()) {
                    param1.put("provinceCode", sortModelBean.getCode().substring(0, 2) + "0000");
                }
                param1.put("cityCode", sortModelBean.getCode());
                param1.put("cityName", sortModelBean.getLabel()); // 城市名字
                param1.put("time", "" + System.currentTimeMillis());
                param1.put("version", AppUtil.getAppVersion());
                param1.put("appBundleId", "com.example.student");
                pBundle1.putString("webSite", ApacheHttpUtil.generateUrl(AppConfig.behalfTwitterUrl, param1));
                pIntent1.putExtras(pBundle1);
                startActivity(pIntent1);
                break;
            case R.id.shadow_helper_student:
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                // Type 2 with the app version, sent to AppConfig.behalfTraineeUrl.
                Intent pIntent2 = new Intent(context, PromoterWebViewActivity.class);
                Bundle pBundle2 = new Bundle();
                pBundle2.putString("title", "助学员");
                HashMap<String, String> param2 = new HashMap<>();
                param2.put("type", "2");
                param2.put("promoterId", userInfo.getUserId());
                if (sortModelBean.getCode() != null && !sortModelBean.getCode().isEmpty()) {
                    param2.put("provinceCode", sortModelBean.getCode().substring(0, 2) + "0000");
                }
                param2.put("cityName", sortModelBean.getLabel()); // 城市名字
                param2.put("cityCode", sortModelBean.getCode()); // 城市code
                param2.put("version", AppUtil.getAppVersion());
                param2.put("time", "" + System.currentTimeMillis()); // 时间戳
                pBundle2.putString("webSite", ApacheHttpUtil.generateUrl(AppConfig.behalfTraineeUrl, param2));
                pIntent2.putExtras(pBundle2);
                startActivity(pIntent2);
                break;
            case R.id.ll_mine_electronic:
                // 电子文档
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                // Every path shows the service-agreement dialog first, and only its second button
                // continues. The 5G page also needs StuInfoBean and opens the Flutter document
                // route. The 4G page checks jpSid and then opens EFileActivity. Any other platform
                // goes straight to the Flutter route.
                if (JumpUtils.isTo5GPage()) {
                    //5G
                    if (AppPreferences.getStuInfo() == null) {
                        //学员资格认证
                        FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.STUDENT_AUTH);
                    } else {
                        //服务协议
                        DialogUtils.showBusiPrivacyDialog(getContext(), new UserAgreementDialog.AgreementListener() {
                            @Override
                            public void onOneClick(View view) {

                            }

                            @Override
                            public void onTWoClick(View view) {
                                FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.ELC_DOCUMENT);
                            }
                        });
                    }
                } else if (JumpUtils.isTo4GPage()) {
                    //4G
                    //服务协议
                    DialogUtils.showBusiPrivacyDialog(getContext(), new UserAgreementDialog.AgreementListener() {
                        @Override
                        public void onOneClick(View view) {

                        }

                        @Override
                        public void onTWoClick(View view) {
                            // StudentBean is read when the agree button is pressed, and a blank
                            // jpSid stops with an alert.
                            StudentBean student = AppPreferences.getStudentInfo(getContext());
                            if (student != null && AppUtils.isBlank(student.getJpSid())) {
                                DialogUtils.showAlertDialog(getContext(), "请驾校为你注册学员信息");
                                return;
                            }
                            Intent intent1 = new Intent(getContext(), EFileActivity.class);

                            startActivity(intent1);
                        }
                    });
                } else {

                    //服务协议
                    DialogUtils.showBusiPrivacyDialog(getContext(), new UserAgreementDialog.AgreementListener() {
                        @Override
                        public void onOneClick(View view) {

                        }

                        @Override
                        public void onTWoClick(View view) {
                            FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.ELC_DOCUMENT);
                        }
                    });
                }
                break;
            case R.id.iv_my_fragment_setting:
                //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.cl_mine_info_card:
                // Both info cards route the same way; which one is visible depends on whether a
                // student record is cached.
                gotoLoginOrPersonal();
                break;
            case R.id.cl_mine_info_auth_card:
                gotoLoginOrPersonal();
                break;
            case R.id.iv_promoter_share:
                // 获取自己的个人分享
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                getShareContent();
                break;
            case R.id.iv_school_share:
                //驾校分享
                getSchoolPicture();
                break;
            case R.id.title_scan_qr_code:
                requestPermission();
                break;
            case R.id.shadow_driving_school:
                //绑定驾校
                BindingDrivingSchoolActivity.newInstance(getContext(), false);
                break;
            case R.id.shadow_driving_coach:
                //绑定教练
                BindingDrivingCoachActivity.newInstance(getContext());
                break;
            case R.id.ll_mine_robot_auth:
                //机器人教练认证
                if (!LoginUtils.isUserLogin(getContext())) {
                    return;
                }
                // The robot confirmation route opens only after the agreement dialog's second
                // button.
                DialogUtils.showBusiPrivacyDialog(getContext(), new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onOneClick(View view) {

                    }

                    @Override
                    public void onTWoClick(View view) {
                        FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.STUDENT_ROBOT_CONFIRM);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Reruns the role, stats, order and message requests when the tab is shown again, since
     * switching tabs by hide and show does not trigger onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getTwitterData();
        }
    }

    /**
     * Refreshes from the cache first and then from the network. updateStudentInfo and setLogin
     * redraw from preferences, updateRobotUI resets the auth row, and the three fetches update the
     * roles, the header and the bound school. getUserInfoHead calls setLogin again when its answer
     * arrives.
     */
    @Override
    public void onResume() {
        updateStudentInfo();
        setLogin();
        updateRobotUI();
        getTwitterData();
        getUserInfoHead();
        getBindSchool();
        super.onResume();
    }

    /**
     * Runs QrCodeParse.handleLlpxPayOrder on every visibility change, whether visible is true or
     * false.
     */
    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        QrCodeParse.handleLlpxPayOrder(context);
    }

    /**
     * Handles four results. Camera and gallery put a new avatar bitmap on screen and save it. The
     * scanner passes its text to QrCodeParse. Request 100 hands a face image to QrCodeParse for
     * signing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (file != null && file.exists()) {

                BitmapFactory.Options option = new BitmapFactory.Options();
                // inSampleSize 2 halves both width and height, so a 4000 by 3000 photo decodes at
                // 2000 by 1500, a quarter of the pixels.
                option.inSampleSize = 2; //若原图是2M；则压缩后大小约等于0.5M
                photo = BitmapFactory.decodeFile(file.getPath(), option);
                circleMyHead.setImageBitmap(photo);
                String fileName = AppPreferences.getBackgroundName(getActivity());
                // The file name is generated once. The first save clears saveDir, creates it and
                // stores a name of studentBackPic plus the current milliseconds; later saves reuse
                // the stored name.
                if (fileName == null) {
                    fileName = String.format("studentBackPic%s.jpg", System.currentTimeMillis());
                    FileUtils2.clearDirectory(new File(saveDir));
                    File dir = new File(saveDir + "/");
                    //判断文件夹是否存在,如果不存在就创建，否则不创建
                    if (!dir.exists()) {
                        //通过file的mkdirs()方法创建目录中包含却不存在的文件夹
                        dir.mkdirs();
                    }
                    AppPreferences.saveBackgroundName(getActivity(), fileName);
                }
                BitmapUtils2.saveBitmapToDir(photo, saveDir, fileName);
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                try {
                    // Gallery images are loaded at full size, unlike the camera branch, and any
                    // failure while loading or saving is caught and logged.
                    photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    if (photo != null) {
                        circleMyHead.setImageBitmap(photo);
                        String fileName = AppPreferences.getBackgroundName(getActivity());
                        if (fileName == null) {
                            fileName = String.format("studentBackPic%s.jpg", System.currentTimeMillis());
                            FileUtils2.clearDirectory(new File(saveDir));
                            File dir = new File(saveDir + "/");
                            //判断文件夹是否存在,如果不存在就创建，否则不创建
                            if (!dir.exists()) {
                                //通过file的mkdirs()方法创建目录中包含却不存在的文件夹
                                dir.mkdirs();
                            }
                            AppPreferences.saveBackgroundName(getActivity(), fileName);
                        }
                        BitmapUtils2.saveBitmapToDir(photo, saveDir, fileName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_SCAN && data != null) {
            // The scan result is parsed whatever the result code, as long as data is present.
            String content = data.getStringExtra("SCAN_RESULT");
            QrCodeParse.parse(this, context, content);
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The face result carries an image path under "face". It is converted to Base64 and
            // stored on QrCodeParse's static fields, with obsKey cleared, before signImg is
            // called.
            String imagePath = data.getExtras().getString("face");
            if (imagePath != null) {
                String base64 = AppUtils.fileToBase64(imagePath);
                QrCodeParse.base64 = base64;
                QrCodeParse.obsKey = "";
                QrCodeParse.signImg();
            }
        }
    }


    /**
     * Called by MainActivity as its DataChangeListener. It redraws the header from the cache and
     * then tries the ambassador guide, which needs isTwitter from an earlier role query.
     */
    @Override
    public void setDataChangeListener() {
        //5G
        setLogin();

        // 显示助学大使引导弹窗
        showZxdsHelp();

    }

    /**
     * Handles MsgExtraEvent on the main thread. A personal-info refresh redraws the student card
     * and header from the cache, and a login refresh refetches the head image and role data.
     * updateRobotUI runs after every event, whatever its result code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgExtraEvent event) {
        //相关数据更新
        if (event.getResult() == MsgExtraEvent.REFRESH_UI) {


        } else if (event.getResult() == MsgExtraEvent.REFRESH_UI_PERSONAL_INFO) {
            // 更新资料
            updateStudentInfo();
            setLogin();
        } else if (event.getResult() == MsgExtraEvent.REFRESH_UI_USER_LOGIN) {
            // 登录信息更新
            getUserInfoHead();
            getTwitterData();
        }
        updateRobotUI();
    }

    /**
     * Runs when the bound school is cleared. It resets the school label from preferences and asks
     * the server again, which overwrites the label only if a school is still bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearSchoolEvent clearSchoolEvent) {
        updateBindDrivingSchoolInfo();
        getBindSchool();
    }

    // 更新绑定驾校
    private void updateBindDrivingSchoolInfo() {
        // The school card label shows the selected school name or a prompt to bind. An
        // authenticated user never sees the card; otherwise the cached city's promoterEntrance
        // must equal 1 to show it.
        SortDrivingSchoolBean sortDrivingSchoolBean = AppPreferences.getSelectedDrivingSchool();
        if (sortDrivingSchoolBean != null && !AppUtils.isBlank(sortDrivingSchoolBean.getSchoolName())) {
            tvDrivingSchoolName.setText(sortDrivingSchoolBean.getSchoolName());
        } else {
            tvDrivingSchoolName.setText("去绑定驾校");
        }
        if (LoginUtils.getUserIsAuth(getContext())) {
            // 已认证  不显示
            shadowDrivingSchool.setVisibility(View.GONE);
        } else {
            // 未认证 看城市参数
            // 看城市是否展示绑定驾校
            SortModelBean sortModelBean = AppPreferences.getCachedCity(getContext());
            // 1 展示
            if (sortModelBean.getPromoterEntrance() == 1) {
                shadowDrivingSchool.setVisibility(View.VISIBLE);
            } else {
                shadowDrivingSchool.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unregisters from EventBus to match the registration at the end of initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
