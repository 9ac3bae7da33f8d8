/*
 * Shows a notice page made of a WebView and a section with the student's saved face photo and
 * signature. On each resume, onResume reloads the page from a fixed address and asks
 * StudentContractBiz for the stored student's signed photos. The response decides whether
 * ll_has_save is visible, and sets the button text and the two images. The save button sends users
 * without a token to login and everyone else to face photo collection.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.SignBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.adapter.NoticeDetailStepAdapter;
import com.qx.student.bean.LocalStepBean;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoticeDetailActivity extends BaseActivity {

	private TitleBar title_bar;
	private ListView clv_step;
	private Button btn_to_save;
	private LinearLayout ll_has_save;
	private ImageView iv_face;
	private ImageView iv_sign;
	private WebView web_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		initView();
		initWeb();
	}

	private void initView() {
		clv_step = (ListView) findViewById(R.id.clv_step);
		title_bar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
		btn_to_save = (Button) findViewById(R.id.btn_to_save);
		ll_has_save = (LinearLayout) findViewById(R.id.ll_has_save);
		iv_face = (ImageView) findViewById(R.id.iv_face);
		iv_sign = (ImageView) findViewById(R.id.iv_sign);
		web_view = (WebView) findViewById(R.id.web_view);
		
		title_bar.bindActivity(this);
		btn_to_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null token counts as logged out. The button still leads to face collection
				// after its text becomes "去修改".
				if(AppPreferences.getToken(NoticeDetailActivity.this)==null){
					showToast("请先登录");
					Intent intent = new Intent(NoticeDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					turnToNextActivity(FacePhotoCollectActivity.class);
				}
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb() {
		// Remote debugging of web contents is turned on only when the app was built debuggable.
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		WebSettings webSettings = web_view.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		// 设置webViewClient
		web_view.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// dealJavascriptLeak removes any JavaScript interfaces registered under three fixed names,
		// so pages cannot call them.
		if (Build.VERSION.SDK_INT >= 11)
			dealJavascriptLeak();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void dealJavascriptLeak() {
		// 移除地址栏输入框
		web_view.removeJavascriptInterface("searchBoxJavaBridge_");
		// 移除可访问性的其他功能
		web_view.removeJavascriptInterface("accessibility");
		web_view.removeJavascriptInterface("accessibilityTraversal");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page and the photo query run on every resume, so both refresh after returning from
		// face collection or login.
		web_view.loadUrl("https://portal.drivingschool.example/h5/file/4gll");
		initDate();
	}

	private void initDate() {
		StudentBean student = AppPreferences.getStudentInfo(this);
		// With no stored student the section is hidden and no request is sent.
		if(student==null){
			ll_has_save.setVisibility(View.GONE);
			return;
		}
		// A blank jpSid is sent as an empty string.
		new StudentContractBiz().querySignedPhoto(student.getIdNumber(), student.getUserAccout(), AppUtils.isBlank(student.getJpSid())?"":student.getJpSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
			@Override
			public void callback(NetBaseBean responseBase) {
				if (responseBase.isSuccess()) {
					try {
						SignBean bean = responseBase.getObjectData(SignBean.class);
						if(bean!=null){
							// The section is shown only when both the photo and the signed photo
							// are non-blank; otherwise it stays hidden.
							if(AppUtils.isBlank(bean.getPhoto())||AppUtils.isBlank(bean.getSignedphoto())){
								ll_has_save.setVisibility(View.GONE);
							}else{
								ll_has_save.setVisibility(View.VISIBLE);
								btn_to_save.setText("去修改");
								// The same placeholder is shown while an image loads and when its
								// URI is empty, and loaded images are cached in memory and on
								// disk.
								DisplayImageOptions options= new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.em_signin_local_gallry) // 设置图片下载期间显示的图片
								.showImageForEmptyUri(R.drawable.em_signin_local_gallry) // 设置图片Uri为空或是错误的时候显示的图片
								.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
								.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
								.build(); // 创建配置过的DisplayImageOption对象
								ImageLoader.getInstance().displayImage(bean.getPhoto(), iv_face,options);
								ImageLoader.getInstance().displayImage(bean.getSignedphoto(), iv_sign,options);
							}
						}else{
							ll_has_save.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (responseBase.getCode() == -3) {
					loginOut(responseBase.getMsg());
				} else if (responseBase.getCode() == -1) {
					ll_has_save.setVisibility(View.GONE);
				} else {
					showToast(responseBase.getMsg());
				}
			}
			@Override
			public void onError() {
			}
		});
	}

	private void initList() {
		// Five fixed steps are built in display order and handed to NoticeDetailStepAdapter for
		// clv_step.
		List<LocalStepBean> steps = new ArrayList<LocalStepBean>();
		steps.add(new LocalStepBean("报名缴费", "驾培机构与学员签订电子培训合同，合同内容参照交通运输部和工商总局印发的《机动车驾驶培训先学后付、计时收费模式服务合同（示范合同）》。将学员信息备案至驾培监管平台。"));
		steps.add(new LocalStepBean("APP绑定", "实行学员、教练员身份与APP绑定。学员在学车报名后首次登录【驾培助手】APP时，学员的报名注册手机号码、手机设备信息、身份证信息会与APP绑定，确保身份的有效性和唯一性。请保持学驾期间使用报名时的手机号和手机。"));
		steps.add(new LocalStepBean("学时确认", "学员每次培训完成后，教练员通过APP须及时对带教的学时确认是否生效，教练确认生效后，学员通过APP须及时对培训的学时确认是否生效，学员确认生效后，最终由驾校对学时做最后审核并且将确认后的学时上传驾培监管平台。"));
		steps.add(new LocalStepBean("学费结算", "学员确认学时生效后48小时内，驾校对学时审核通过则本次培训费用按实际培训学时结算。超过48小时驾校未确认且学时有效则系统自动结算本次培训费用。若学员、教练和驾校三方有一方确认学时不生效则本次培训学时作废且本次培训费用无须结算。"));
		steps.add(new LocalStepBean("学员评价", "学员每次参加培训后，通过APP对教练员进行满意度评价，评价实行5星评分制，最高为五星，最低为1星。"));

		NoticeDetailStepAdapter clv_adapter = new NoticeDetailStepAdapter(this, steps);
		clv_step.setAdapter(clv_adapter);
	}
}
