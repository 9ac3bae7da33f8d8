/*
 * Lets the user enter a VIP exchange code and redeems it in two requests. checkBeforeExchange
 * sends the trimmed text and parses the returned ExchangeCardBean. A MessageDialog then shows the
 * card's SKU name, and its confirm action calls submit, which sends the bean's code to
 * exchangeCard. The bean field links the two steps, so submit depends on the check having stored a
 * non-null bean. A successful exchange posts ExamRefreshEvent on EventBus and shows a dialog that
 * finishes the activity.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExchangeCardBean;
import com.qx.student.utils.event.ExamRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import app.util.JsonUtils;

import app.dialog2.MessageDialog;
import app.dialog2.CommonDialog;

/**
 * VIP兑换码输入界面
 */
public class VipActiviteActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar dTitlebar;//标题栏
    private EditText pwdContext;//密码
    private ImageView imgDelect;
    private TextView submit;
    private String pwdString = "";
    /**
     * Set by a successful check and read by submit for the code to redeem; it is reset to null
     * before each parse so a failed parse cannot leave an earlier card behind.
     */
    private ExchangeCardBean bean;
    /**
     * Kept so that submit's success path can dismiss the confirm dialog before the result dialog
     * opens.
     */
    private MessageDialog vipActivityDialog;
    //是否点击操作中。
    private boolean isClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_activity);
        // context is an inherited field that the API calls and dialogs below use.
        context = this;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        dTitlebar = findViewById(R.id.feedback_titlebar);
        pwdContext = findViewById(R.id.pwd_context);
        imgDelect = findViewById(R.id.img_delect);
        submit = findViewById(R.id.vip_submit);
        dTitlebar.bindActivity(this);
        submit.setOnClickListener(this);
        imgDelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwdContext.setText("");
            }
        });

        pwdContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button background and the clear icon both follow whether the field is
                // non-empty; INVISIBLE keeps the icon's space reserved in the layout.
                if (pwdContext.getText().toString().length() > 0) {
                    submit.setBackground(getDrawable(R.drawable.bg_shape_login_bt_select));
                } else {
                    submit.setBackground(getDrawable(R.drawable.bg_shape_login_bt));
                }
                imgDelect.setVisibility(pwdContext.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.vip_submit == id) {
            // Trimmed, so an entry of only spaces counts as empty and shows the input hint.
            pwdString = pwdContext.getText().toString().trim();
            if (pwdString.length() > 0) {
                // isClick is set once the request has started and cleared in either callback, so
                // taps during a pending check only show the please-wait toast.
                if (!isClick) {
                    checkBeforeExchange();
                    isClick = true;
                } else {
                    showToast(getString(R.string.is_being_submitted_please_wait));
                }
            } else {
                showToast(getString(R.string.input_activte_pwd_hint));
            }
        }
    }


    private void checkBeforeExchange() {
        StudentApi.checkBeforeExchange(context, pwdString, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // The flag is cleared directly in the callback, while all UI work in both
                // callbacks is posted through runOnUiThread.
                isClick = false;
                runOnUiThread(() -> {
                    reqDialogDismiss();
                    showToast(getString(R.string.net_error));
                });
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                isClick = false;
                runOnUiThread(() -> {
                reqDialogDismiss();
                if (baseRespense.isSuccess()) {
                    bean = null;
                    try {
                        // Parse errors are swallowed and leave bean null, which leads to the
                        // data-error toast below.
                        bean = JsonUtils.parseJsonObject(baseRespense.getData(), ExchangeCardBean.class);
                    } catch (Exception e) {

                    }
                    if(bean!=null){
                        runOnUiThread(()->{
                            showVipActivityDialog(bean.getSkuName());
                        });
                    }else{
                        showToast("返回数据异常");
                    }
                } else {
                    showToast(baseRespense.getMessage());
                }
                });
            }
        });
        // The progress dialog is shown after the request is issued and dismissed in each callback.
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.please_wait));
    }


    public void showVipActivityDialog(String name) {
        vipActivityDialog = new MessageDialog(context, name, () -> {
            submit();
        });
        vipActivityDialog.show();
    }

    private void submit() {
        // This method is only reached from the confirm dialog, which is opened after a non-null
        // bean has been parsed; the isClick guard does not cover this request.
        StudentApi.exchangeCard(context, bean.getCode(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                runOnUiThread(() -> {
                    reqDialogDismiss();
                    showToast(getString(R.string.net_error));
                });
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                runOnUiThread(() -> {
                    reqDialogDismiss();
                    if (baseRespense.isSuccess()) {
                        // The confirm dialog is closed before the result dialog opens; the server
                        // message becomes the result text, and confirming it finishes the
                        // activity.
                        if (vipActivityDialog != null) {
                            vipActivityDialog.dismiss();
                        }
                        EventBus.getDefault().post(new ExamRefreshEvent());//刷新考试信息
                        CommonDialog dialog = new CommonDialog(context, "温馨提示", baseRespense.getMessage(), "确定");
                        dialog.setListener(() -> {
                            finish();
                        });
                        dialog.show();
                    } else {
                        showToast(baseRespense.getMessage());
                    }
                });
            }
        });
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.please_wait));
    }
}
