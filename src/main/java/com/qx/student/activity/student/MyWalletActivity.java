/*
 * Shows the wallet screen and routes each entry to a Flutter page. The pay entry opens the
 * student-auth page when no student info is stored, and the wallet page otherwise. onResume reads
 * the stored roles to hide the collect entry or pick the account type. Clicking the collect entry
 * runs queryAccount with that type, and the response decides whether the account page or the
 * open-account page is shown.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;

import app.api.AccountBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.AccountInfoBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ToastUtils;

import org.json.JSONException;

import app.route.FlutterRoutes;

public class MyWalletActivity extends BaseActivity {
    /**
     * Recomputed from each successful account response just before it is read, so the initial true
     * never decides a route.
     */
    private boolean isOpened = true;
    /**
     * Account type sent with the account query; onResume sets it to "1" or "2" when the roles
     * contain "tk", and otherwise leaves it as it was.
     */
    private String type = "1";
    public View collect_wallect;
    public View line2;

    private void initView() {
        ((TitleBar) findViewById(R.id.wallet_titlebar)).bindActivity(this);
        findViewById(R.id.pay_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getStuInfo() == null) {
                    FlutterHelp.gotoFlutter(MyWalletActivity.this, FlutterRoutes.STUDENT_AUTH);
                } else {
                    FlutterHelp.gotoFlutter(MyWalletActivity.this, FlutterRoutes.MY_WALLET);
                }
            }
        });
        // Kept in fields because onResume hides these views after initView has looked them up.
        collect_wallect = findViewById(R.id.collect_wallet);
        line2 = findViewById(R.id.my_wallet_line2);
        collect_wallect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the field's value at click time, so it reflects the roles read in the
                // latest onResume.
                queryAccount(type);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        String roles = AppPreferences.getRoles();
        // A roles string without "tk" hides both the collect entry and its divider line.
        if (!roles.contains("tk")) {
            collect_wallect.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            // The "jl" check runs last and wins: roles "tk,xy,jl" give "2", while "tk" or "tk,xy"
            // give "1".
            type = "1";
            if (roles.contains("xy"))
                type = "1";
            if (roles.contains("jl"))
                type = "2";
        }
    }
    private void queryAccount(String type) {
        reqDialogShow();
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // The request is only sent when stored user info exists.
        if(userInfo != null){
            AccountBiz.queryAccountInfo(userInfo.getUserId(), type, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }
                @Override
                public void callback(BaseRespense respense) {
                    reqDialogDismiss();
                    if(respense.isSuccess()){
                        AccountInfoBean accountInfoBean = null;
                        try {
                            accountInfoBean = respense.getObj(AccountInfoBean.class);
                            // A non-blank account number counts as an opened account; a null
                            // object or a blank number counts as not opened.
                            if(accountInfoBean!= null && AppUtils.isNotBlank(accountInfoBean.getAcctNo())){
                                isOpened = true;
                            }else {
                                isOpened = false;
                            }
                            if(isOpened){
                                FlutterHelp.gotoFlutter(MyWalletActivity.this, FlutterRoutes.TK_ACCOUNT);
                            }else {
                                FlutterHelp.gotoFlutter(MyWalletActivity.this, FlutterRoutes.TK_OPENACCOUNT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // On an unsuccessful response the server message is shown instead of
                        // navigating.
                        ToastUtils.show(respense.getMessage());
                    }
                }
            });
        }
    }
}
