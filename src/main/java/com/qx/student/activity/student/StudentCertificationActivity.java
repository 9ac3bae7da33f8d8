/*
 * Collects a student's ID number, area, school and ID-card photo and submits them as a
 * certification update. Clicks are routed through onClick, and three sources fill in the fields. A
 * validated input dialog gives the ID number, and a lazily built city picker gives the area label
 * and its city and area codes. The school search and the camera or gallery return their results
 * through onActivityResult. Saving checks that all four values are present, builds a StudentBean
 * from the stored profile plus these values, and sends it via StudentContractBiz. On success the
 * profile is saved and the page finishes with RESULT_OK, and a LogoutEvent received over EventBus
 * closes the page at any time.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;
import app.net.ApiRequests;
import app.data.CityPicker;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils2;
import app.util.FileUtils2;
import app.util.IdCardUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jeesoft.widget.pickerview.CharacterPickerWindow;

import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.DialogUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 学生身份认证页面
 */
@SuppressLint("NewApi")
public class StudentCertificationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StudentCertificationActivity.class.getSimpleName();

    /**
     * 本地图片路径
     */
    private String saveDir;

    private TitleBar pTitleBar;

    private LinearLayout back;

    private LinearLayout addressChoice;

    private TextView addressText;

    private LinearLayout idNumInput;

    private TextView idNumText;

    private LinearLayout schoolChoice;

    private TextView schoolText;

    private RelativeLayout upLoadIdCard;

    private ImageView idCardPic;

    private TextView titleRight;

    /**
     * Confirmation shown when leaving with unsaved input; its sure button finishes the page and
     * its cancel listener does nothing.
     */
    private MessageDialog warningDialog;

    /**
     * City picker, created on the first showWindow call and reused for every later one.
     */
    private CharacterPickerWindow window = null;

    private InputDialog inputDialog;

    private View customView;

    /**
     * Photo-source popup; a new instance is built each time the upload area is tapped while no
     * popup is showing.
     */
    private PopupWindow popupwindow;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the school
     * search uses the literal code 3, which is distinct from both of these.
     */
    private static final int IMAGE_REQUEST_CODE = 0;

    private static final int CAMERA_REQUEST_CODE = 1;

    /**
     * Bitmap shown in the ID-card preview; it is recycled by destoryImage when the activity is
     * destroyed.
     */
    private Bitmap photo;

    /**
     * Target the camera writes into; onActivityResult decodes the photo from this file after a
     * successful capture.
     */
    private File file;

    /**
     * City code from the picker's option2; it filters the school search and is submitted with the
     * profile.
     */
    private String cityCode;

    private String areaCode;

    /**
     * Encoded, compressed ID-card photo; while it is empty the save check reports a missing
     * attachment and the leave check treats the form as blank.
     */
    private String idImg;

    /**
     * School id returned by the school search; it stays 0 until a school is chosen.
     */
    private long schoolId;

    /**
     * Stored profile, reloaded at submit time; status, account, head image, token and sid are
     * copied from it into the submitted bean.
     */
    private StudentBean studentBean;

    /**
     * Holds the submitted bean so the success callback can update and persist the same object.
     */
    private StudentBean bean;

    /**
     * The name extra is read back in infoUpdate as the full name, and the caller's requestID
     * receives RESULT_OK after a successful save.
     */
    public static void actionActivity(Activity activity, String name, int requestID) {
        Intent intent = new Intent(activity, StudentCertificationActivity.class);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestID);
    }

    /**
     * Releases the bitmap's pixel memory; the null check lets it run when no photo was ever
     * picked.
     */
    private void destoryImage() {
        if (null != photo) {
            photo.recycle();
            photo = null;
        }
    }

    /**
     * Builds a fresh StudentBean from the form and the stored profile and sends it to the server.
     * On success it shows the server message, stores the bean with the marker "have" in place of
     * the image data, copies in the returned status if the response parses, and finishes with
     * RESULT_OK. Code -3 logs the user out; any other failure only shows the message.
     */
    private void infoUpdate() {
        // The field is refreshed first; from the next line on, the unqualified name means the new
        // local bean and this.studentBean means the stored one.
        studentBean = AppPreferences.getStudentInfo(StudentCertificationActivity.this);
        StudentBean studentBean = new StudentBean();
        studentBean.setStatusCd(this.studentBean.getStatusCd());
        if (getIntent() != null && getIntent().getExtras() != null)
            studentBean.setFullName(getIntent().getExtras().getString("name", ""));
        studentBean.setSchoolId(schoolId);
        studentBean.setSchoolLabel(String.valueOf(schoolText.getText()));
        studentBean.setIdNumber(String.valueOf(idNumText.getText()));
        studentBean.setCityCode(cityCode);
        studentBean.setAreaCode(areaCode);
        studentBean.setAreaLabel(String.valueOf(addressText.getText()));
        studentBean.setIdImage(idImg);
        studentBean.setUserAccout(this.studentBean.getUserAccout());
        studentBean.setHeadUrl(this.studentBean.getHeadUrl());
        studentBean.setToken(this.studentBean.getToken());
        studentBean.setSid(this.studentBean.getSid());
        // Kept in a field because the callback runs later and must update the exact values that
        // were sent.
        bean = studentBean;
        StudentContractBiz studentContractBiz=new StudentContractBiz();
        studentContractBiz.updateStudentInfo(studentBean, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    StudentBean temBean = null;
                    try {
                        // If parsing fails, temBean stays null and the saved bean keeps the status
                        // copied from the stored profile.
                        temBean = response.getObjectData(StudentBean.class);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    showToast(response.getMsg());
                    // Replaces the encoded image with a marker before saving, so preferences keep
                    // a flag that an image exists rather than the image data.
                    bean.setIdImage("have");
                    if (temBean != null)
                        bean.setStatusCd(temBean.getStatusCd());
                    AppPreferences.saveStudentInfo(context, bean);
                    // The result is set before finish so the caller's onActivityResult sees
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Code -3 ends the session via loginOut with the server's message; every other
                    // failure is only shown as a toast.
                    if (response.getCode() == -3) {
                        loginOut(response.getMsg());
                    } else
                        showToast(response.getMsg());
                }
            }
        });
        // The progress dialog is shown after the request is issued; both callbacks call
        // reqDialogDismiss.
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.uploading_info));
    }

    /**
     * initView must run first, because initData attaches listeners to the views and to
     * warningDialog, which initView creates.
     */
    private void init() {
        initView();
        initData();
    }

    private void initData() {
        // Camera photos go into a folder under the app's external cache directory;
        // FileUtils2.getFile resolves the file name inside it.
        saveDir = getExternalCacheDir() + File.separator + "/qx/student_image";

        setTitle();

        warningDialog.setListener(new MessageDialog.ActionListener() {

            @Override
            public void onSureClick(View view) {
                finish();

            }

            @Override
            public void onCancelClick(View view) {
            }
        });

        idNumInput.setOnClickListener(this);
        addressChoice.setOnClickListener(this);
        schoolChoice.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        upLoadIdCard.setOnClickListener(this);
        // Paired with unregister in onDestroy; the registration lets onEventMainThread receive
        // LogoutEvent.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        pTitleBar = (TitleBar) findViewById(R.id.certification_titlebar);
        addressChoice = (LinearLayout) findViewById(R.id.personal_information_address);
        addressText = (TextView) findViewById(R.id.personal_information_address_name);
        idNumInput = (LinearLayout) findViewById(R.id.personal_information_idnum);
        idNumText = (TextView) findViewById(R.id.personal_information_idnum_name);
        schoolChoice = (LinearLayout) findViewById(R.id.personal_information_school);
        schoolText = (TextView) findViewById(R.id.personal_information_school_name);
        upLoadIdCard = (RelativeLayout) findViewById(R.id.upload_id_card_documents);
        idCardPic = (ImageView) findViewById(R.id.upload_id_card_img);
        titleRight = (TextView) findViewById(R.id.title_right_text);
        back = (LinearLayout) findViewById(R.id.title_left);
        warningDialog = new MessageDialog(this, getString(R.string.reminder), getString(R.string.is_back), true, getString(R.string.cancel), getString(R.string.sure), true);
    }

    /**
     * Opens the camera straight away when both camera and read-storage permissions are granted and
     * storage is mounted. Otherwise it shows an explanation, and only the allow button starts the
     * AndPermission request, whose granted branch repeats the same capture steps. On the direct
     * path, unmounted storage does nothing, while the granted branch shows a toast.
     */
    private void photoTake() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = FileUtils2.getFile(saveDir, "studentIdPic.jpg");
                // The old file is deleted and recreated empty, so a cancelled capture cannot leave
                // a stale photo to be read.
                file.delete();
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.photo_creation_failed));
                        return;
                    }
                }
                //开启相机
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file rather than
                // return it in the result Intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(this, file));
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            }

        } else {
            DialogUtils.showAlertDialogWithBtn(context,
                    "APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    if (Environment.getExternalStorageState().equals(
                                            Environment.MEDIA_MOUNTED)) {
                                        //创建file
                                        file = FileUtils2.getFile(saveDir, "studentIdPic.jpg");
                                        file.delete();
                                        if (!file.exists()) {
                                            try {
                                                file.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                showToast(getString(R.string.photo_creation_failed));
                                                return;
                                            }
                                        }
                                        //开启相机
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(context, file));
                                        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                                    } else {
                                        showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                    }
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    // From API 23 on, the camera permission is checked before
                                    // storage, so at most one settings dialog appears, naming the
                                    // first permission still denied (-1 is PERMISSION_DENIED).
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                            jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                        } else if (context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
                                            jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                        }
                                    } else {
                                        showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                    }
                                }
                            }).start();

                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });

        }
    }

    /**
     * Sets the activity window's alpha; 0.6 dims the page while a popup is open, and
     * poponDismissListener restores 1.
     */
    private void popBGcolor(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    private void setTitle() {
        back.setOnClickListener(this);
        pTitleBar.setRightText(getString(R.string.save));
    }

    /**
     * Creates a new dialog on each call and caps input at 18 characters. Only an input that
     * IdCardUtils reports as valid is copied to the row, and only then is the dialog dismissed.
     * Empty or invalid input shows a toast and leaves the dialog open.
     */
    private void showInputDialog() {
        if (null != inputDialog)
            inputDialog = null;
        inputDialog = new InputDialog(this, getString(R.string.id_num), getString(R.string.input_id_num));
        inputDialog.setMaxLength(18);
        inputDialog.setTextSize(19);
        inputDialog.setListener(new InputDialog.InputListener() {

            @Override
            public void onSureClick(View view) {
                String content = inputDialog.getInput();
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.id_num_null));
                    return;
                }

                Map<String, Object> map = null;
                try {
                    map = IdCardUtils.validateIdCard(content);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // a number that cannot be parsed counts as invalid
                boolean valid = map != null && (boolean) map.get("validate");
                if (!valid) {
                    showToast(getString(R.string.id_num_wrong_please_check));
                } else {
                    idNumText.setText(content);
                    idNumText.setVisibility(View.VISIBLE);
                    ((ImageView) idNumInput.getChildAt(2)).setVisibility(View.GONE);
                    inputDialog.dismiss();
                }
            }

            @Override
            public void onCancelClick(View view) {
            }
        });
        inputDialog.show();
    }

    /**
     * Leaves at once when the ID number, area, school and photo are all blank; otherwise it asks
     * first. The isShowing guard stops repeated back presses from stacking dialogs.
     */
    private void showWarningDialog() {
        String idNum = String.valueOf(idNumText.getText());
        String area = String.valueOf(addressText.getText());
        String school = String.valueOf(schoolText.getText());
        if (AppUtils.isBlank(idNum)
                && AppUtils.isBlank(area)
                && AppUtils.isBlank(school)
                && AppUtils.isBlank(idImg))
            finish();
        else {
            if (!warningDialog.isShowing())
                warningDialog.show();
        }
    }

    /**
     * The first call builds and configures the picker; later calls only dim the page and show the
     * same instance, so its listeners and settings carry over.
     */
    private void showWindow(View v) {
        if (window != null) {
            popBGcolor(0.6f);
            window.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else {
            window = CityPicker.createPicker(this, new CityPicker.OptionsSelectListener() {

                @Override
                public void onOptionsSelectI(int options1, int option2, int options3) {

                }

                @Override
                public void onOptionsSelect(String option1, String option2, String option3) {
                    // Joins the three labels with commas, for example "A", "B" and "C" become
                    // "A,B,C".
                    addressText.setText(String.format("%s%s%s%s%s", option1, ",", option2, ",", option3));
                    addressText.setVisibility(View.VISIBLE);
                    addressChoice.getChildAt(2).setVisibility(View.GONE);
                }

                // Receives the code values: option2 is stored as the city code and option3 as the
                // area code.
                @Override
                public void onOptionsSelectV(String option1, String option2, String option3) {
                    // Unless option2 is the same string object already held, the city code is
                    // replaced and the school is cleared, because the school search was run for
                    // the earlier city code.
                    if (cityCode != option2) {
                        cityCode = option2;
                        schoolText.setText("");
                        schoolText.setVisibility(View.INVISIBLE);
                    }
                    areaCode = option3;
                }
            });

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popBGcolor(0.6f);
            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            window.setFocusable(true);//获取焦点
            window.setOutsideTouchable(true);

            //监听窗体消失
            window.setOnDismissListener(new poponDismissListener());
            window.showAtLocation(v, Gravity.CENTER, 0, 0);

        }

    }

    /**
     * Builds a fresh bottom popup with take, pick and cancel items, all handled in onClick. The
     * page is dimmed here, before the caller shows the popup.
     */
    @SuppressLint("InflateParams")
    public void initmPopupWindowView() {
        customView = getLayoutInflater().inflate(R.layout.item_photo_popup, null, false);
        TextView takeTextView = customView.findViewById(R.id.photo_take);
        TextView pickTextView = customView.findViewById(R.id.photo_pick);
        TextView cancleTextView = customView.findViewById(R.id.photo_cancel);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setAnimationStyle(R.style.commentpopwindow_anim_style);
        popBGcolor(0.6f);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener
        popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_background));
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.update();
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupwindow.setOnDismissListener(new poponDismissListener());
        //自定义第一项
        takeTextView.setOnClickListener(this);
        //自定义第二项
        pickTextView.setOnClickListener(this);
        cancleTextView.setOnClickListener(this);

    }

    /**
     * Handles three results. The camera result decodes the file given to the camera. The gallery
     * result loads the bitmap from the returned content URI. Code 3 takes the school label and id
     * from the search page. The camera and gallery branches hide the upload area's second child
     * and recompute idImg, so the latest photo is the one submitted. Gallery failures are logged,
     * and the earlier photo stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        // The captured image is read from the file given to the camera, not from `data`.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (null != file && file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension, so a 4000x3000 capture decodes as
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                photo = BitmapFactory.decodeFile(file.getPath(), options);
                idCardPic.setImageBitmap(photo);
                upLoadIdCard.getChildAt(1).setVisibility(View.INVISIBLE);
                idImg = AppUtils.encodeBitmap(BitmapUtils2.compressBitmap(photo, 3));
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri1 = null;
            if (data != null) {
                uri = data.getData();
                uri1 = uri;
            }
            if (uri1 != null) {
                try {
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri1);
                    if (null != photo) {
                        idCardPic.setImageBitmap(photo);
                        upLoadIdCard.getChildAt(1).setVisibility(View.INVISIBLE);
                        idImg = AppUtils.encodeBitmap(BitmapUtils2.compressBitmap(photo, 3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // SchoolSearchActivity returns the label under "schoolLabel" and the id under
            // "schoolId".
            schoolText.setText(data.getExtras().getString("schoolLabel"));
            schoolText.setVisibility(View.VISIBLE);
            schoolChoice.getChildAt(2).setVisibility(View.GONE);
            schoolId = data.getExtras().getLong("schoolId");
        }

    }

    /**
     * Dispatches clicks from the form rows, the title bar and the photo popup items. The save
     * branch checks ID number, area, school and photo in that order, stops at the first empty one
     * with its toast, and calls infoUpdate only when all four are present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_information_address:
                showWindow(v);
                break;
            case R.id.personal_information_idnum:
                showInputDialog();
                break;
            case R.id.title_right_text:
                String idNum = String.valueOf(idNumText.getText());
                String area = String.valueOf(addressText.getText());
                String school = String.valueOf(schoolText.getText());

                if (TextUtils.isEmpty(idNum)) {
                    showToast(getString(R.string.id_num_null));
                    return;
                }

                if (TextUtils.isEmpty(area)) {
                    showToast(getString(R.string.area_is_null));
                    return;
                }

                if (TextUtils.isEmpty(school)) {
                    showToast(getString(R.string.school_is_null));
                    return;
                }

                if (TextUtils.isEmpty(idImg)) {
                    showToast(getString(R.string.enclosure_is_null));
                    return;
                }

                infoUpdate();

                break;
            case R.id.personal_information_school:
                // A school can be searched only after an area is chosen, because the search is
                // filtered by cityCode.
                if (!TextUtils.isEmpty(String.valueOf(addressText.getText()))) {
                    Intent intent = new Intent(this, SchoolSearchActivity.class);
                    intent.putExtra("cityCode", cityCode);
                    startActivityForResult(intent, 3);
                } else {
                    showToast(getString(R.string.choice_city_first));
                }
                break;
            case R.id.title_left:
                showWarningDialog();
                break;
            case R.id.upload_id_card_documents:
                // Tapping the upload area toggles the popup: an open popup is dismissed, otherwise
                // a new one is built and shown at the bottom.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                } else {
                    initmPopupWindowView();
                    popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.photo_take://系统相机
                // photoTake may open permission dialogs instead of the camera; the popup is
                // dismissed either way.
                photoTake();
                popupwindow.dismiss();
                break;
            case R.id.photo_pick://系统相册
                // If no app handles ACTION_GET_CONTENT, the exception is caught before dismiss, so
                // the popup stays open.
                try {
                    Intent openAlbumIntent = new Intent();
                    openAlbumIntent.setType("image/*");
                    openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(openAlbumIntent, IMAGE_REQUEST_CODE);
                    popupwindow.dismiss();
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.photo_cancel://取消
                popupwindow.dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_certification);
        // context is set before init because photoTake, the picker callbacks and infoUpdate all
        // use it.
        context = this;
        init();
    }

    @Override
    public void onDestroy() {
        // Frees the bitmap and drops the EventBus registration before the base class finishes
        // destruction.
        destoryImage();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A logout posted anywhere closes this page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent message) {
        finish();
    }

    /**
     * The back key goes through the same unsaved-input check as the title bar's back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            showWarningDialog();
        return false;
    }

    /**
     * Shared by the city picker and the photo popup to undo the background dimming when either one
     * closes.
     */
    public class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            popBGcolor(1f);

        }
    }
}
