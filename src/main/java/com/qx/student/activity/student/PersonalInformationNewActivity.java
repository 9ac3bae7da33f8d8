/*
 * Shows the signed-in student's profile from stored preferences and lets the user rename
 * themselves, replace the avatar, open certification and call the school or coach. onCreate runs
 * init, which finds the views, fills them through setData, binds click listeners, registers with
 * EventBus and starts the async fetch of phone numbers into schoolCoachTelBean. The avatar path
 * runs from a header tap to a bottom popup, then to the camera or gallery, then to
 * ClipImageActivity, and onActivityResult routes each step by request code until getImageToView
 * uploads the cropped bitmap. The fields saveDir, file, photo, studentBean and popupwindow carry
 * state between these asynchronous steps, and EventBus registration is paired with unregistration
 * in onDestroy.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;
import app.net.ApiRequests;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.BitmapUtils2;
import app.util.FileUtils2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.MsgExtraEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoHeadImgBean;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SchoolCoachTelBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息页面
 */
@SuppressLint("NewApi")
public class PersonalInformationNewActivity extends BaseBaseActivity implements View.OnClickListener{
	// 拍照时的请求码
	private static final int CAMERA_REQUEST_CODE = 1;
	// 从相册选择照片时的请求码
	private static final int IMAGE_REQUEST_CODE = 0;
	// 请求认证时的请求码
	private static final int CERTIFICATION_REQUEST_CODE = 3;
	// 裁剪图片时的请求码
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String TAG = "PersonalInformationNewActivity";
	/** 相机照片的存储路径 */
	private File file;
	/** 照片文件的存储文件夹 */
	private String saveDir;
	/** 裁剪后的头像图片 */
	private Bitmap photo;
	/** 个人信息标题栏 */
	private TitleBar pTitleBar;
	/** 头像 */
	private CircleImageView headImg;
	/** 姓名(修改按钮) */
	private RelativeLayout nameEditBtn;
	/** 姓名 */
	private TextView nameEdit;
	/** 电话 */
	private TextView phoneEdit;
	/** 报名地点 */
	private TextView addressText;
	/** 身份证 */
	private TextView idNumEdit;
	/** 报名驾校 */
	private TextView schoolText;
	/** 信息认证 */
	private LinearLayout certificationLayout;
	/** 认证状态 */
	private TextView status;
	/** 认证点击区 */
	private RelativeLayout clickLayout;
	/** 信息区 */
	private LinearLayout infoLayout;
	/**
	 * Shown or hidden once in initData from MMKVUtils.isSchoolShow().
	 */
	private LinearLayout llSchoolInfo;
	/** 认证状态文本 */
	private TextView clickText;
	/**
	 * Filled from the stored head-image bean's IP value, or "未知" when that value is blank; left
	 * untouched when no bean is stored.
	 */
	private TextView ipValue;

	/**
	 * Rebuilt on every showInputDialog call; infoUpdate dismisses it only on success, so the
	 * dialog stays open for another try after a failed rename.
	 */
	private InputDialog inputDialog;
	/**
	 * Cached student record: setData loads it, the certification click reloads it, and a
	 * successful avatar upload refreshes it from preferences before saving the new head URL.
	 */
	private StudentBean studentBean;
	private ImageView ivCoachPhone;
	private ImageView ivSchoolPhone;
	/** 驾校和教练电话 */
	private SchoolCoachTelBean schoolCoachTelBean;

