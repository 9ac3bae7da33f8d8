/*
 * Shows a student's driving-school registration and lets them fill in, submit or withdraw it. On
 * start it binds the views and pre-fills the phone from the cached account. It then makes two
 * asynchronous presenter requests: one for the dictionary of selectable options for the cached
 * city, one for the latest audit record. Their results arrive in returnBaseInfo and
 * returnSignVerified in either order, and the isRegisterInfoSuccess flag lets the later callback
 * re-apply the record over default selections. Popup choices, picked school, camera or gallery
 * photos (head photos pass through a crop step) and ID-card results all write the same selection
 * and Base64 fields that applyAudit validates and submits. mChoicePhotoType must be set before a
 * photo source is chosen, because onActivityResult routes the image by it.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.dialog.MessageDialog;
import app.empty.CommonListPopup;
import app.empty.PhotoSourcePopup;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils2;
import app.util.FileUtils2;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.contract.RegisteredStudentContract;
import com.qx.student.activity.model.RegisteredStudentModel;
import com.qx.student.base.mvp.BaseMvpActivity;
import com.qx.student.bean.AuditStatusBean;
import com.qx.student.bean.CardResult;
import com.qx.student.bean.CommonInfoBean;
import com.qx.student.bean.SchoolInfoBean;
import com.qx.student.bean.StudentBaseInfoBean;
import com.qx.student.bean.SubmitAuditParams;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.KeyboardUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.CommonListItem;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import studentregistration.RegisteredStudentPresenter;

import java.io.File;
import java.util.List;

/**
 * @des 我的学籍注册-已注册
 */
