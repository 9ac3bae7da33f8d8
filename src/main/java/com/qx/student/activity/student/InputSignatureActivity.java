/*
 * Collects a handwritten signature one character at a time on a StrokesView. Each finished
 * character is appended horizontally to curBitmap, up to 10 characters. On submit the image is
 * resized and base64-encoded. If the intent has a "type" extra, the string is returned to the
 * caller as "signbase64"; otherwise it is uploaded with the face photo through TrainBiz.
 */
package com.qx.student.activity.student;

import app.api.TrainBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.dialog.MessageDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.signature.StrokesView;

public class InputSignatureActivity extends BaseActivity implements StrokesView.DoneListener {

	private StrokesView strokesView;
	private TextView tv_stuinfo;
	private TextView tv_name;
	private StudentBean student;
	private TitleBar mTitlebar;
	private String mFace;
	/**
	 * Number of characters joined into curBitmap; 0 means nothing has been signed yet.
	 */
	private int count;
	/**
	 * Set when the intent contains a "type" extra, whatever its value, which switches submit from
	 * uploading to returning a result.
	 */
	private boolean bHetongSign;
	private Bitmap curBitmap;
	private ImageView iv_bitmap;
	private Button btn_resign;
	private Button btn_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);

		onInitView();
		onInitObject();
	}

	public void onInitObject() {
		// Requires launch extras to be present; "face" is a file path that is later converted to
		// base64 for the upload.
		mFace=getIntent().getExtras().getString("face");
		student = AppPreferences.getStudentInfo(this);
		if (student != null) {
				tv_name.setText("本人【" + student.getFullName() + "】承诺以下签名真实可信");
		}
		if(getIntent().getExtras().containsKey("type")){
			bHetongSign=true;
			btn_submit.setText("完成");
		}
	}

	public void onInitView() {
		mTitlebar = (TitleBar) findViewById(R.id.title);
		mTitlebar.bindActivity(this);
		strokesView = (StrokesView) findViewById(R.id.sign_view);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pad spans the full screen width with a 3:4 height; on a 1080-pixel-wide screen it is
		// 1080 by 810.
		int w = dm.widthPixels;
		w = w * 10 / 10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 3 / 4);
		params.gravity = Gravity.CENTER;
		strokesView.setLayoutParams(params);

		strokesView.setListener(this);
		// Pen width scales with the screen, giving 30 at 1080 pixels wide and 20 at 720.
		strokesView.setPenWidth(w * 30 / 1080);
		strokesView.setPenType(0);

		iv_bitmap = (ImageView) findViewById(R.id.iv_bitmap);
		btn_resign = (Button) findViewById(R.id.btn_resign);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_resign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-signing discards the joined image and resets count, but only if at least one
				// character has been captured.
				if (curBitmap != null) {
					curBitmap.recycle();
					curBitmap = null;
					iv_bitmap.setImageBitmap(null);
					count = 0;
				}
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (count == 0) {
					showToast("请先签名");
					return;
				} 
				// Passes the character count with a target of 300 to BitmapUtils; nothing happens
				// if that returns null.
				Bitmap signFace = BitmapUtils.resizeToArea(curBitmap, count, 300);
				if (signFace != null) {
					String mSignBase64=AppUtils.encodeBitmap(signFace);
					if(bHetongSign){
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("signbase64",mSignBase64);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						doSign(mSignBase64);
					}
				}

			}
		});

		tv_stuinfo = (TextView) findViewById(R.id.tv_stuinfo);
		tv_name = (TextView) findViewById(R.id.tv_name);
	}

	@Override
	public void onDone() {
		// From the tenth character on, new strokes are cleared and rejected.
		if (count >= 10) {
			strokesView.clearStrokes();
			Toast.makeText(this, "最多书写10个字", Toast.LENGTH_SHORT).show();
			return;
		}
		if (curBitmap == null) {
			// The first character is copied into a mutable ARGB_8888 bitmap so that curBitmap is
			// not the view's own bitmap; later characters are concatenated onto it.
			curBitmap = strokesView.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			count = 1;
		} else {
			count++;
			curBitmap = BitmapUtils.concatHorizontal(curBitmap, strokesView.getBitmap());
		}
		iv_bitmap.setImageBitmap(curBitmap);
		strokesView.clearStrokes();
	}

	private void showSuccessDialog() {
		MessageDialog dialog = new MessageDialog(this, getString(R.string.alert_title),
				getString(R.string.upload_success), false, getString(R.string.cancel), getString(R.string.sure),
				false);
			dialog.setListener(new MessageDialog.ActionListener() {

				@Override
				public void onSureClick(View v) {
					finish();
				}

				@Override
				public void onCancelClick(View v) {

				}
			});
		dialog.show();
	}

	private void doSign(String signBase64) {
		StudentBean student = AppPreferences.getStudentInfo(this);
		// A null jpSid is sent as an empty string.
		TrainBiz.uploadSignedPhoto(student.getIdNumber(), student.getUserAccout(), AppUtils.nullToEmpty(student.getJpSid()),
				  AppUtils.fileToBase64(mFace), signBase64, new ApiRequests.ResultCallback<NetBaseBean>() {
					  @Override public void onError() {
							  reqDialogDismiss();
							  showToast(getString(R.string.net_error));
						  }
	
					  @Override public void callback(NetBaseBean resp) {
							  reqDialogDismiss();
							  if (resp.isSuccess()) {
								  Bundle b=new Bundle();
								  b.putString("type", "1");
								  turnToActivity(SignResultActivity.class,b);
							  } else {
								  // Code -3 logs the user out with the server's message; any other
								  // failure only shows a toast.
								  if (resp.getCode()==-3) {
									  loginOut(resp.getMsg());
								  } else {
									  showToast(resp.getMsg());
								  }
							  }
						  }
				  });
	
		  // The progress dialog is shown after the request has been issued; both callbacks dismiss
		  // it.
		  reqDialogShow();
	 	  reqDialog.setProgressText("提交资料中...");
	}

}
