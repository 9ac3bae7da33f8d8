/*
 * Lets a student confirm a training exam by signing. On each resume, getFaceAndSign loads the
 * stored student's signature data and keeps the signed-photo URL in mSignedPhoto. It does this
 * only when both the photo and the signed photo are non-blank, and then displays the image. The
 * submit button runs confirmTrainExam, which refuses to send until that URL exists, then posts the
 * train id from the ConfirmBean intent extra. On success it opens SignResultActivity with the
 * returned PDF URL.
 */
package com.qx.student.activity.student;

import app.api.StudentContractBiz;
import app.api.TrainBiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.ConfirmBean;
import com.rendatro.bean.PdfBean;
import com.rendatro.bean.SignBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.ToastUtils;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

public class ConfirmTrainActivity extends BaseActivity {
    private TitleBar mTitlebar;

    private ImageView mSignatureIv;
    private Button btn_submit;
    private TextView tv_stuinfo, train_subject, train_time;
    /**
     * Signature image URL from the last successful query; it stays null until the server returns
     * both a photo and a signed photo, and submission is blocked while it is null.
     */
    private String mSignedPhoto;
    /**
     * Read from the intent extras in initData; it supplies the exam name, the total time and the
     * train id sent on submit.
     */
    private ConfirmBean confirmBean;

    private void confirmTrainExam() {
        // Requires that getFaceAndSign has already found a signature; otherwise a centered toast
        // prompts the user and no request is made.
        if (mSignedPhoto == null) {
            ToastUtils.showCenter("请签字确认");
            return;
        }
        // Both the error and the response callbacks dismiss the progress dialog, so it cannot be
        // left showing after the request finishes.
        TrainBiz.confirmTrainExam(AppPreferences.getSjpid(this), confirmBean.getTrainid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean baseBean) {
                reqDialogDismiss();
                if (baseBean.isSuccess()) {
                    try {
                        // If the payload parses to null, or parsing throws, the user stays on this
                        // screen and sees no message.
                        PdfBean bean = baseBean.getObjectData(PdfBean.class);
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pdfurl", bean.getPdfurl());
                            turnToActivity(SignResultActivity.class, bundle);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Server code -3 logs the user out with the server message; every other
                    // failure is shown as a toast.
                    if (baseBean.getCode() == -3) {
                        loginOut(baseBean.getMsg());
                    } else
                        showToast(baseBean.getMsg());
                }
            }
        });
        reqDialogShow();
    }

    /**
     * 获取学员签字照片
     */
    private void getFaceAndSign() {
        // With no stored student info nothing is queried, and mSignedPhoto keeps whatever value it
        // already had.
        StudentBean bean = AppPreferences.getStudentInfo(this);
        if(bean==null){
            return;
        }
        StudentContractBiz biz = new StudentContractBiz();
        // A blank JpSid is sent as an empty string.
        biz.querySignedPhoto(bean.getIdNumber(), bean.getUserAccout(), AppUtils.isBlank(bean.getJpSid()) ? "" : bean.getJpSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean baseBean) {
                if (baseBean.isSuccess()) {
                    try {
                        SignBean bean = baseBean.getObjectData(SignBean.class);
                        if (bean != null) {
                            // The signed photo is taken only when the plain photo is also
                            // non-blank; otherwise the previous signature and image stay as they
                            // were.
                            if (!AppUtils.isBlank(bean.getPhoto())) {
                                if (!AppUtils.isBlank(bean.getSignedphoto())) {
                                    mSignedPhoto = bean.getSignedphoto();
                                    // The same drawable serves as the loading stub and the
                                    // empty-URL image, and the image is cached in memory and on
                                    // disk.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.em_signin_local_gallry)
                                            .showImageForEmptyUri(R.drawable.em_signin_local_gallry)
                                            .cacheInMemory(true).cacheOnDisc(true).build();
                                    ImageLoader.getInstance().displayImage(mSignedPhoto, mSignatureIv, options);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Code -3 logs out, code -1 is ignored silently, and any other code shows the
                    // server message.
                    if (baseBean.getCode() == -3) {
                        loginOut(baseBean.getMsg());
                    } else if (baseBean.getCode() != -1)
                        showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    private void init() {
        initView();
        initData();

    }

    private void initData() {
        mTitlebar.bindActivity(this);
        // Assumes the launching intent carries extras holding a ConfirmBean under "confirmBean";
        // without them this line fails.
        confirmBean = (ConfirmBean) getIntent().getExtras().getSerializable("confirmBean");
        train_subject.setText(confirmBean.getExamname());
        // The total time is shown with a minutes unit appended, e.g. 45 becomes "45分钟".
        train_time.setText(confirmBean.getTotaltime()+"分钟");
        StudentBean bean = AppPreferences.getStudentInfo(this);
        // getStudentInfo may return null, as in getFaceAndSign.
        if (bean != null) {
            tv_stuinfo.setText("学员"+bean.getFullName()+confirmBean.getExamname()+"学时达标");
        }
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.title);
        train_subject = (TextView) findViewById(R.id.train_subject);
        train_time = (TextView) findViewById(R.id.train_time);
        tv_stuinfo = (TextView) findViewById(R.id.tv_stuinfo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmTrainExam();
            }
        });

        mSignatureIv = (ImageView) findViewById(R.id.iv_user_signature);
        mSignatureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After this screen closes, onResume runs again and reloads the signature.
                startActivity(new Intent(ConfirmTrainActivity.this, NoticeDetailActivity.class));
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_confrim);
        context = this;
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a signature that was made on another screen.
        getFaceAndSign();

    }


}