	/**
	 * Starts this screen with the given int stored under the "type" extra.
	 */
	public static void actionActivity(Context context,int type){
		Intent intent=new Intent(context,PersonalInformationNewActivity.class);
		intent.putExtra("type",type);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information_new);
		// Must be set before init, because setData and the network callbacks read preferences
		// through context.
		context = this;
		// init is the only path that binds the views, so it must run after setContentView.
		init();
	}

	/**
	 * 释放图片
	 */
	private void destoryImage() {
		// Recycles only when a bitmap is held, and clears the reference so a second call does
		// nothing; onDestroy is the only caller.
		if ( photo != null) {
			photo.recycle();
			photo = null;
		}
	}

	/**
	 * 上传裁剪之后的头像
	 */
	private void getImageToView() {
		// Compresses photo with BitmapUtils2.compressBitmap(photo, 6), encodes it to a string and
		// sends it as the new head image. On success the returned response becomes the stored head
		// URL; code -3 logs the user out with the server message, and any other failure shows that
		// message.
		new StudentContractBiz();
		final String imgUrl = AppUtils.encodeBitmap(BitmapUtils2.compressBitmap(photo, 6));
		StudentContractBiz.updateHeadImg(imgUrl, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}
			@Override
			public void callback(NetBaseBean data) {

				reqDialogDismiss();
				if (data.isSuccess()) {
					showToast(getString(R.string.upload_success));
					// The field is refreshed from preferences when a copy is stored, then given
					// the new head URL and saved.
					StudentBean stored = AppPreferences.getStudentInfo(context);
					// Falls back to the record loaded by setData when preferences hold no copy.
					if (stored != null) studentBean = stored;
					studentBean.setHeadUrl(data.getResponse());
					AppPreferences.saveStudentInfo(context,studentBean);
					// Shows the local bitmap rather than reloading from the URL, which relies on
					// photo staying unrecycled until this callback runs.
					headImg.setImageBitmap(photo);
				} else{
					if (data.getCode()==-3){
						loginOut(data.getMsg());
					}else{
						showToast(data.getMsg());
					}
				}
			}
		});
		// The progress dialog appears right after the request is issued; both callback paths
		// dismiss it.
		reqDialogShow();
		reqDialog.setProgressText(getString(R.string.uploading_avatar));
	}

	/**
	 * 获取老师和驾校的电话号码
	 */
	private void getPhoneData() {
		// The query needs the stored sid, so without a stored student no request is made,
		// schoolCoachTelBean stays null and the phone buttons only toast.
		StudentBean studentBean = AppPreferences.getStudentInfo(this);
		if(studentBean==null)
			return;
		StudentContractBiz.queryStudentTel(String.valueOf(studentBean.getSid()), new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {

			}

			@Override
			public void callback(NetBaseBean data) {
				// A failed response, a network error or a parse exception leaves
				// schoolCoachTelBean as it was.
				if (!data.isSuccess()) {
					return;
				}
				try {
					schoolCoachTelBean = data.getObjectData(SchoolCoachTelBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Gives a FileProvider content URI on API 24 and later, using the authority package name +
	 * ".fileProvider"; older devices get a plain file URI.
	 */
	private Uri getUriForFile(File outputImage) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", outputImage)
				: Uri.fromFile(outputImage);

	}
	/**
	 * 信息修改
	 */
	private void infoUpdate(final String name) {
		// Only the full name is set on the outgoing bean. On success the name goes into the
		// preference copy (or a fresh bean when none is stored), not into the studentBean field.
		StudentBean student = new StudentBean();
		student.setFullName(name);
		new StudentContractBiz();
		StudentContractBiz.updateStudentInfo(student, new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void callback(NetBaseBean data) {
				reqDialogDismiss();
				if (data.isSuccess()) {
					showToast(data.getMsg());
					StudentBean bean = AppPreferences.getStudentInfo(context);
					if(bean==null)bean = new StudentBean();
					bean.setFullName(name);
					nameEdit.setText(name);
					AppPreferences.saveStudentInfo(context,bean);
					// Relies on showInputDialog having created inputDialog, which is the only path
					// that reaches infoUpdate.
					inputDialog.dismiss();
				} else{
					if (data.getCode()==-3){
						loginOut(data.getMsg());
					}else{
						showToast(data.getMsg());
					}
				}
			}
		});
		reqDialogShow();
		reqDialog.setProgressText(getString(R.string.uploading_info));
	}

	private void init() {
		// Views must be looked up before initData touches them; the phone fetch runs last and
		// finishes asynchronously.
		initView();
		initData();
		getPhoneData();
	}

	private void initData() {
		pTitleBar.bindActivity(this);
		// setData may call finish when no student is stored; the listeners and EventBus
		// registration below still run, and onDestroy undoes the registration.
		setData();
		headImg.setOnClickListener(this);
		nameEditBtn.setOnClickListener(this);
		certificationLayout.setOnClickListener(this);
		clickLayout.setOnClickListener(this);
		ivSchoolPhone.setOnClickListener(this);
		ivCoachPhone.setOnClickListener(this);
		EventBus.getDefault().register(this);
		boolean isSchoolShow = MMKVUtils.isSchoolShow();
		llSchoolInfo.setVisibility(isSchoolShow ? View.VISIBLE : View.GONE);
	}

	private void initView() {
		pTitleBar=(TitleBar)findViewById(R.id.personal_information_titlebar);
		headImg = (CircleImageView) findViewById(R.id.personal_information_header_img);
		nameEdit = (TextView) findViewById(R.id.personal_information_name);
		phoneEdit = (TextView) findViewById(R.id.personal_information_phone);
		addressText = (TextView) findViewById(R.id.personal_information_address_name);
		idNumEdit = (TextView) findViewById(R.id.personal_information_idnum);
		schoolText = (TextView) findViewById(R.id.personal_information_school_name);
		nameEditBtn = (RelativeLayout) findViewById(R.id.personal_information_name_layout);
		certificationLayout = (LinearLayout) findViewById(R.id.personal_information_certification);
		status = (TextView) findViewById(R.id.personal_information_status);
		clickLayout = (RelativeLayout) findViewById(R.id.personal_information_click);
		infoLayout = (LinearLayout) findViewById(R.id.personal_information_info);

		llSchoolInfo = (LinearLayout) findViewById(R.id.ll_school_info);//是否展示驾校信息
		clickText = (TextView) findViewById(R.id.personal_information_text);
		ipValue = (TextView) findViewById(R.id.ip_value);
		ivCoachPhone = (ImageView) findViewById(R.id.iv_coach_phone);
		ivSchoolPhone = (ImageView) findViewById(R.id.iv_school_phone);
	}

	/**
	 * Dims the whole activity window through its alpha: 0.6 while the photo popup is built and
	 * shown, restored to 1 by poponDismissListener.
	 */
	private void popBGcolor(float f){
		WindowManager.LayoutParams lp =getWindow().getAttributes();   
		lp.alpha=f; 
		getWindow().setAttributes(lp);
	}

	/**
	 * Also re-run after certification returns and on REFRESH_UI_PERSONAL_INFO events. Fields whose
	 * values are null keep their previous text, except the area label, which is cleared.
	 */
	private void setData() {
		pTitleBar.setTitleName(getString(R.string.personal_informantion));
		UserInfoHeadImgBean headImgBean = AppPreferences.getUserInfoHeadImg();
		if(headImgBean!=null) ipValue.setText(AppUtils.isBlank(headImgBean.getIpValue()) ? "未知" : headImgBean.getIpValue());
		studentBean = AppPreferences.getStudentInfo(context);
		if (null != studentBean) {
			if (studentBean.getFullName()!=null) {
				nameEdit.setText(studentBean.getFullName());
			}
			if (studentBean.getUserAccout()!=null) {
				phoneEdit.setText(studentBean.getUserAccout());
			}
			if (studentBean.getIdNumber()!=null) {
				// Only 15- or 18-character ID numbers are displayed; any other length leaves the
				// view's existing text.
				if(studentBean.getIdNumber().length() == 15||studentBean.getIdNumber().length() == 18)
				{
					idNumEdit.setText(studentBean.getIdNumber());
				}	
			}
			if (studentBean.getSchoolLabel()!=null) {
				schoolText.setText(studentBean.getSchoolLabel());
			}
			if (studentBean.getAreaLabel() != null) {
				addressText.setText(studentBean.getAreaLabel());
			}else{
				addressText.setText("");
			}
			// Loads the head image from the stored URL, with student_touxiang as the default
			// drawable.
			BitmapUtils2.displayImage(studentBean.getHeadUrl(), headImg, R.drawable.student_touxiang, false);
			setEditAble();
		}else{
			finish();
		}
		
	}

	/**
	 * Branches on statusCd 1 to 4; any other value leaves the views as they are. The certification
	 * layout must have a child at index 3, otherwise getChildAt returns null and the visibility
	 * call throws.
	 */
	private void setEditAble() {
		if (studentBean.getStatusCd()==1) {
			status.setText(getString(R.string.not_active));
			infoLayout.setVisibility(View.INVISIBLE);
			clickText.setVisibility(View.VISIBLE);
			certificationLayout.getChildAt(3).setVisibility(View.VISIBLE);
		}else if (studentBean.getStatusCd() == 2) {
			status.setText(getString(R.string.activation_in));
			infoLayout.setVisibility(View.VISIBLE);
			clickText.setVisibility(View.INVISIBLE);
			certificationLayout.getChildAt(3).setVisibility(View.INVISIBLE);
		}else if (studentBean.getStatusCd() == 3) {
			// Status 3 masks the ID. With 18 characters it keeps the first 10 and the last 4, so
			// "123456789012345678" becomes "1234567890****5678". With 15 characters it keeps the
			// first 8 and the last 2, so "123456789012345" becomes "12345678****45" and the result
			// is one character shorter.
			String phone=studentBean.getUserAccout();
			phoneEdit.setText(phone);
			String idNumber = studentBean.getIdNumber();
			String newIdNum;
			if (null != idNumber && idNumber.length() == 18) {
				newIdNum = String.format("%s%s%s", idNumber.substring(0, 10), "****",
						idNumber.substring(14, idNumber.length()));
				idNumEdit.setText(newIdNum);
			} else if (null != idNumber && idNumber.length() == 15) {
				newIdNum = String.format("%s%s%s", idNumber.substring(0, 8), "****",
						idNumber.substring(13, idNumber.length()));
				idNumEdit.setText(newIdNum);
			}
			status.setText(getString(R.string.already_activated));
			infoLayout.setVisibility(View.VISIBLE);
			clickText.setVisibility(View.INVISIBLE);
			certificationLayout.getChildAt(3).setVisibility(View.INVISIBLE);
		}else if (studentBean.getStatusCd() == 4) {
			status.setText(getString(R.string.not_passed));
			infoLayout.setVisibility(View.INVISIBLE);
			clickText.setVisibility(View.VISIBLE);
			certificationLayout.getChildAt(3).setVisibility(View.VISIBLE);
			clickText.setText(R.string.re_submit_personal_info);
		}
	}

	private void showInputDialog() {
		if (null != inputDialog) {
			inputDialog = null;
		}
		inputDialog=new InputDialog(this,getString(R.string.input_name_short),getString(R.string.input_name));
		// The dialog caps input at 12 characters, and onSureClick checks the length again before
		// calling infoUpdate; empty input only shows a toast.
		inputDialog.setMaxLength(12);
		inputDialog.setListener(new InputDialog.InputListener() {
			@Override
			public void onSureClick(View view) {
				String newName=inputDialog.getInput();
				if (TextUtils.isEmpty(newName)) {
					showToast(getString(R.string.name_null));
					return;
				}
				if (newName.length() > 12) {
					showToast(getString(R.string.name_length));
					return;
				}
				infoUpdate(newName);
			}
			@Override
			public void onCancelClick(View view) {
			}
		});
		inputDialog.show();
	}

	private View customView;
	private PopupWindow popupwindow;

	/**
	 * Builds a new popup on every header tap that finds none showing; its take, pick and cancel
	 * views all route to this activity's onClick.
	 */
	@SuppressLint("InflateParams")
	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		customView = getLayoutInflater().inflate(R.layout.item_photo_popup,
				null, false);
		TextView takePhoto = (TextView) customView
				.findViewById(R.id.photo_take);
		TextView pickPhoto = (TextView) customView
				.findViewById(R.id.photo_pick);
		TextView cancel = (TextView) customView
				.findViewById(R.id.photo_cancel);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 动画效果
		popupwindow.setAnimationStyle(R.style.commentpopwindow_anim_style);
		popBGcolor(0.6f);
		// 注意 这里如果不设置 PopupWindow的背景 无论是點擊外部區域還是Back鍵都無法dismiss彈框
		popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_background));
		// 取得焦点
		popupwindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupwindow.setOutsideTouchable(true);
		// 刷新状态
		popupwindow.update();
		// 软键盘弹出时调整布局
		popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupwindow.setOnDismissListener(new poponDismissListener());
		takePhoto.setOnClickListener(this);
		pickPhoto.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * Restores full window alpha whenever the popup closes, whether by cancel, an outside tap,
	 * back or a programmatic dismiss.
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			popBGcolor(1f);
		}
	}

	/**
	 * 处理拍照、选图、裁剪和认证的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote to file inside saveDir, and the crop screen receives the same path
		// built from saveDir + "studentHeader.jpg".
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (file != null && file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;

				File outputImage = new File(saveDir,
						"studentHeader.jpg");
				ClipImageActivity.startActivity(this, saveDir + "studentHeader.jpg", RESULT_REQUEST_CODE);
			}
		}else if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Resolves the picked content URI to a file path for the crop screen; if resolving or
			// launching throws, the trace is printed and no crop starts.
			Uri uri = null;
			if (data != null) {
				uri = data.getData();
			}
			String img_path = null;
			if (uri != null) {
				try {
					img_path = BitmapUtils2.getPathFromUri(this,uri);
					ClipImageActivity.startActivity(this, img_path, RESULT_REQUEST_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == RESULT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				// Cleared first so a bitmap from an earlier crop is never uploaded; only a
				// successful decode of the "crop_image" path, sampled for 320x320, starts the
				// upload.
				photo = null;
				if (null != bundle) {
					String name = bundle.getString("crop_image");
					photo = BitmapUtils.decodeFileSampled(name, 320, 320);
				}
				if (photo != null) {
					getImageToView();
				}
			}
		} else if(requestCode==CERTIFICATION_REQUEST_CODE&&resultCode== Activity.RESULT_OK){
			// Certification may have changed the status, so the whole screen is refilled from
			// preferences.
			setData();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_school_phone://拨打驾校号码
				// A call needs both a non-blank fetched number and MMKVUtils.getIsCallPhone()
				// returning true; either missing gives the same toast.
				boolean is3 = MMKVUtils.getIsCallPhone();

				if (schoolCoachTelBean !=null && !AppUtils.isBlank(schoolCoachTelBean.schoolTel) && is3) {
					FlutterHelp.toCallPhone(context, schoolCoachTelBean.schoolTel);
				} else {
					ToastUtils.show("未获取到手机号");
				}
				break;
			case R.id.iv_coach_phone://拨打老师号码
				boolean is = MMKVUtils.getIsCallPhone();
				if (schoolCoachTelBean !=null && !AppUtils.isBlank(schoolCoachTelBean.coaTel) && is) {
					FlutterHelp.toCallPhone(context, schoolCoachTelBean.coaTel);
				} else {
					ToastUtils.show("未获取到手机号");
				}
				break;
			case R.id.personal_information_certification:
			case R.id.personal_information_click:
				// Reloads the record so the status is current. Statuses 2 and 3 ignore the tap,
				// and any other status needs a non-empty name before certification opens with
				// request code 3.
				studentBean=AppPreferences.getStudentInfo(context);
				if(studentBean==null) return;
				if (studentBean.getStatusCd() == 2||studentBean.getStatusCd()==3) {
					return;
				}else{
					String name = studentBean.getFullName();
					if(TextUtils.isEmpty(name)){
						showToast(getString(R.string.name_cannot_null));
						return;
					}
					StudentCertificationActivity.actionActivity(this,name,CERTIFICATION_REQUEST_CODE);
				}
				break;
			case R.id.personal_information_name_layout:
				showInputDialog();
				break;
			case R.id.personal_information_header_img:
				// Tapping the avatar toggles the popup: it closes one that is showing, or else
				// builds a new one and shows it at the bottom.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					return;
				} else {
					initmPopupWindowView();
					// 在底部显示popupwindow
					popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.photo_cancel:
				// Reachable only from the popup's own cancel view, so popupwindow is set by then.
				popupwindow.dismiss();
				break;

			case R.id.photo_pick://选择照片
				try {
					AndPermission.with(context).runtime()
							.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
							.onGranted(new Action<List<String>>() {
								@Override
								public void onAction(List<String> data) {
									saveDir = getExternalCacheDir()
											+ File.separator;
									Intent intent = new Intent();
									intent.setType("image/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intent,
											IMAGE_REQUEST_CODE);
									popupwindow.dismiss();
								}
							}).onDenied(new Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (PersonalInformationNewActivity.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
									jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
								}else if (PersonalInformationNewActivity.this.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
									jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
								}else{
									saveDir = getExternalCacheDir()
											+ File.separator;
									Intent intent = new Intent();
									intent.setType("image/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intent,
											IMAGE_REQUEST_CODE);
									popupwindow.dismiss();
								}
							}else {
								showToast("您要为本应用打开【存储】权限，才能使用该功能");
							}
						}
					})
							.start();
					break;

				} catch (ActivityNotFoundException e) {
				}
				break;
			case R.id.photo_take://拍照

				// With camera and read-storage granted and storage mounted, it creates the target
				// file and launches capture with EXTRA_OUTPUT; an unmounted card does nothing
				// here. Otherwise an explanation dialog asks for camera and both storage
				// permissions, and the grant path toasts when the card is missing.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
						== PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
					String status = Environment.getExternalStorageState();
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						saveDir = getExternalCacheDir()+ File.separator;
						file= FileUtils2.createFile(saveDir, "studentHeader.jpg");
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(this, file));
						startActivityForResult(intent,
								CAMERA_REQUEST_CODE);
					}
				} else {
					DialogUtils.showAlertDialogWithBtn(context,"APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；",
									"拒绝访问", "允许访问",
							new MessageDialog.ActionListener() {
								@Override
								public void onSureClick(View v) {
									AndPermission.with(context).runtime()
											.permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
											.onGranted(new Action<List<String>>() {
												@Override
												public void onAction(List<String> data) {
													if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
														saveDir = getExternalCacheDir()+ File.separator;
														file=FileUtils2.createFile(saveDir, "studentHeader.jpg");
														Intent intent2_1 = new Intent("android.media.action.IMAGE_CAPTURE");
														intent2_1.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(PersonalInformationNewActivity.this, file));
														startActivityForResult(intent2_1, CAMERA_REQUEST_CODE);
													}else {
														showToast(getString(R.string.sdcard_invalid_or_not_inserted));
													}
												}
											}).onDenied(new Action<List<String>>() {
										@Override
										public void onAction(List<String> data) {
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
												if (PersonalInformationNewActivity.this.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
													jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
												}else if (PersonalInformationNewActivity.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
													jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
												}else if (PersonalInformationNewActivity.this.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
													jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
												}else{
													saveDir = getExternalCacheDir()+ File.separator;
													file=FileUtils2.createFile(saveDir, "studentHeader.jpg");
													Intent intent2_1 = new Intent("android.media.action.IMAGE_CAPTURE");
													intent2_1.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(PersonalInformationNewActivity.this, file));
													startActivityForResult(intent2_1, CAMERA_REQUEST_CODE);
												}
											}else {
												showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
											}
										}
									})
											.start();
								}
								@Override
								public void onCancelClick(View v) {}
							});

				}

				// The popup closes right after either branch, even while the permission dialog is
				// still open.
				popupwindow.dismiss();
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Recycles the bitmap and unregisters before super.onDestroy, matching the registration in
		// initData.
		destoryImage();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MsgExtraEvent event) {
		// Only the personal-info refresh code triggers setData; other MsgExtraEvent results are
		// ignored.
		if (event.getResult()==MsgExtraEvent.REFRESH_UI_PERSONAL_INFO){
			setData();
		}
	}
	/**
	 * Opens the crop screen on the camera file path; saveDir must already be set, since a null
	 * value would be concatenated as "null".
	 */
	public void startPhotoZoom(Uri uri) {
		ClipImageActivity.startActivity(this, saveDir + "studentHeader.jpg", RESULT_REQUEST_CODE);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LogoutEvent event) {
		// Any logout event closes this screen.
		finish();
	}
}
