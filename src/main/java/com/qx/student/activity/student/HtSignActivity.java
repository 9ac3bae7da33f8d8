/*
 * Shows the student's training contract as a PDF and lets them sign and submit it. getHetong
 * fetches the contract record, and downLoad saves the PDF to the external cache on a worker thread
 * before showpdf renders it on the UI thread. Tapping a sign button opens SignatureActivity, whose
 * base64 result is held in mSignBase64 and previewed in iv_sign. Confirming opens a dialog that
 * calls submitSign. On success it downloads the document again from the returned address and
 * clears the held signature.
 */
package com.qx.student.activity.student;

import com.github.barteksc.pdfviewer.util.FitPolicy;

import app.api.StudentContractBiz;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendatro.bean.HetongBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class HtSignActivity extends BaseActivity {

	private PDFView pdfView;
	private View lay_fail;
	private View lay_go_sign;
	private TextView confirm_sign;
	private View lay_btn;
	private TextView re_sign;
	/**
	 * Request code for SignatureActivity; onActivityResult only acts on results carrying this
	 * code.
	 */
	private static final int  GO_SIGN=110;
	/**
	 * Null until a signature comes back from SignatureActivity, and reset to null after a
	 * successful submit; the confirm button refuses to proceed while it is blank.
	 */
	private String mSignBase64=null;
	private ImageView iv_sign;
	private TitleBar mTitlebar;

	/**
	 * 获取合同
	 */
	private void getHetong() {
		// The dialog is dismissed in both callbacks, so it closes whether the request succeeds,
		// fails, or errors.
		reqDialogShow();
		StudentBean sb = AppPreferences.getStudentInfo(this);
		StudentContractBiz.queryStudentContract(String.valueOf(sb.getSid()), sb.getJpSid(), new ApiRequests.ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {
				reqDialogDismiss();
			}

			@Override
			public void callback(NetBaseBean resp) {
				reqDialogDismiss();
				if (resp.isSuccess()) {
					try {
						HetongBean ht=resp.getObjectData(HetongBean.class);
						// The PDF is downloaded only when the record exists and has a non-blank
						// address; otherwise the success branch leaves the screen unchanged.
						if(ht!=null&&AppUtils.isNotBlank(ht.getContractaddress())){
							downLoad(ht.getContractaddress());
							// State "1" hides the whole button bar; any other state keeps it and
							// decides on the re-sign button from signnum.
							if("1".equals(ht.getState())){
								lay_btn.setVisibility(View.GONE);
							}else{
								if(AppUtils.isNotBlank(ht.getSignnum())){
									try {
										// A positive count such as "2" shows re-sign and relabels
										// confirm; "0" or a negative hides re-sign; a non-numeric
										// value is swallowed and leaves visibility as it was.
										int num=Integer.parseInt(ht.getSignnum());
										if(num>0){
											re_sign.setVisibility(View.VISIBLE);
											confirm_sign.setText("确定");
										}else{
											re_sign.setVisibility(View.GONE);
										}
									} catch (NumberFormatException e) {
									}
								}else{
									re_sign.setVisibility(View.GONE);
								}
								
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A failed response swaps the viewer for the failure panel and puts the server
					// message in its tip text.
					findViewById(R.id.lay_fail).setVisibility(View.VISIBLE);
					findViewById(R.id.lay_btn).setVisibility(View.INVISIBLE);
					((TextView)findViewById(com.evnonia.student.R.id.tv_tip)).setText(resp.getMsg());
					pdfView.setVisibility(View.INVISIBLE);
					
				}
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_sign_hetong);
		// Views must be bound before getHetong runs, because its callback writes to those fields.
		onInitView();
		onInitObject();
	}

	private void onInitObject() {
		getHetong();

	}

	private void onInitView() {
		mTitlebar= (TitleBar) findViewById(R.id.title);
		mTitlebar.bindActivity(this);
		pdfView = (PDFView) findViewById(R.id.pdfView);
		lay_fail = findViewById(R.id.lay_fail);
		lay_go_sign=findViewById(R.id.lay_go_sign);
		confirm_sign=(TextView)findViewById(R.id.confirm_sign);
		lay_btn=findViewById(R.id.lay_btn);
		re_sign=(TextView)findViewById(R.id.re_sign);
		iv_sign = (ImageView)findViewById(R.id.iv_sign);
		
		
		confirm_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A signature must already have been returned through onActivityResult before the
				// submit dialog appears.
				if(AppUtils.isNotBlank(mSignBase64)){
					showDialog("确定提交合同签约");
				}else{
					showToast("请先签字");
				}
			}
		});
		
		lay_go_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both this button and re_sign launch the same capture screen; the "type" extra
				// makes it return the signature rather than upload it.
				Intent intent=new Intent(HtSignActivity.this, SignatureActivity.class);
				intent.putExtra("type", "hetong");
				startActivityForResult(intent, GO_SIGN);
			}
		});
 
     re_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HtSignActivity.this, SignatureActivity.class);
				intent.putExtra("type", "hetong");
				startActivityForResult(intent, GO_SIGN);
			}
		});
     
		findViewById(R.id.btn_iknow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void showDialog(String msg){
		MessageDialog dialog = new MessageDialog(this,"提示", msg, false, "取消", "确定", true);
		dialog.setListener(new MessageDialog.ActionListener() {

			@Override
			public void onSureClick(View v) {
				// Only the confirm button submits; cancel just closes the dialog.
				submitSign();
			}

			@Override
			public void onCancelClick(View v) {

			}
		});
		dialog.show();
	}

	/**
	 * Opens the PDF at page 0 with vertical scrolling, width fitting, page snapping and 5-pixel
	 * spacing; load errors are only printed.
	 */
	private void showpdf(File file) {
		try {
		// 配置 PDF 显示参数并加载文件
		pdfView.fromFile(file).enableSwipe(true)
		.swipeHorizontal(false)
		.enableDoubletap(true)
		.defaultPage(0)
		.enableAnnotationRendering(false)
		.password(null)
		.scrollHandle(null)
		.enableAntialiasing(true)
		.spacing(5)
		.autoSpacing(false)
		.pageFitPolicy(FitPolicy.WIDTH)
		.fitEachPage(false)
		.pageSnap(true)
		.pageFling(false)
		.nightMode(false)
		.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void startDown(final String url) {
		reqDialogShow();
		Request request = new Request.Builder().url(url).addHeader("Connection", "close").build();
		OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						reqDialogDismiss();
						showToast("下载失败" + e.getMessage());
						lay_fail.setVisibility(View.VISIBLE);
					}
				});

			}

			@Override
			public void onResponse(Call call, Response response) {
				InputStream inputStream = null;
				byte[] buf = new byte[2048];
				FileOutputStream fos = null;
				int read = -1;
				if (response.isSuccessful()) {
					reqDialogDismiss();
					lay_fail.setVisibility(View.INVISIBLE);
					String savePath = getExternalCacheDir() + "/";
					try {
						inputStream = response.body().byteStream();
						response.body().contentLength();
						String ab = url.substring(url.lastIndexOf("/") + 1);
						File file = new File(savePath, ab);
						fos = new FileOutputStream(file);
						while ((read = inputStream.read(buf)) != -1) {
							fos.write(buf, 0, read);
						}
						fos.flush();
						showpdf(file);
					} catch (Exception e) {
						// 下载出错时重新下载
						startDown(url);
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
							}
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 提交签约合同
	 */
	private void submitSign() {
		// The held signature is sent together with the student's sid and jpSid from saved
		// preferences.
		reqDialogShow();
		StudentBean sb = AppPreferences.getStudentInfo(this);
		StudentContractBiz.confirmContract(String.valueOf(sb.getSid()), sb.getJpSid(),mSignBase64 ,new ApiRequests.ResultCallback<NetBaseBean>() {

			@Override
			public void onError() {
				reqDialogDismiss();
			}

			@Override
			public void callback(NetBaseBean resp) {
				reqDialogDismiss();
				if (resp.isSuccess()) {
					try {
						HetongBean ht=resp.getObjectData(HetongBean.class);
						if(ht!=null&&AppUtils.isNotBlank(ht.getContractaddress())){
							// The PDF is downloaded again from the address in the response, and
							// the preview is cleared, so a further submit needs a fresh signature.
							downLoad(ht.getContractaddress());
							mSignBase64=null;
							iv_sign.setImageBitmap(null);
							re_sign.setVisibility(View.VISIBLE);
							confirm_sign.setText("确定");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On failure the held signature is kept, so the user can retry without signing
					// again.
					showToast(resp.getMsg());
				}
			}
		});
	}
	
	
	
	public void downLoad(final String path){
		// The file is named after the URL's last path segment; for ".../abc.pdf" it is saved as
		// abc.pdf in the external cache directory.
		final String savePath = getExternalCacheDir() + "/";
		new Thread(new Runnable() {			
			@Override
			public void run() {
				FileOutputStream os=null;
				InputStream is=null;
				HttpURLConnection con=null;
				try {
					URL url=new URL(path);
					con=(HttpURLConnection) url.openConnection();
					// Connect and read each time out after 5 seconds; only a 200 response writes
					// the file.
					con.setReadTimeout(5000);
					con.setConnectTimeout(5000);
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestMethod("GET");
					if(con.getResponseCode()==200){
						is=con.getInputStream();
						byte[] bs=new byte[1024];
						int len;
						final File file;
						if(is!=null){
							String ab = path.substring(path.lastIndexOf("/") + 1);
						 file = new File(savePath, ab);
						 os=new FileOutputStream(file);
						 while((len=is.read(bs))!=-1){
							 os.write(bs,0,len );
						 }
						 // Rendering is posted back to the UI thread because PDFView must be
						 // touched from there.
						 runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								showpdf(file);
								
							}
						});
						}
						if(os!=null){
							os.flush();
							os.close();
						}
					}
				} catch (Exception e) {
					// Download errors are only printed, and no loading dialog or failure panel is
					// shown for this path.
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
						}
					}
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}).start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==GO_SIGN&&resultCode==RESULT_OK){
			Bundle bundle = data.getExtras();
			// The key "signbase64" must match what the signature screen puts into its result
			// bundle.
			mSignBase64=bundle.getString("signbase64");
			// A blank result still overwrites mSignBase64, so the confirm button will ask for a
			// signature again.
			if(AppUtils.isNotBlank(mSignBase64)){
				iv_sign.setImageBitmap(AppUtils.decodeBitmap(mSignBase64));
			}
			
		}
	}
	

}
