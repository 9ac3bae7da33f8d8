/*
 * Collects a student's name, phone and 18-character ID number, then either submits a registration
 * or starts an online payment for a package. The launch extras set up the screen: showSet,
 * choiceSetID, choiceSetName and choiceSetPrice fill the package row, schoolId goes with every
 * request, and cId picks the package order or the plain registration. Both submit paths run the
 * same validation cascade before calling the backend. The pay path turns the server's
 * AliPayTaskBean into a signed order string, runs PayTask on a worker thread and posts the result
 * to the handler, which shows a result dialog.
 */
package com.qx.student.activity.student;

import app.api.PayBiz;
import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.alipay.sdk.app.PayTask;
import com.rendatro.BootApp;
import com.rendatro.bean.AliPayTaskBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import app.dialog.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import payment.PayResult;
import payment.RsaSigner;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * 学员报名
 *
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar aTitleBar;
    private EditText name, phone, idNum;
    private LinearLayout setLayout;  //套餐选择
    private TextView choiceSet;   //选择套餐
    private TextView signUp; // 免费报名
    private TextView pay; // 在线支付
    private TextView choicePrice;  //套餐价格
    private TextView agreement;  //用户协议
    private ImageView agree;   //是否同意
    /**
     * Agreement checkbox state. It starts true, so both buttons begin enabled, and each tap on the
     * agree image flips it.
     */
    private Boolean isChoice = true;
    /**
     * Package id, name and price come from the launch extras. An id of "-1" means no package was
     * preselected, so the name stays unset and the price stays 0.
     */
    private String choiceSetName, choiceSetID;
    private int choiceSetPrice;
    /**
     * Read from the extras in initData and sent with every submit request.
     */
    private String schoolId;

    /**
     * Holds the latest payment-result dialog; each new result replaces it.
     */
    private MessageDialog dialog;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Every branch defers to showDialog, which picks the message text and
                        // decides whether confirming closes the screen.
                        showDialog(resultStatus);
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showDialog(resultStatus);
                        } else {
                            // 其他值为支付失败
                            showDialog(resultStatus);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // context is inherited from BaseActivity and is set before init runs.
        context = this;
        init();
    }

    private void init() {
        // Views must be looked up before initData wires listeners and text to them.
        initView();

        initData();
    }

    private void initView() {
        aTitleBar = (TitleBar) findViewById(R.id.registration_title);
        name = (EditText) findViewById(R.id.registration_name_edit);
        phone = (EditText) findViewById(R.id.registration_phone_edit);
        idNum = (EditText) findViewById(R.id.registration_id_num_edit);
        setLayout = (LinearLayout) findViewById(R.id.registration_choice_set_layout);
        choiceSet = (TextView) findViewById(R.id.registration_choice_set);
        signUp = (TextView) findViewById(R.id.registration_sign_up);
        pay = (TextView) findViewById(R.id.registration_pay);
        choicePrice = (TextView) findViewById(R.id.registration_choice_price);
        agreement = (TextView) findViewById(R.id.registration_agreement);
        agree = (ImageView) findViewById(R.id.registration_agreement_img);
    }

    private void initData() {
        // The int selects the blur check: 0 runs none, 1 checks phone format, 2 checks ID length.
        setEditText(name, 0);
        setEditText(phone, 1);
        setEditText(idNum, 2);
        setTextClick();
        // Applies the initial enabled look, since isChoice is true at this point.
        setClickAble();

        aTitleBar.bindActivity(this);

        // getExtras is read directly, so this screen expects a Bundle carrying showSet, schoolId
        // and cId. It also needs choiceSetID when showSet is true.
        Boolean isChoiceSet = getIntent().getExtras().getBoolean("showSet");
        if (!isChoiceSet) {  //如果不需要选择套餐
            setLayout.setVisibility(View.GONE);
        } else {
            setLayout.setVisibility(View.VISIBLE);
            choiceSetID = getIntent().getExtras().getString("choiceSetID");
            // "-1" marks no preselected package. The row stays visible, but its name and price
            // text are left untouched.
            if (!choiceSetID.equals("-1")) {
                choiceSetName = getIntent().getExtras().getString("choiceSetName");
                choiceSetPrice = getIntent().getExtras().getInt("choiceSetPrice");
                choiceSet.setText(choiceSetName);
                choicePrice.setText(String.valueOf(choiceSetPrice));
            }
        }
        schoolId = getIntent().getExtras().getString("schoolId");
        signUp.setOnClickListener(this);
        agree.setOnClickListener(this);
        pay.setOnClickListener(this);

        // 仅城市编码为 330100 时显示在线支付
        SortModelBean bean = AppPreferences.getCachedCity(BootApp.getAppContext());
        if (bean != null) {
            if (!"330100".equals(bean.getCode())) {
                pay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies isChoice to the checkbox image and to both action buttons' background, text colour
     * and clickability. While the agreement is unticked, the buttons stop reacting to taps.
     */
    private void setClickAble() {
        if (isChoice) {
            agree.setImageDrawable(getResources().getDrawable(R.drawable.choice_s));
            signUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_orange_btn_5));
            signUp.setTextColor(getResources().getColor(R.color.white));
            signUp.setClickable(true);
            pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_orange_btn_5));
            pay.setTextColor(getResources().getColor(R.color.white));
            pay.setClickable(true);
        } else {
            agree.setImageDrawable(getResources().getDrawable(R.drawable.choice_n));
            signUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_dark));
            signUp.setTextColor(getResources().getColor(R.color.text_background_dark));
            signUp.setClickable(false);
            pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_dark));
            pay.setTextColor(getResources().getColor(R.color.text_background_dark));
            pay.setClickable(false);
        }
    }

    /**
     * Attaches a focus listener that hides the hint while editing and validates on blur; type
     * selects which check runs.
     */
    private void setEditText(final EditText edText, final int type) {
        edText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Captured once when the listener is built, so the hint is always restored from this
            // copy.
            public String hint = edText.getHint().toString();

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //如果是获得焦点
                if (hasFocus) {
                    Editable etext = edText.getText();
                    // Moves the cursor to the end of any existing text when the field gains focus.
                    if (etext instanceof Spannable) {
                        Selection.setSelection(etext, etext.length());
                    }
                    edText.setHint("");
                } else {
                    edText.setHint(hint);
                    if (type == 1) {
                        // Blank fields are not flagged on blur; emptiness is reported only when a
                        // submit runs.
                        if (!AppUtils.isPhoneNumber(edText.getText().toString()) && !AppUtils.isBlank(edText.getText().toString())) {
                            showToast(getResources().getString(R.string.phone_num_wrong));
                        }
                    } else if (type == 2) {
                        // Only the length is checked. A 17-character entry triggers the toast,
                        // while any 18-character string passes.
                        if (edText.getText().toString().length() != 18 && !AppUtils.isBlank(edText.getText().toString())) {
                            showToast(getResources().getString(R.string.id_num_wrong));
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns characters 7 to 17 of the agreement label into a coloured link, since setSpan's end
     * index 18 is exclusive. Tapping it opens WebActivity with the agreement page and its title.
     */
    private void setTextClick() {
        CharSequence text = agreement.getText();
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                Bundle bundle = new Bundle();
                String url = "https://school.example/h5/file/xczx";
                bundle.putString("webSite", url);
                bundle.putString("title", getResources().getString(R.string.registration_agreement));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_background)), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Validates in a fixed order: name, phone present, phone format, ID present, ID length 18.
     * Only the first failure is toasted and nothing is sent. After that, isPackage picks
     * submitPackageOrder with the package id or submitRegistration with the cId extra.
     */
    private void signUP(final String name, final String phone, final String idNum, final String choiceSetId, final boolean isPackage) {
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.name_null));
        } else {
            if (TextUtils.isEmpty(phone)) {
                showToast(getResources().getString(R.string.phone_num_null));
            } else {
                if (!AppUtils.isPhoneNumber(phone)) {
                    showToast(getResources().getString(R.string.phone_num_wrong));
                } else {
                    if (TextUtils.isEmpty(idNum)) {
                        showToast(getResources().getString(R.string.id_num_null));
                    } else {
                        if (idNum.length() != 18) {
                            showToast(getResources().getString(R.string.id_num_wrong));
                            return;
                        }
                        // 报名
                        if (isPackage) {
                            // On success the server message is toasted and the screen closes. Code
                            // -3 goes to loginOut, and any other failure just toasts the server
                            // message.
                            new StudentInfoBiz().submitPackageOrder(name, idNum, schoolId, phone, choiceSetId, new ApiRequests.ResultCallback<NetBaseBean>() {
                                @Override
                                public void onError() {
                                    showToast(getString(R.string.net_error));
                                    reqDialogDismiss();
                                }

                                @Override
                                public void callback(NetBaseBean bean) {
                                    reqDialogDismiss();
                                    if (bean.isSuccess()) {
                                        showToast(bean.getMsg());
                                        finish();
                                    } else {
                                        if (bean.getCode() == -3) {
                                            loginOut(bean.getMsg());
                                        } else {
                                            showToast(bean.getMsg());
                                        }
                                    }

                                }
                            });
                            // The progress dialog is shown after the request is dispatched and
                            // dismissed in both onError and callback.
                            reqDialogShow();
                        } else {
                            // Plain registration sends the cId extra in place of a package id.
                            new StudentInfoBiz().submitRegistration(name, idNum, schoolId, phone, getIntent().getExtras().getString("cId"), new ApiRequests.ResultCallback<NetBaseBean>() {
                                @Override
                                public void onError() {
                                    showToast(getString(R.string.net_error));
                                    reqDialogDismiss();
                                }

                                @Override
                                public void callback(NetBaseBean bean) {
                                    reqDialogDismiss();
                                    if (bean.isSuccess()) {
                                        showToast(bean.getMsg());
                                        finish();
                                    } else {
                                        if (bean.getCode() == -3) {
                                            loginOut(bean.getMsg());
                                        } else {
                                            showToast(bean.getMsg());
                                        }
                                    }

                                }
                            });
                            reqDialogShow();
                        }
                    }
                }
            }
        }
    }

    /**
     * 报名请求的数据信息
     */
    private void doRegisterPayParam(String name, String phone, String idNum, String setId) {
        // Same validation cascade as signUP; the payment request is sent only when every field
        // passes.
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.name_null));
        } else {
            if (TextUtils.isEmpty(phone)) {
                showToast(getResources().getString(R.string.phone_num_null));
            } else {
                if (!AppUtils.isPhoneNumber(phone)) {
                    showToast(getResources().getString(R.string.phone_num_wrong));
                } else {
                    if (TextUtils.isEmpty(idNum)) {
                        showToast(getResources().getString(R.string.id_num_null));
                    } else {
                        if (idNum.length() != 18) {
                            showToast(getResources().getString(R.string.id_num_wrong));
                            return;
                        }
                        // Sends the package id and its price as a decimal string, so 3000 becomes
                        // "3000". choiceSetPrice is 0 when no package came in the extras.
                        new PayBiz().submitRegistration(name, idNum, schoolId, phone, setId,
                                String.valueOf(choiceSetPrice), new ApiRequests.ResultCallback<NetBaseBean>() {
                                    @Override
                                    public void onError() {
                                        reqDialogDismiss();
                                        showToast(getString(R.string.net_error));
                                    }

                                    @Override
                                    public void callback(NetBaseBean bean) {
                                        reqDialogDismiss();
                                        if (bean.isSuccess()) {
                                            try {
                                                // On success the payload is parsed into the merchant
                                                // parameters that pay needs. A JSON error is only
                                                // logged, and the progress dialog has already been
                                                // dismissed, so the form stays as it was.
                                                AliPayTaskBean bean1 = bean.getObjectData(AliPayTaskBean.class);
                                                pay(bean1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            if (bean.getCode() == -3) {
                                                loginOut(bean.getMsg());
                                            } else {
                                                showToast(bean.getMsg());
                                            }
                                        }
                                    }
                                });
                        reqDialogShow();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_agreement_img:
                // Each tap flips the agreement state and re-renders both buttons.
                isChoice = !isChoice;
                setClickAble();
                break;
            case R.id.registration_pay:
                // Sends whatever choiceSetID initData stored from the extras.
                doRegisterPayParam(name.getText().toString(), phone.getText().toString(), idNum.getText().toString(), choiceSetID);
                break;
            case R.id.registration_sign_up:
                String name1 = name.getText().toString();
                String phone1 = phone.getText().toString();
                String idNum1 = idNum.getText().toString();
                // A cId extra of "-1" selects the package order, and any other value the plain
                // registration. choiceSetID is passed in both cases, but only the package path
                // sends it.
                if (getIntent().getExtras().get("cId").equals("-1")) {
                    signUP(name1, phone1, idNum1, choiceSetID, true);
                } else {
                    signUP(name1, phone1, idNum1, choiceSetID, false);
                }
                break;
        }
    }

    /**
     * 调起支付
     */
    public void pay(AliPayTaskBean bean) {
        // 订单
        if (TextUtils.isEmpty(bean.getPartner()) || TextUtils.isEmpty(bean.getRsa_private())
                || TextUtils.isEmpty(bean.getSeller_id())) {
            // If the partner, private key or seller id is empty, pay stops here and no order is
            // built. The dialog's confirm button closes the screen.
            new AlertDialog.Builder(this).setTitle(getString(R.string.warning)).setMessage(
                    "需要配置PARTNER | RSA_PRIVATE| SELLER").setPositiveButton(
                    getString(R.string.sure), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        // The order string is built first and the signature is computed over exactly that string,
        // so the signed text and the sent text match.
        String orderInfo = getOrderInfo(bean);

        // 对订单做RSA 签名
        String sign = sign(orderInfo, bean.getRsa_private());
        // URL-encoding escapes signature characters that would otherwise break the key=value
        // string. If UTF-8 encoding threw, the unencoded signature would be used.
        try {
            // 对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // The final string reads orderInfo&sign="<encoded>"&sign_type="RSA". PayTask.pay waits for
        // the payment flow to finish, so it runs on a new thread and its result is posted to the
        // handler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RegistrationActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // Passing the result through a Message keeps the dialog work on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(AliPayTaskBean bean) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + bean.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + bean.getSeller_id() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + bean.getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + bean.getSubject() + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + bean.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + bean.getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + bean.getNotify_url() + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型
        orderInfo += "&payment_type=\"" + bean.getPayment_type() + "\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"15m\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each field is key="value" joined by &, in this fixed order, with the server values
        // inserted as they are. For example, partner P and seller S start the string as
        // partner="P"&seller_id="S".
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     */
    public String getOutTradeNo() {
        // Builds a ten-digit MMddHHmmss stamp in the default locale and appends the decimal form
        // of a random int, which may start with a minus sign. substring then keeps the first 15
        // characters of that concatenation.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * 对订单信息做RSA 签名
     */
    public String sign(String orderInfo, String rsa_private) {
        // Delegates to RsaSigner using the private key taken from the server response.
        return RsaSigner.sign(orderInfo, rsa_private);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended after the signature in pay to name the algorithm the signature was made with.
        return "sign_type=\"RSA\"";
    }

    private void showDialog(String result) {
        String msg = "";
        // Maps "9000" to the success text, "8000" to the pending-confirmation text and any other
        // status to the failure text.
        if (result.equals("9000"))
            msg = getString(R.string.payment_success);
        else if (result.equals("8000"))
            msg = getString(R.string.payment_confirmation);
        else
            msg = getString(R.string.payment_failed);
        dialog = new MessageDialog(RegistrationActivity.this, "支付结果", msg, false,
                "", "确认", false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {
                // Confirming closes the screen after success or pending confirmation. After any
                // other status the activity stays open, so the form can be submitted again.
                if (result.equals("9000")) {
                    finish();
                } else if (result.equals("8000")) {
                    finish();
                }
            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        dialog.show();
    }
}
