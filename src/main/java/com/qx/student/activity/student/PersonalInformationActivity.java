/*
 * Shows and edits a student's profile. It loads the stored student from AppPreferences into the
 * form and lets the user pick an area, a school, an avatar and an ID-card image. It then validates
 * the form and posts it through StudentContractBiz. The stored statusCd decides which fields can
 * be edited and what the save button says. The intent extra "type" decides whether cancel, save
 * and back lead to MainActivity. Image picking goes through a shared bottom popup whose target is
 * kept in photoChoice, and onActivityResult routes each result by request code; EventBus events
 * reload the form or close the screen.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;
import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.ApiRequests;

import cn.jeesoft.widget.pickerview.CharacterPickerWindow;

import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.MsgExtraEvent;
import com.rendatro.bean.MyEvaluationBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.TitleBar;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.data.CityPicker;

import app.util.BitmapUtils2;
import app.util.FileUtils2;
import app.util.IdCardUtils;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * 学生详细信息页
 */
@SuppressLint("NewApi")
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

	/** 裁剪 */
	private static final int RESULT_REQUEST_CODE = 2;

	private TitleBar pTitleBar;
	private LinearLayout headerChoice;
	private LinearLayout addressChoice;
	private LinearLayout schoolChoice;
	private CircleImageView headImg;
	private EditText nameEdit;
	private TextView phoneEdit;
	private EditText idNumEdit;
	private TextView schoolText;
	private ImageView idCardPic;
	private TextView addressText;
	private TextView cancel;
	private TextView preservation;
	private TextView titleText;
	private TextView authentication;
	private FloatingActionButton evaluationBtn;

	private PopupWindow popupwindow;
	private File file;
	private Bitmap photo;

	/**
	 * Request codes used by this screen: 0 gallery, 1 camera and 2 crop, while 3 (school search)
	 * and 4 (school evaluation) are written as bare literals in onClick and onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Which image the shared photo popup is working for: 1 means avatar and 2 means ID card;
	 * onClick sets it before the popup opens, and the camera file name and the result handling
	 * both branch on it.
	 */
	private int photoChoice =0;
	/**
	 * Directory under the app's external cache, set in initData, holding both the camera output
	 * files and the avatar file that is later sent to the crop screen.
	 */
	private String saveDir;

	/**
	 * Snapshot of the form built by infoUpdate, kept so the success callback can persist exactly
	 * what was sent; studentBean below is the copy loaded from preferences.
	 */
	private StudentBean bean;
	private StudentBean studentBean;
	private View customView;
	private boolean isClick =false;//防止快速连续点击
	private CharacterPickerWindow window = null; // 地区选择器
	private long schoolId;              //学校ID
	private String cityCode;			//城市编号
	private String areaCode;			//地区编号
	/**
	 * Base64 text of the ID-card image. It is assigned only in onActivityResult, so it is null
	 * until an image is picked during this screen's lifetime.
	 */
	private String idImg;				//身份证图片

	/**
	 * 启动当前Activity
	 * @param mContext
	 * @param type  1、完善个人信息   2、修改个人信息
	 */
	public static void actionActivity(Context mContext, int type){
		// The "type" extra is later read through getIntent().getExtras() by setData, the cancel
		// button, infoUpdate and onKeyDown, so this screen expects to be started with it.
		Intent intent = new Intent(mContext, PersonalInformationActivity.class);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}

	/**
	 * Called from onDestroy to release the last decoded bitmap, whether it came from the avatar
	 * crop or the ID card.
	 */
	private void destoryImage() {
		if(photo != null){
			photo.recycle();
			photo = null;
		}
	}
	/**
	 * 保存更新头像
	 */
	private void getImageToView() {
		// Uploads the avatar bitmap held in photo: it is compressed, Base64-encoded and sent, and
		// on success the returned head URL is stored and the new image is shown.
		StudentContractBiz studentContractBiz = new StudentContractBiz();
		Bitmap bitMap = BitmapUtils2.compressBitmap(photo, 6);
		String base64 = AppUtils.encodeBitmap(bitMap);
		ApiRequests.ResultCallback<NetBaseBean> callback = new ApiRequests.ResultCallback<NetBaseBean>(){
			@Override
			public void callback(NetBaseBean result) {
				reqDialogDismiss();
				if(result.isSuccess()){
					showToast(getString(R.string.upload_success));

					// The server response is taken as the new head URL. It is set on a freshly
					// read preferences copy and on studentBean, and studentBean is then saved so
					// later setData calls show the new avatar.
					AppPreferences.getStudentInfo(context).setHeadUrl(result.getResponse());
					studentBean.setHeadUrl(result.getResponse());
					AppPreferences.saveStudentInfo(context, studentBean);

					headImg.setImageBitmap(photo);
				}else{
					// A code of -3 sends the user through loginOut with the server message; any
					// other failure only shows that message.
					if(result.getCode() == -3){
						loginOut(result.getMsg());
					} else {
						showToast(result.getMsg());
					}
				}
			}
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
			}};
			// The progress dialog is shown after the request is issued, and both callback paths
			// dismiss it.
			studentContractBiz.updateHeadImg(base64, callback);
			reqDialogShow();
			reqDialog.setProgressText(getString(R.string.uploading_avatar));
	}


	/**
	 * 上传学生个人信息
	 */
	private void infoUpdate() {
		// A new bean is filled from the form; status, head URL, token and sid are not on the form,
		// so they are copied from the stored student.
		StudentBean studentBean = new StudentBean();
		studentBean.setStatusCd(this.studentBean.getStatusCd());
		studentBean.setFullName(nameEdit.getText().toString());   //姓名
		studentBean.setSchoolId(schoolId);						  //学校ID
		studentBean.setSchoolLabel(schoolText.getText().toString());               //学校名称
		studentBean.setIdNumber(idNumEdit.getText().toString()); //身份证号
		studentBean.setCityCode(cityCode);   //城市编号
		studentBean.setAreaCode(areaCode);  //地区编号
		studentBean.setAreaLabel(addressText.getText().toString()); //地区名称
		studentBean.setIdImage(idImg); //身份证
		studentBean.setUserAccout(phoneEdit.getText().toString());
		studentBean.setHeadUrl(this.studentBean.getHeadUrl());
		studentBean.setToken(this.studentBean.getToken());
		studentBean.setSid(this.studentBean.getSid());

		// The local shadows the field of the same name, so this.studentBean stays the loaded copy
		// while this.bean keeps what is being sent.
		this.bean = studentBean;

		StudentContractBiz studentContractBiz = new StudentContractBiz();
		ApiRequests.ResultCallback<NetBaseBean> callback = new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void onError() {
				reqDialogDismiss();
				showToast(getString(R.string.net_error));
				isClick=false;
			}
			@Override
			public void callback(NetBaseBean result) {
				reqDialogDismiss();
				if(result.isSuccess()){
					showToast(result.getMsg());
					// Before the bean is saved locally, its Base64 ID image is replaced by the
					// literal marker "have".
					bean.setIdImage("have");
					AppPreferences.saveStudentInfo(context, bean);

					// When completing the profile (type 1), success goes on to MainActivity with
					// isGotoTwo false. When editing (type 2), the screen just closes, and isClick
					// stays true because the screen is finishing.
					if(getIntent().getExtras().getInt("type") == 1){
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("isGotoTwo", false);
						context.startActivity(intent);
					}
					finish();
				}else{
					if(result.getCode() == -3){
						loginOut(result.getMsg());
					} else {
						showToast(result.getMsg());
					}
					// Reopens the save button for another try after a failure; onError does the
					// same.
					isClick=false;
				}
			}};

			studentContractBiz.updateStudentInfo(studentBean, callback);
			reqDialogShow();
			reqDialog.setProgressText(getString(R.string.uploading_info));
	}

	/**
	 * 学生是否填写认证学校评价
	 */
	private void getMyEval(){
		// A cached evaluation hides the evaluate button. Otherwise the server is asked for this
		// school's evaluation, the answer is cached, and the button is shown only when the server
		// returns none.
		if(AppPreferences.getEvaluation(this) != null){
			evaluationBtn.setVisibility(View.GONE);
		}else{
			StudentInfoBiz studentInfoBiz = new StudentInfoBiz();
			ApiRequests.ResultCallback<NetBaseBean> callback = new ApiRequests.ResultCallback<NetBaseBean>() {
				@Override
				public void onError() {
				}
				@Override
				public void callback(NetBaseBean result) {
					if(result.isSuccess()){
						try {
							MyEvaluationBean evaluationBean = result.getObjectData(MyEvaluationBean.class);
							AppPreferences.saveEvaluation(context, evaluationBean);
							if(evaluationBean == null){
								evaluationBtn.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						if(result.getCode() == -3){
							loginOut(result.getMsg());
						}
					}
				}
			};
			// Uses the schoolId field, which setData fills from the stored student.
			studentInfoBiz.querySchoolEvaluation(String.valueOf(schoolId), callback);
		}
	}

	/**
	 * Views must be bound before initData, because setData writes into them.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initData() {
		// The path is the external cache directory, a separator, then the literal
		// "/qx/student_image" appended as text.
		saveDir = getExternalCacheDir() + File.separator + "/qx/student_image";
		pTitleBar.bindActivity(this);
		headerChoice.setFocusable(true);
		headerChoice.setFocusableInTouchMode(true);
		// setData may call finish when no student is stored, but the listeners and the EventBus
		// registration below still run; onDestroy unregisters.
		setData();
		cancel.setOnClickListener(this);
		preservation.setOnClickListener(this);
		headerChoice.setOnClickListener(this);
		idCardPic.setOnClickListener(this);
		addressChoice.setOnClickListener(this);
		schoolChoice.setOnClickListener(this);
		evaluationBtn.setOnClickListener(this);
		EventBus.getDefault().register(this);
	}

	private void initView() {
		pTitleBar = (TitleBar)findViewById(R.id.personal_information_titlebar);
		headerChoice = (LinearLayout) findViewById(R.id.personal_information_header);
		headImg = (CircleImageView) findViewById(R.id.personal_information_header_img);
		nameEdit = (EditText) findViewById(R.id.personal_information_name);
		phoneEdit = (TextView) findViewById(R.id.personal_information_phone);
		addressChoice = (LinearLayout) findViewById(R.id.personal_information_address);
		addressText = (TextView) findViewById(R.id.personal_information_address_name);
		idNumEdit = (EditText) findViewById(R.id.personal_information_idnum);
		schoolChoice = (LinearLayout) findViewById(R.id.personal_information_school);
		schoolText = (TextView) findViewById(R.id.personal_information_school_name);
		idCardPic = (ImageView) findViewById(R.id.upload_id_card_documents);
		cancel = (TextView) findViewById(R.id.personal_information_cancel);
		preservation = (TextView) findViewById(R.id.personal_information_preservation);
		titleText = (TextView) findViewById(R.id.title_center);
		authentication = (TextView) findViewById(R.id.personal_information_authentication);
		evaluationBtn = (FloatingActionButton)findViewById(R.id.personal_information_evaluation_btn);
	}

	/**
	 * Dims or restores the whole activity window by setting its alpha; the popups pass 0.6 when
	 * opening and their dismiss listener passes 1.
	 */
	private void popBGcolor(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	/**
	 * Also called again on a REFRESH_UI_PERSONAL_INFO event, so it must be safe to repeat: each
	 * field is overwritten from the stored student.
	 */
	private void setData() {
		setTextColor();
		// Type 1 shows the "set later" cancel label and a centred title on the TitleBar; type 2
		// sets the title view text instead. Any other type changes neither.
		if(getIntent().getExtras().getInt("type") == 1){   //完善个人信息
			cancel.setText(getString(R.string.setting_after));
			pTitleBar.setDisplayName(getString(R.string.improve_personal_information),TitleBar.TitleBarStyle.centerOnly, null);
		}else if(getIntent().getExtras().getInt("type") == 2){ //修改个人信息
			titleText.setText(getString(R.string.personal_informantion));    
			cancel.setText(getString(R.string.cancel));
		}
		studentBean = AppPreferences.getStudentInfo(this);
		if(studentBean != null){
			if(studentBean.getFullName() != null){
				nameEdit.setText(studentBean.getFullName());
			}
			if(studentBean.getUserAccout() !=  null){
				phoneEdit.setText(studentBean.getUserAccout());
			}

			// Only ID numbers of 15 or 18 characters are put into the field; any other stored
			// value leaves the field as it was.
			if(studentBean.getIdNumber() != null 
					&& (studentBean.getIdNumber().length() == 15 || studentBean.getIdNumber().length() == 18)){
				idNumEdit.setText(studentBean.getIdNumber());
			} 
			if(studentBean.getSchoolLabel() != null){				
				schoolText.setText(studentBean.getSchoolLabel());
			}
			if(studentBean.getAreaLabel() != null){
				addressText.setText(studentBean.getAreaLabel());
			}else{
				addressText.setText("");
			}
			BitmapUtils2.displayImageIfChanged(studentBean.getHeadUrl(), headImg,R.drawable.student_touxiang,false);
			// Area codes and the school id come from the stored student, so saving without
			// reopening the pickers sends back the stored values.
			cityCode = studentBean.getCityCode();
			areaCode = studentBean.getAreaCode();
			schoolId = studentBean.getSchoolId();
			setEditAble();
		}else{
			finish();
		}
	}

	/**
	 * 根据学生状态设置信息是否可编辑
	 */
	private void setEditAble() {
		// Status 1 and 4 allow editing, while 2 and 3 lock the form and turn the save button into
		// a status label. Any other value leaves editability as the layout declares it.
		if(studentBean.getStatusCd() == 1){         //可编辑
			setEditAbleTrue();
		}else if(studentBean.getStatusCd() == 2){   //激活中
			setEditAbleFalse();
			preservation.setText(getString(R.string.activation_in));
			preservation.setBackground(getResources().getDrawable(R.drawable.layout_border_jihuo));
		}else if(studentBean.getStatusCd() == 3){   //已激活，隐藏手机号和身份证号
			setEditAbleFalse();
			String phone = studentBean.getUserAccout();
			// An 11-character account keeps its first 3 and last 4 characters, e.g. "12345678901"
			// becomes "123****8901".
			if(phone.length() == 11){
				phone = String.format("%s%s%s", phone.substring(0, 3),"****",phone.substring(7,phone.length()));
				phoneEdit.setText(phone);
			}
			String number = studentBean.getIdNumber(); //隐藏身份证
			// For 18 characters, indexes 10 to 13 become "****", e.g. "123456789012345678" gives
			// "1234567890****5678". For 15 characters, indexes 8 to 12 (five characters) are
			// replaced by four stars, e.g. "123456789012345" gives "12345678****45".
			if(number != null && number.length() == 18){
				number = String.format("%s%s%s", number.substring(0, 10),"****",number.substring(14,number.length()));
				idNumEdit.setText(number);
			}else if(number != null && number.length() == 15){
				number = String.format("%s%s%s", number.substring(0, 8),"****",number.substring(13,number.length()));
				idNumEdit.setText(number);
			}
			preservation.setText(getString(R.string.already_activated));
			preservation.setBackground(getResources().getDrawable(R.drawable.layout_border_jihuo));
		}else if(studentBean.getStatusCd() == 4){    //可编辑
			setEditAbleTrue();
		}
	}

	/**
	 * Locks every input and the save button, and swaps the ID-card image for its greyed-out
	 * drawable; setEditAbleTrue below is the exact reverse.
	 */
	private void setEditAbleFalse(){
		nameEdit.setFocusable(false);
		nameEdit.setEnabled(false);
		idNumEdit.setFocusable(false);
		idNumEdit.setEnabled(false);
		schoolChoice.setFocusable(false);
		schoolChoice.setEnabled(false);
		addressChoice.setFocusable(false);
		addressChoice.setEnabled(false);
		idCardPic.setFocusable(false);
		idCardPic.setEnabled(false);
		preservation.setEnabled(false);
		preservation.setClickable(false);
		idCardPic.setImageDrawable(getResources().getDrawable(R.drawable.information_shenfengzheng_h));
	}

	private void setEditAbleTrue(){
		nameEdit.setFocusable(true);
		nameEdit.setEnabled(true);
		idNumEdit.setFocusable(true);
		idNumEdit.setEnabled(true);
		schoolChoice.setFocusable(true);
		schoolChoice.setEnabled(true);
		addressChoice.setFocusable(true);
		addressChoice.setEnabled(true);
		idCardPic.setFocusable(true);
		idCardPic.setEnabled(true);
		preservation.setEnabled(true);
		preservation.setClickable(true);
		idCardPic.setImageDrawable(getResources().getDrawable(R.drawable.information_shenfengzheng)); //可上传身份证
	}
	/**
	 * 认证提示文字部分标为橙色
	 */
	private void setTextColor() {
		SpannableStringBuilder builder = new SpannableStringBuilder(authentication.getText().toString());
		ForegroundColorSpan orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color.background_orange));
		// Colours characters at indexes 7 to 10 of the layout's authentication text, so the text
		// needs at least 11 characters or setSpan throws.
		builder.setSpan(orangeSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		authentication.setText(builder);
	}
	/**
	 * 城市选择
	 */
	private void showWindow(View parent) {
		// The area picker is built once and reused on later taps; each showing dims the window,
		// and the dismiss listener restores it.
		if (window != null) {
			popBGcolor(0.6f);
			window.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
		} else {
			window = CityPicker.createPicker(PersonalInformationActivity.this, new CityPicker.OptionsSelectListener() {
				@Override
				public void onOptionsSelect(String province, String city, String area) {
					// The label joins the three names with commas; the school is cleared because
					// it belongs to the previous area, while schoolId keeps its old value until a
					// new school is picked.
					String tx = province+","+city+","+area;
					addressText.setText(tx);

					//重新选择地区后需要清空学校
					schoolText.setText("");
				}

				@Override
				public void onOptionsSelectI(int option1, int option2, int option3) {

				}

				@Override
				public void onOptionsSelectV(String province, String city, String area) {
					 // This callback supplies the codes: cityCode is later sent to the school
					 // search and with the profile, and areaCode is sent with the profile.
					 cityCode = city;  
					 areaCode = area;
				}
			});
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popBGcolor(0.6f);
			window.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_background));
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setOnDismissListener(new poponDismissListener());
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	/**
	 * Builds a new photo-source popup on each opening. Its take, pick and cancel items are handled
	 * by this activity's onClick, and photoChoice is set beforehand.
	 */
	@SuppressLint("InflateParams")
	public void initmPopupWindowView() {   
		// 获取自定义布局的视图
		customView = getLayoutInflater().inflate(R.layout.item_photo_popup,null, false);   
		TextView photoTake = (TextView)customView.findViewById(R.id.photo_take);
		TextView photoPick = (TextView)customView.findViewById(R.id.photo_pick);
		TextView photoCancel = (TextView)customView.findViewById(R.id.photo_cancel);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,   
				LayoutParams.WRAP_CONTENT);   

		popupwindow.setAnimationStyle(R.style.commentpopwindow_anim_style);  
		popBGcolor(0.6f);
		popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_background));
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.update(); 
		popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupwindow.setOnDismissListener(new poponDismissListener());
		photoTake.setOnClickListener(this);
		photoPick.setOnClickListener(this);
		photoCancel.setOnClickListener(this);
	}

	/**
	 * Shared by the area picker and the photo popup to undo the 0.6 dimming when either one
	 * closes.
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			popBGcolor(1f);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote to file. For the avatar, the crop screen is started from
		// saveDir/studentHeader.jpg, which is the same file photo_take created when photoChoice is
		// 1. For the ID card, the image is decoded at half width and height (inSampleSize 2) and
		// encoded into idImg.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			if (file != null && file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				if(photoChoice == 1){
					Uri imageUri = Uri.fromFile(new File(saveDir, "studentHeader.jpg"));
					startPhotoZoom(imageUri);
				}else if(photoChoice == 2){ //证书传递
					photo = BitmapFactory.decodeFile(file.getPath(), options);
					idCardPic.setImageBitmap(photo);
					Bitmap bitMap = BitmapUtils2.compressBitmap(photo, 3);
					idImg = AppUtils.encodeBitmap(bitMap);
				}
			}
		}else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
			// A gallery pick returns a content Uri. The avatar goes on to cropping; the ID card is
			// loaded in full, shown and encoded, and any load failure is only logged.
			Uri imageUri = null;
			if (data != null)
				imageUri = data.getData();
			if (imageUri != null) {
				try {
					if(photoChoice == 1){
						startPhotoZoom(imageUri);
					}else if(photoChoice ==2){ // 证书传递
						photo = MediaStore.Images.Media.getBitmap(getContentResolver(),imageUri);
						if (photo != null) {
							idCardPic.setImageBitmap(photo);
							Bitmap bitMap = BitmapUtils2.compressBitmap(photo, 3);
							idImg = AppUtils.encodeBitmap(bitMap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
			// The crop was asked for with return-data false, so the result image is read back
			// through the Uri in data and then uploaded at once by getImageToView.
			if (data != null) {
				try {
					photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(),data.getData());
					getImageToView();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == 3 && resultCode == RESULT_OK){   //选择返回的学校名称
			if(data != null){
				schoolText.setText(data.getExtras().getString("schoolLabel"));
				schoolId = data.getExtras().getLong("schoolId");
			}
		}else if(requestCode == 4 && resultCode == 1){     //评价返回的
			evaluationBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view){
		switch (view.getId()) {
		// Tapping the avatar row while the popup is open closes it; otherwise a new popup opens
		// for the avatar.
		case R.id.personal_information_header:   //选择头像
			photoChoice = 1;
			if (popupwindow != null&&popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.personal_information_address:
			showWindow(view);
			break;
		case R.id.personal_information_school:
			String address = addressText.getText().toString();
			// A school can only be searched once an area label exists, since the search is scoped
			// by cityCode.
			if(!TextUtils.isEmpty(address)){
				Intent intent = new Intent(this,SchoolSearchActivity.class);
				intent.putExtra("cityCode", cityCode);
				startActivityForResult(intent, 3);
			}else{
				showToast(getString(R.string.choice_city_first));
			}
			break;
		case R.id.personal_information_cancel:
			if(getIntent().getExtras().getInt("type") == 1){
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("isGotoTwo", false);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.personal_information_preservation:  //完善个人信息
			String name = nameEdit.getText().toString();
			String idNum = idNumEdit.getText().toString();
			String addressTxt = addressText.getText().toString();
			String schoolTxt = schoolText.getText().toString();
			// Name is always required. If ID number, area, school and ID image are all empty, only
			// the name is submitted. If any one of them is filled, all four become required,
			// checked in the order ID number validity, area, school, ID image.
			if(!TextUtils.isEmpty(name)){
				if(TextUtils.isEmpty(idNum) && TextUtils.isEmpty(addressTxt) && TextUtils.isEmpty(schoolTxt) && TextUtils.isEmpty(idImg)){
					// isClick blocks a second submission while a request is pending; infoUpdate's
					// failure paths clear it.
					if(!isClick){
						infoUpdate();
						isClick=true;
					}else{
						showToast(getString(R.string.uploading_info_please_later));
					}
				}else{
					if(!TextUtils.isEmpty(idNum)){   //认证验证
						Map<String, Object> map = null;
						try {
							map = IdCardUtils.validateIdCard(idNum);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The number passes only when validateIdCard returns a map whose
						// "validate" entry is Boolean.TRUE; a ParseException leaves map null and
						// counts as invalid.
						boolean bool = map != null && Boolean.TRUE.equals(map.get("validate"));
						if(bool){
							if(!TextUtils.isEmpty(addressTxt)){
								if(!TextUtils.isEmpty(schoolTxt)){
									if(!TextUtils.isEmpty(idImg)){
										if(!isClick){
											infoUpdate();
											isClick=true;
										}else{
											showToast(getString(R.string.uploading_info_please_later));
										}
									}else{
										showToast(getString(R.string.enclosure_is_null));
									}
								}else{
									showToast(getString(R.string.school_is_null));
								}
							}else{
								showToast(getString(R.string.area_is_null));
							}
						}else{
							showToast(getString(R.string.id_num_wrong_please_check));
						}
					}else{
						showToast(getString(R.string.id_num_null));
					}
				}
			}else{
				showToast(getString(R.string.name_null));
			}
			break;
		case R.id.photo_take:
			// The file name depends on photoChoice. Any old file is deleted and an empty one is
			// created, so the camera writes into a fresh file, and a creation failure stops here
			// with a toast.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if(photoChoice == 1){
					file = FileUtils2.getFile(saveDir, "studentHeader.jpg");
				}else if(photoChoice == 2){
					file = FileUtils2.getFile(saveDir, "studentIdPic.jpg");
				}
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
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			} else {
				showToast(getString(R.string.sdcard_invalid_or_not_inserted));
			}
			// Runs whether or not the camera was launched, so the popup closes even when storage
			// is missing.
			popupwindow.dismiss();
			break;
		case R.id.photo_pick:
			try {
				Intent photopickIntent = new Intent();
				photopickIntent.setType("image/*");
				photopickIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(photopickIntent, IMAGE_REQUEST_CODE);
				// Sits inside the try, so when no app can handle ACTION_GET_CONTENT the exception
				// is swallowed and the popup stays open.
				popupwindow.dismiss();
			} catch (ActivityNotFoundException e) {

			}
			break;
		case R.id.photo_cancel:
			popupwindow.dismiss();
			break;
		case R.id.upload_id_card_documents:   //选择身份证
			// Same toggle as the avatar row, but it marks the ID card as the target so the camera
			// file and the result handling switch to the ID-card path.
			photoChoice=2;
			if (popupwindow != null&&popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.personal_information_evaluation_btn:    //给学校评价
			Intent intent = new Intent(this, SchoolEvaluationActivity.class);
			intent.putExtra("schoolId", schoolId);
			// The label comes from the stored student, not from the school field on screen.
			intent.putExtra("schoolLabel", studentBean.getSchoolLabel());
			startActivityForResult(intent, 4);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		// Must be assigned before init, because the network callbacks and the preference calls use
		// context.
		context = this;
		init();
	}
	@Override
	public void onDestroy() {
		destoryImage();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)  
	public void onEventMainThread(MsgExtraEvent event){  
		// Other MsgExtraEvent results are ignored here.
		if(event.getResult() == MsgExtraEvent.REFRESH_UI_PERSONAL_INFO){  //刷新个人信息页面
			setData();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Only type 2 finishes on back here. The method returns false for every key, so the
			// event is reported as not consumed.
			if(getIntent().getExtras().getInt("type") != 1 && getIntent().getExtras().getInt("type") == 2){
				finish();
			}
		}
		return false;
	}
	/**
	 * 裁剪头像
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		// Before API 19 the given Uri goes straight to the crop screen. From API 19 on, it is
		// first turned into a file path and wrapped as a file Uri.
		if (Build.VERSION.SDK_INT < 19) {
			intent.setDataAndType(uri, "image/*"); 
		} else {
			String path = BitmapUtils2.getPathFromUri(this, uri);
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*"); 
		}
		// 设置裁剪 
		intent.putExtra("crop", "true"); 
		// aspectX aspectY 是宽高的比例 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 
		// outputX outputY 是裁剪图片宽高 
		intent.putExtra("outputX", 320); 
		intent.putExtra("outputY", 320); 
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE); 
	}
	
	/**
	 * 退出登录时关闭页面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)  
	public void onEventMainThread(LogoutEvent event){  
		// Closes this screen when a logout event is posted, on the main thread as the subscription
		// requests.
		finish();
	}  
}