public class RegisteredStudentStatusActivity
        extends BaseMvpActivity<RegisteredStudentPresenter, RegisteredStudentModel>
        implements View.OnClickListener, CommonListItem.OnCustomClickListener, RegisteredStudentContract.View {
    /**
     * Request code for the driving-school picker started from onCustomClick; its result carries a
     * bundle holding the chosen SchoolInfoBean. Its value is 6, distinct from the three photo
     * request codes below.
     */
    private static final int RESULT_SCHOOL_CODE = 0x06;
    /**
     * The TYPE_ values are the keys passed to the presenter's lookups (findCommonInfoByCode,
     * findCommonInfoByDesc, getCurrentTypeList) and switched on in setCommonTypeData, so each must
     * stay distinct.
     */
    public static final int TYPE_APPLY = 601;   //申领类型
    public static final int TYPE_CAR = 602;     //车型
    public static final int TYPE_NATIONALITY = 603; //国籍
    public static final int TYPE_SEX = 604;     //性别
    public static final int TYPE_ID = 605;      //证件类型
    
    /**
     * onActivityResult dispatches on these request codes: 0 for a gallery pick, 1 for a camera
     * capture, 2 for the crop result of a head photo.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    
    private ImageView mUnPassedIv;          //审核未通过提示
    private TextView mUnPassedTv;           //审核未通过提示内容
    private LinearLayout mUnPassedLl;       //审核未通过布局
    private TitleBar mTitleBar;             //标题栏
    private CommonListItem mStatusCl;       //审核状态
    private CommonListItem mSchoolCl;       //当前培训驾校
    private CommonListItem mCardTypeCl;     //证件类型
    private CommonListItem mCardNumberCl;   //证书号
    private CommonListItem mNationalityCl;  //国籍
    private CommonListItem mNameCl;         //姓名
    private CommonListItem mSexCl;          //性别
    private CommonListItem mPhoneCl;        //手机号码
    private CommonListItem mAddressCl;      //证件地址
    private CommonListItem mLicenceTypeCl;  //申领类型
    private CommonListItem mCarTypeCl;      //车型
    private Button mCancelBtn;              //撤销
    private Button mApplyBtn;               //提交
    private TextView mHeadPhotoTv;          //头像照片标题
    private TextView mCardPhotoTv;          //证件照标题
    private ImageView mHeadPhotoIv;         //头像照片展示
    private ImageView mCardPhotoIv;         //证件照展示
    private RelativeLayout mCardImageRl;    //证件照布局
    private RelativeLayout mHeadPhotoRl;    //头像布局
    
    /**
     * Set only by returnSignVerified when a non-null record arrives; stays null until then, and
     * refreshRegisterInfo does nothing while it is null.
     */
    private AuditStatusBean mAuditStatusBean;   //最新审核数据
    /**
     * Each selection holds either the first item of its base-info list, a value matched from the
     * audit record's code, or the user's popup choice. applyAudit sends the .code of each and
     * rejects the form while any is null.
     */
    private CommonInfoBean mCurrentCarType;     //当前选择的车型
    private CommonInfoBean mCurrentNationalityType; //当前选择的国籍类型
    private CommonInfoBean mCurrentSexType;         //当前选择的性别类型
    private CommonInfoBean mCurrentIdType;          //当前选择的证件类型
    private CommonInfoBean mCurrentApplyType;       //当前选择的申领类型
    /**
     * Status code from the audit record. 1 opens the success screen and blocks submission. 0 shows
     * only the cancel button. 2, 3 and -1 show only the apply button. 2 also shows the remark, and
     * 3 and -1 hide the status row. It is 0 until a record arrives.
     */
    private int mStatus;                            //状态
    
    private PhotoSourcePopup mPhotoPop;
    private StudentBaseInfoBean mBaseInfo;              //基础信息
    /**
     * Selects the photo slot the next camera or gallery result fills: 1 is the head photo, which
     * goes through the crop step; 2 is the card photo, which is used directly. Any other value
     * makes openCamera return without acting.
     */
    private int mChoicePhotoType = 2;
    private Bitmap mHeadPhoto, mCardPhoto;
    /**
     * Base64 strings sent as photo and idphoto. They are filled either from the server record or
     * from a picked and compressed bitmap, whichever was set last.
     */
    private String mHeadPhotoBase64, mCardPhotoBase64;
    /**
     * Becomes true once refreshRegisterInfo runs with a record. returnBaseInfo reads it to decide
     * whether to keep server values and whether to re-apply the record after setting defaults.
     */
    private boolean isRegisterInfoSuccess;  //获取注册信息成功
    /**
     * An empty code means no school is chosen, and applyAudit stops with a toast in that case.
     */
    private String mSchoolCode = "";
    private String mSchoolName = "";
    /**
     * The camera output file. openCamera recreates it, and the camera branch of onActivityResult
     * decodes it for the card slot.
     */
    private File file;
    private String saveDir;
    private CardResult mIdCardInfo;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_register_student_status;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Views must be bound before initData and the popup use them, and before either request's
        // callback can touch them. The two requests are independent, so their callbacks may arrive
        // in either order.
        initFindViewById();
        initData();
        initPopWindow();
        requestBaseInfo();
        requestData();
    }

    /**
     * 初始化控件
     */
    private void initFindViewById() {
        mUnPassedLl = findViewById(R.id.register_student_unpassed_ll);
        mUnPassedIv = findViewById(R.id.register_student_unpassed_iv);
        mUnPassedTv = findViewById(R.id.register_student_unpassed_tv);
        mTitleBar = findViewById(R.id.exam_common_page_titlebar);
        mStatusCl = findViewById(R.id.cl_audit_status);
        mSchoolCl = findViewById(R.id.cl_driving_school);
        mCardTypeCl = findViewById(R.id.cl_card_type);
        mCardImageRl = findViewById(R.id.register_student_card_image_layout);
        mCardNumberCl = findViewById(R.id.cl_certificate_number);
        mNationalityCl = findViewById(R.id.cl_student_nationality);
        mNameCl = findViewById(R.id.cl_student_name);
        mSexCl = findViewById(R.id.cl_student_sex);
        mPhoneCl = findViewById(R.id.cl_student_phone);
        mAddressCl = findViewById(R.id.cl_student_address);
        mHeadPhotoRl = findViewById(R.id.register_student_photo_layout);
        mLicenceTypeCl = findViewById(R.id.cl_licence_type);
        mCarTypeCl = findViewById(R.id.cl_car_type);
        mCancelBtn = findViewById(R.id.register_student_cancel_apply_btn);
        mApplyBtn = findViewById(R.id.register_student_apply_btn);

        // Both photo layouts include the same sub-layout, so identical ids are looked up inside
        // each parent to get separate title and image views.
        mHeadPhotoTv = mHeadPhotoRl.findViewById(R.id.common_left_tv);
        mCardPhotoTv = mCardImageRl.findViewById(R.id.common_left_tv);
        mHeadPhotoIv = mHeadPhotoRl.findViewById(R.id.register_student_card_iv);
        mCardPhotoIv = mCardImageRl.findViewById(R.id.register_student_card_iv);

        // Plain views go to onClick, while CommonListItem rows report through onCustomClick.
        mUnPassedIv.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);

        mSchoolCl.setOnCommonItemClick(this);
        mCardTypeCl.setOnCommonItemClick(this);
        mCardImageRl.setOnClickListener(this);
        mNationalityCl.setOnCommonItemClick(this);
        mSexCl.setOnCommonItemClick(this);
        mHeadPhotoRl.setOnClickListener(this);
        mLicenceTypeCl.setOnCommonItemClick(this);
        mCarTypeCl.setOnCommonItemClick(this);

        mHeadPhotoTv.setText("头像照片");
        mCardPhotoTv.setText("证件照");
        mCardNumberCl.getInputEt().setHint("请输入证件号");
        mNameCl.getInputEt().setHint("请输入姓名");
        mPhoneCl.getInputEt().setHint("请输入手机号");
        mAddressCl.getInputEt().setHint("请输入地址");
        mCardNumberCl.getInputEt().setHint("请输入证件号");
        // Tapping the licence-type row's label shows an explanatory toast and does not open the
        // picker.
        mLicenceTypeCl.setOnLeftViewClickListener(new CommonListItem.OnLeftClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                ToastUtils.showShort("如你没有任何驾照，请选择初领，如你已经有驾照，请填写增领");
            }
        });
    }
    
    /**
     * 初始化数据
     */
    private void initData() {

        // Directory for camera captures and crop output. openCamera builds file paths under it,
        // the presenter's crop intent receives it, and the crop result is read back from it.
        saveDir = getExternalCacheDir() + File.separator + "/qx/student_image";
        mTitleBar.bindActivity(this);
        mTitleBar.setTitleName("学籍注册");

        // The phone is pre-filled only when the cached account is non-blank. refreshRegisterInfo
        // later replaces it if the record carries a phone.
        StudentBean bean = AppPreferences.getStudentInfo(this);
        if (bean != null) {
            if (AppUtils.isNotBlank(bean.getUserAccout())) {
                refreshRightInput(mPhoneCl, bean.getUserAccout());
            }
        }
    }

    /**
     * 初始化PopWindow
     */
    private void initPopWindow() {
        // Both photo sources first pass through requestPermission and open the camera or gallery
        // only in the granted callback.
        mPhotoPop = new PhotoSourcePopup(this);
        mPhotoPop.setListener(new PhotoSourcePopup.PhotoSourceListener() {
            @Override
            public void onSelectCamera() {
                requestPermission(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        openCamera();
                    }
                });
            }

            @Override
            public void onSelectPhotos() {
                requestPermission(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        openPhoto();
                    }
                });
            }
        });
    }

    /**
     * 申请注册
     */
    private void applyAudit() {
        // An approved registration (status 1) ignores the submit tap with no message.
        if (mStatus == 1) {
            return;
        }
        // A non-blank JpSid on the stored student info means the user already is a formal student,
        // so a notice dialog is shown and nothing is submitted.
        StudentBean studentInfo = LoginUtils.getStudentInfo(this, false);
        if (studentInfo != null && AppUtils.isNotBlank(studentInfo.getJpSid())) {
            showWranDialog("恭喜你，你已是正式学员");
            return;
        }
        // Fields are checked in on-screen order. The first missing or invalid one shows its toast
        // and returns, so the presenter is only called with a fully populated params object.
        SubmitAuditParams params = new SubmitAuditParams();

        if (AppUtils.isBlank(mSchoolCode)) {
            ToastUtils.showShort("请选择培训驾校");
            return;
        }
        params.schoolcode = mSchoolCode;

        if (mCurrentIdType == null) {
            ToastUtils.showShort("请选择证件类型");
            return;
        }
        params.idtype = mCurrentIdType.code;

        if (AppUtils.isBlank(mCardPhotoBase64)) {
            ToastUtils.showShort("请上传证件照片");
            return;
        }
        params.idphoto = mCardPhotoBase64;

        String cardNum = mCardNumberCl.getInputText();
        if (AppUtils.isBlank(cardNum)) {
            ToastUtils.showShort("请输入证件号");
            return;
        }
        params.idcard = cardNum;

        if (mCurrentNationalityType == null) {
            ToastUtils.showShort("请选择国籍");
            return;
        }
        params.nationality = mCurrentNationalityType.code;

        String studentName = mNameCl.getInputText();
        if (AppUtils.isBlank(studentName)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        params.studentname = studentName;

        if (mCurrentSexType == null) {
            ToastUtils.showShort("请选择性别");
            return;
        }
        params.sex = mCurrentSexType.code;

        String phone = mPhoneCl.getInputText();
        if (AppUtils.isBlank(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        // The blank check and the format check are separate so the user sees a distinct message
        // for a missing phone and a malformed one.
        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        params.phone = phone;
        String address = mAddressCl.getInputText();
        if (AppUtils.isBlank(address)) {
            ToastUtils.showShort("请输入地址");
            return;
        }
        params.address = address;

        if (AppUtils.isBlank(mHeadPhotoBase64)) {
            ToastUtils.showShort("请上传头像照片");
            return;
        }
        params.photo = mHeadPhotoBase64;

        if (mCurrentApplyType == null) {
            ToastUtils.showShort("请选择驾照申领类型");
            return;
        }
        params.studenttype = mCurrentApplyType.code;

        if (mCurrentCarType == null) {
            ToastUtils.showShort("请选择培训车型");
            return;
        }
        params.drivecartype = mCurrentCarType.code;
        // createTime is the current epoch milliseconds written as a decimal string. sid and
        // cityCode come from the same preferences the requests use.
        params.createTime = "" + System.currentTimeMillis();
        params.sid = AppPreferences.getSid(this);
        params.cityCode = AppPreferences.getCachedCity(this).getCode();
        
        // The loading dialog opened here is closed through the view contract's stopLoading or
        // refreshData.
        reqDialogShow();
        mPresenter.submitAudit(params);
    }

    /**
     * 撤销注册
     */
    private void cancelAudit() {
        // The withdrawal is keyed by whatever ID number is currently in the input field, passed
        // with the fixed second argument 3.
        reqDialogShow();
        String idcard = mCardNumberCl.getInputText();
        mPresenter.cancelAudit(idcard, 3);
    }
    
    /**
     * 请求基本信息
     */
    private void requestBaseInfo() {
        // Base info is fetched for the cached city's code, and the answer comes back through
        // returnBaseInfo.
        SortModelBean bean = AppPreferences.getCachedCity(this);
        mPresenter.getBaseInfo(bean.getCode());
    }
    
    /**
     * 请求数据
     */
    private void requestData() {
        // The status query uses the stored sid and city code with an empty first argument. It
        // shows the loading dialog, and the answer arrives in returnSignVerified.
        String sid = AppPreferences.getSid(this);
        SortModelBean bean = AppPreferences.getCachedCity(this);
        reqDialogShow();
        mPresenter.getSignVerified("", sid, bean.getCode());
    }

    /**
     * The pre-check looks at CAMERA and READ_EXTERNAL_STORAGE. If both are granted, it goes
     * straight to the AndPermission request for CAMERA and WRITE_EXTERNAL_STORAGE. Otherwise it
     * first shows an explanation dialog and requests only after the user agrees. In both paths the
     * caller's action runs only on grant, and a null action is tolerated.
     */
    private void requestPermission(Action<List<String>> granted) {
        context = this;
        /**相机与存储读取权限都已授予时直接申请，否则先弹出说明框*/
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // Even with permissions already held, the request still goes through AndPermission, so
            // the granted and denied handling is the same in both branches.
            AndPermission.with(this)
                    .runtime()
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (granted != null) {
                                granted.onAction(data);
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // On API 23 and above, camera is checked before storage, so at most
                            // one settings-redirect dialog appears, naming the first missing
                            // permission. Older versions show a single toast instead.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                    jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                } else if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                    jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                }
                            } else {
                                ToastUtils.showShort("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                            }
                        }
                    })
                    .start();
        } else {
            // Only the confirm button starts the request. Tapping the refuse button does nothing
            // further, so the camera or gallery never opens on that tap.
            DialogUtils.showAlertDialogWithBtn(context, "APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；",
                    "拒绝访问", "允许访问",
                    new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View sureView) {
                            AndPermission.with(RegisteredStudentStatusActivity.this)
                                    .runtime()
                                    .permission(
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            if (granted != null) {
                                                granted.onAction(data);
                                            }
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                                    jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                                } else if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                                    jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                                }
                                            } else {
                                                ToastUtils.showShort("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                            }
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onCancelClick(View cancelView) {

                        }
                    });
        }
    }

    /**
     * 刷新UI基本信息
     */
    private void refreshBaseInfo() {
        // Pushes every current selection to its row. Each refresh helper returns early on a null
        // selection, leaving that row's previous text.
        refreshLicenceType();
        refreshCardType();
        refreshNationality();
        refreshSexView();
        refreshCarView();
    }
    
    /**
     * 获取到已注册的信息
     */
    private void refreshRegisterInfo() {
        // With no record, the method does nothing and isRegisterInfoSuccess stays false, so
        // returnBaseInfo keeps its defaults.
        if (mAuditStatusBean == null) {
            return;
        }
        isRegisterInfoSuccess = true;
        // refreshStatusData runs first so the buttons and status row match mStatus before the
        // fields are filled. For status 1 it starts the success screen and finishes this activity.
        refreshStatusData();
        
        //驾校名称
        if (AppUtils.isNotBlank(mAuditStatusBean.getSchoolname())) {
            mSchoolName = mAuditStatusBean.getSchoolname();
            mSchoolCode = mAuditStatusBean.getSchoolcode();
            refreshSchoolInfo();
        }
        
        //证件类型
        String idtype = mAuditStatusBean.getIdtype();
        // The record holds codes that are resolved against the presenter's dictionary. When a
        // lookup yields null, the previous selection is kept. Once base info arrives,
        // returnBaseInfo calls this method again and the lookup is retried.
        CommonInfoBean cardBean = mPresenter.findCommonInfoByCode(TYPE_ID, idtype);
        if (cardBean != null) {
            mCurrentIdType = cardBean;
            refreshCardType();
        }
        
        //证件照
        refreshCardPhoto(mAuditStatusBean.getIdphoto());
        
        //证件号码
        refreshRightInput(mCardNumberCl, mAuditStatusBean.getIdnum());
        
        //国籍
        String nationalCode = mAuditStatusBean.getNationality();
        CommonInfoBean nationalityBean = mPresenter.findCommonInfoByCode(TYPE_NATIONALITY, nationalCode);
        if (nationalityBean != null) {
            mCurrentNationalityType = nationalityBean;
            refreshNationality();
        }

        //姓名
        refreshRightInput(mNameCl, mAuditStatusBean.getStudentname());

        //性别
        String sex = mAuditStatusBean.getSex() + "";
        refreshSexInfo(sex, true);

        //手机号
        refreshRightInput(mPhoneCl, mAuditStatusBean.getPhone());

        //地址
        refreshRightInput(mAddressCl, mAuditStatusBean.getAddress());

        //头像
        refreshHeadPhoto(mAuditStatusBean.getPhoto());

        //申领类型
        String applyCode = mAuditStatusBean.getStudenttype() + "";
        CommonInfoBean applyBean = mPresenter.findCommonInfoByCode(TYPE_APPLY, applyCode);
        if (applyBean != null) {
            mCurrentApplyType = applyBean;
            refreshLicenceType();
        }

        //车型
        String carTypeCode = mAuditStatusBean.getDrivecartype() + "";
        CommonInfoBean carBean = mPresenter.findCommonInfoByCode(TYPE_CAR, carTypeCode);
        if (carBean != null) {
            mCurrentCarType = carBean;
            refreshCarView();
        }

        //是否可编辑
        setEnableModify(mAuditStatusBean.isEnableModify());

        //显示审核内容
        if (AppUtils.isNotBlank(mAuditStatusBean.getRemark())) {
            mUnPassedTv.setText(mAuditStatusBean.getRemark());
            mUnPassedLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only non-blank text is written, so an empty server value never clears text already in the
     * field, such as the phone pre-filled from the cached account.
     */
    private void refreshRightInput(CommonListItem item, String rightText) {
        if (AppUtils.isNotBlank(rightText)) {
            item.getInputEt().setText(rightText);
        }
    }
    
    /**
     * 刷新状态
     */
    private void refreshStatusData() {
        // An approved record is handed to the success screen, and this screen closes.
        if (mStatus == 1) {
            RegisteredStudentSuccessActivity.start(this, mAuditStatusBean);
            finish();
            return;
        }
        if (mStatus == 0) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mApplyBtn.setVisibility(View.GONE);
        } else if (mStatus == 2 || mStatus == 3 || mStatus == -1) {
            mApplyBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setVisibility(View.GONE);
        }
        // Statuses 3 and -1 hide the status row; every other status shows the record's status text
        // in it.
        if (mStatus == 3 || mStatus == -1) {
            mStatusCl.setVisibility(View.GONE);
        } else {
            mStatusCl.setVisibility(View.VISIBLE);
            mStatusCl.setRightText(mAuditStatusBean.getStatusText());
        }
        //如果有备注
        if (mStatus == 2) {
            if (AppUtils.isNotBlank(mAuditStatusBean.getRemark())) {
                mUnPassedLl.setVisibility(View.VISIBLE);
                mUnPassedTv.setText(mAuditStatusBean.getRemark());
            }
        } else {
            mUnPassedLl.setVisibility(View.GONE);
        }
    }
    
    /**
     * 刷新类型
     */
    private void refreshLicenceType() {
        if (mCurrentApplyType == null) {
            return;
        }
        mLicenceTypeCl.setRightText(mCurrentApplyType.codedesc);
    }
    
    /**
     * 刷新证件类型
     */
    private void refreshCardType() {
        if (mCurrentIdType == null) {
            return;
        }
        mCardTypeCl.setRightText(mCurrentIdType.codedesc);
    }
    
    /**
     * 刷新国籍
     */
    private void refreshNationality() {
        if (mCurrentNationalityType == null) {
            return;
        }
        mNationalityCl.setRightText(mCurrentNationalityType.codedesc);
    }
    
    /**
     * 刷新性别
     */
    private void refreshSexInfo(String sex, boolean isCode) {
        // isCode picks the lookup: by code for server records, by description for text read from
        // an ID card. Blank input changes nothing. A failed lookup keeps the previous selection
        // but still refreshes the row.
        if (AppUtils.isBlank(sex)) {
            return;
        }
        //拿到性别
        CommonInfoBean sexBean;
        if (isCode) {
            sexBean = mPresenter.findCommonInfoByCode(TYPE_SEX, sex);
        } else {
            sexBean = mPresenter.findCommonInfoByDesc(TYPE_SEX, sex);
        }
        //刷新UI
        if (sexBean != null) {
            mCurrentSexType = sexBean;
        }
        refreshSexView();
    }
    
    /**
     * 刷新性别UI
     */
    private void refreshSexView() {
        if (mCurrentSexType == null) {
            return;
        }
        mSexCl.setRightText(mCurrentSexType.codedesc);
    }
    
    /**
     * 刷新车型
     */
    private void refreshCarView() {
        if (mCurrentCarType == null) {
            return;
        }
        mCarTypeCl.setRightText(mCurrentCarType.codedesc);
    }
    
    /**
     * 刷新驾校名称
     */
    private void refreshSchoolInfo() {
        if (AppUtils.isNotBlank(mSchoolName)) {
            mSchoolCl.setRightText(mSchoolName);
        }
    }

    /**
     * 刷新证书号
     */
    private void refreshCardNum(String number) {
        // Like refreshRightInput, this and the next two helpers ignore blank values, so a partial
        // ID-card result leaves the other fields untouched.
        if (AppUtils.isNotBlank(number)) {
            mCardNumberCl.getInputEt().setText(number);
        }
    }

    /**
     * 刷新地址
     */
    private void refreshAddressText(String address) {
        if (AppUtils.isNotBlank(address)) {
            mAddressCl.getInputEt().setText(address);
        }
    }

    private void refreshNameText(String name) {
        if (AppUtils.isNotBlank(name)) {
            mNameCl.getInputEt().setText(name);
        }
    }

    /**
     * 刷新证件照
     */
    private void refreshCardPhoto(String photo) {
        // The Base64 string is kept so applyAudit can resend the stored photo without a new pick;
        // it is decoded only for display.
        if (AppUtils.isNotBlank(photo)) {
            mCardPhotoBase64 = photo;
            mCardPhotoIv.setImageBitmap(AppUtils.decodeBitmap(mCardPhotoBase64));
        }
    }

    /**
     * 刷新头像
     */
    private void refreshHeadPhoto(String photo) {
        if (AppUtils.isNotBlank(photo)) {
            mHeadPhotoBase64 = photo;
            mHeadPhotoIv.setImageBitmap(AppUtils.decodeBitmap(mHeadPhotoBase64));
        }
    }
    
    /**
     * 刷新身份证相关信息
     */
    private void refreshIdCardInfo(CardResult result) {
        // The field is overwritten even with null. A non-null result then fills the card photo,
        // number, sex (matched by description), name and address, and uses its face image as the
        // head photo when present.
        mIdCardInfo = result;
        if (mIdCardInfo == null) {
            return;
        }
        LogUtils.LOGD("sss", "得到的身份证信息：" + mIdCardInfo.toString());
        refreshCardPhoto(mIdCardInfo.getCardPhoto());
        refreshCardNum(mIdCardInfo.getCardno());
        refreshSexInfo(mIdCardInfo.getSex(), false);
        refreshNameText(mIdCardInfo.getName());
        refreshAddressText(mIdCardInfo.getAddress());
        if (mIdCardInfo.getFace() != null) {
            refreshHeadPhoto(mIdCardInfo.getFace().getImage());
        }
    }

    /**
     * 设置可编辑
     */
    private void setEnableModify(boolean enable) {
        // Selection rows and photo layouts are made non-clickable, while the four text inputs are
        // disabled through their EditText views.
        mSchoolCl.setClickable(enable);
        mCardTypeCl.setClickable(enable);
        mCardImageRl.setClickable(enable);
        mCardNumberCl.getInputEt().setEnabled(enable);
        mNameCl.getInputEt().setEnabled(enable);
        mAddressCl.getInputEt().setEnabled(enable);
        mPhoneCl.getInputEt().setEnabled(enable);
        mNationalityCl.setClickable(enable);
        mSexCl.setClickable(enable);
        mHeadPhotoRl.setClickable(enable);
        mLicenceTypeCl.setClickable(enable);
        mCarTypeCl.setClickable(enable);
    }
    
    /**
     * Returns without a popup until base info has loaded or when the type's list is empty. The
     * keyboard is hidden first so the popup is not covered.
     */
    private void showCommonTypePop(final int type) {
        if (mBaseInfo == null) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        final List<CommonInfoBean> typeList = mPresenter.getCurrentTypeList(type);
        if (ListUtils.isEmpty(typeList)) {
            return;
        }
        CommonListPopup commonListPopup = new CommonListPopup(this, typeList);
        commonListPopup.show(mTitleBar);
        commonListPopup.setListener(new CommonListPopup.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                // The tapped position indexes the same list the popup was built from; null entries
                // are skipped.
                if (ListUtils.isEmpty(typeList)) {
                    return;
                }
                CommonInfoBean bean = typeList.get(position);
                if (bean == null) {
                    return;
                }
                setCommonTypeData(bean, type);
            }
        });
    }
    
    /**
     * Stores the chosen option in the selection field for its type and refreshes only that row. An
     * unrecognised type changes nothing.
     */
    private void setCommonTypeData(CommonInfoBean bean, int type) {
        switch (type) {
            case TYPE_APPLY:
                mCurrentApplyType = bean;
                refreshLicenceType();
                break;
            case TYPE_CAR:
                mCurrentCarType = bean;
                refreshCarView();
                break;
            case TYPE_NATIONALITY:
                mCurrentNationalityType = bean;
                refreshNationality();
                break;
            case TYPE_SEX:
                mCurrentSexType = bean;
                refreshSexView();
                break;
            case TYPE_ID:
                mCurrentIdType = bean;
                refreshCardType();
                break;
        }
    }
    
    private void openCamera() {
        // Requires mounted external storage. The slot picks a fixed file name, and an existing
        // file is deleted and recreated so the capture never mixes with an older image. A failure
        // to create it shows a toast and aborts.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (mChoicePhotoType == 1) {
                file = FileUtils2.createFile(saveDir, "studentHeader.jpg");
            } else if (mChoicePhotoType == 2) {
                file = FileUtils2.createFile(saveDir, "studentIdPic.jpg");
            } else {
                return;
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(getString(R.string.photo_creation_failed));
                return;
            }
            // The file's Uri is passed as EXTRA_OUTPUT, so the result is read from the file rather
            // than from the returned intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, 
                    FileUtils2.getUriForFile(this, file));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            ToastUtils.showShort(getString(R.string.sdcard_invalid_or_not_inserted));
        }
    }
    
    private void openPhoto() {
        try {
            // Opens a picker over external images. An exception while starting it is only printed,
            // so no picker appears and the slot is unchanged.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * An ID-card type routes to gotoOcrIdCard. Any other type opens the photo-source popup for the
     * card slot (2).
     */
    private void selectCardPhoto() {
        if (isIdCard()) {
            gotoOcrIdCard();
        } else {
            mChoicePhotoType = 2;
            mPhotoPop.show(mTitleBar);
        }
    }
    
    /**
     * A type counts as an ID card when its description contains "身份证". A null type or blank
     * description gives false.
     */
    private boolean isIdCard() {
        if (mCurrentIdType == null) {
            return false;
        }
        boolean isIdCard = false;
        if (AppUtils.isNotBlank(mCurrentIdType.codedesc)) {
            if  (mCurrentIdType.codedesc.contains("身份证")) {
                isIdCard = true;
            }
        }
        return isIdCard;
    }
    
    private void gotoOcrIdCard() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        });
    }
    
    /**
     * 弹出提示框
     */
    private void showWranDialog(String wranText) {

        // A single notice dialog whose two button listeners take no action.
        MessageDialog dialog = new MessageDialog(this,
                "提示", wranText, false,
                "取消", "知道了", false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View sureView) {
                
            }

            @Override
            public void onCancelClick(View cancelView) {
            }
        });
        dialog.show();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A head capture is handed to the presenter's crop intent using the same directory and
        // file name openCamera wrote. A card capture is decoded straight from the file, shown,
        // compressed with factor 3, and stored as Base64.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // 如果是直接从相机获取
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension: a 4000x3000 capture decodes to 2000x1500, a
            // quarter of the pixels.
            opts.inSampleSize = 2;
            if (mChoicePhotoType == 1) {
                startActivityForResult(mPresenter.getCutCameraIntent(saveDir, "studentHeader.jpg"), RESULT_REQUEST_CODE);
            } else if (mChoicePhotoType == 2) {
                if (file != null && file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
                    mCardPhoto = bitmap;
                    if (mCardPhoto != null) {
                        mCardPhotoIv.setImageBitmap(mCardPhoto);
                        Bitmap smallBitmap = BitmapUtils2.compressBitmap(mCardPhoto, 3);
                        mCardPhotoBase64 = AppUtils.encodeBitmap(smallBitmap);
                    }
                }
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            // 如果是从已有照片读取
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                try {
                    if (mChoicePhotoType == 1) {
                        startActivityForResult(mPresenter.getCutPhotoIntent(data.getData()), RESULT_REQUEST_CODE);
                    } else if (mChoicePhotoType == 2) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        mCardPhoto = bitmap;
                        if (mCardPhoto != null) {
                            mCardPhotoIv.setImageBitmap(mCardPhoto);
                            Bitmap smallBitmap = BitmapUtils2.compressBitmap(mCardPhoto, 3);
                            mCardPhotoBase64 = AppUtils.encodeBitmap(smallBitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("图片读取失败，请重新选择");
                }
            }
        } else if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            // The crop writes to saveDir under the presenter's file name. If that file is missing,
            // the method returns and the head photo and its Base64 are left unchanged.
            if (data != null) {
                try {
                    File file = new File(saveDir, mPresenter.getImageFileName());
                    if (!file.exists()) {
                        return;
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
                    mHeadPhoto = bitmap;
                    if (mHeadPhoto != null) {
                        mHeadPhotoIv.setImageBitmap(mHeadPhoto);
                        Bitmap smallBitmap = BitmapUtils2.compressBitmap(mHeadPhoto, 3);
                        mHeadPhotoBase64 = AppUtils.encodeBitmap(smallBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == RESULT_SCHOOL_CODE && resultCode == RESULT_OK) {
            // The picker returns a bundle under "KEY_SCHOOL_NAME" holding a parcelable under
            // "KEY_SCHOOL_INFO". A null school keeps the previous code and name, but the row is
            // still refreshed.
            Bundle bundle = data.getBundleExtra("KEY_SCHOOL_NAME");
            if (bundle != null) {
                SchoolInfoBean school = bundle.getParcelable("KEY_SCHOOL_INFO");
                if (school != null) {
                    mSchoolCode = school.schoolcode;
                    mSchoolName = school.schoolname;
                }
                refreshSchoolInfo();
            }
            
        }
     }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_student_cancel_apply_btn:
                // Submit and withdraw run only when FastClickUtil does not report a rapid repeat,
                // so repeated taps do not send duplicate requests.
                if (!FastClickUtil.isFastClick()) {
                    cancelAudit();
                }
                break;
            case R.id.register_student_apply_btn:
                if (!FastClickUtil.isFastClick()) {
                    applyAudit();
                }
                break;
            case R.id.register_student_card_image_layout:
                selectCardPhoto();
                break;
            case R.id.register_student_photo_layout:
                // The slot is set before the popup opens because onActivityResult routes the
                // picked image by it.
                mChoicePhotoType = 1;
                mPhotoPop.show(mTitleBar);
                break;
            case R.id.register_student_unpassed_iv:
                // The close icon only hides the remark banner; the record is unchanged.
                mUnPassedLl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCustomClick(View view) {
        // The five option rows open the shared list popup with their type, and the school row
        // starts the picker activity, whose answer returns under RESULT_SCHOOL_CODE.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_card_type:
                showCommonTypePop(TYPE_ID);
                break;
            case R.id.cl_car_type:
                showCommonTypePop(TYPE_CAR);
                break;
            case R.id.cl_licence_type:
                showCommonTypePop(TYPE_APPLY);
                break;
            case R.id.cl_student_nationality:
                showCommonTypePop(TYPE_NATIONALITY);
                break;
            case R.id.cl_student_sex:
                showCommonTypePop(TYPE_SEX);
                break;
            case R.id.cl_driving_school:
                startActivityForResult(new Intent(this, SelectDrivingSchoolActivity.class), RESULT_SCHOOL_CODE);
                break;
        }
    }

    @Override
    public void stopLoading() {
        reqDialogDismiss();
    }

    @Override
    public void returnBaseInfo(StudentBaseInfoBean infoBean) {
        // A null result is stored, so later popups return early until a non-null base info
        // arrives.
        mBaseInfo = infoBean;
        if (mBaseInfo == null) {
            return;
        }
        // If a record has loaded and it forbids editing, its values are kept. Otherwise each
        // selection defaults to the first item of its list, skipping empty lists, and the rows are
        // refreshed.
        if (isRegisterInfoSuccess &&
                (mAuditStatusBean != null && !mAuditStatusBean.isEnableModify())) {

        } else {
            //拿到基本信息以后，默认选中第一项，申领类型，国籍，性别，证件类型，车型
            if (ListUtils.isNotEmpty(mBaseInfo.applyType)) {
                mCurrentApplyType = mBaseInfo.applyType.get(0);
            }
            if (ListUtils.isNotEmpty(mBaseInfo.carType)) {
                mCurrentCarType = mBaseInfo.carType.get(0);
            }
            if (ListUtils.isNotEmpty(mBaseInfo.IDType)) {
                mCurrentIdType = mBaseInfo.IDType.get(0);
            }
            if (ListUtils.isNotEmpty(mBaseInfo.nationality)) {
                mCurrentNationalityType = mBaseInfo.nationality.get(0);
            }
            if (ListUtils.isNotEmpty(mBaseInfo.sex)) {
                mCurrentSexType = mBaseInfo.sex.get(0);
            }
            refreshBaseInfo();
        }
        // Covers the order where the status answer came first. Example: the record arrives, its
        // code lookups fail, and the flag becomes true; then base info arrives, the defaults are
        // set, and this call re-resolves the record's codes so they replace the defaults. The call
        // is skipped for approved records.
        if (isRegisterInfoSuccess && mStatus != 1) {
            refreshRegisterInfo();
        }
    }

    @Override
    public void returnSignVerified(AuditStatusBean statusBean) {
        // A null response keeps the earlier record and status. refreshRegisterInfo still runs and
        // returns early if no record has ever arrived.
        if (statusBean != null) {
            mAuditStatusBean = statusBean;
            mStatus = mAuditStatusBean.getStatus();
        }
        refreshRegisterInfo();
    }

    @Override
    public void refreshData() {
        // Closes the current dialog; requestData then opens a new one and fetches the audit status
        // again.
        reqDialogDismiss();
        requestData();
    }
}
