/*
 * Receives the WeChat SDK's callbacks for this app and turns them into app events. onCreate and
 * onNewIntent both pass the incoming intent to the IWXAPI, which calls back onReq or onResp on
 * this activity. onResp either posts a payment result on the EventBus or hands mini-program data
 * to a waiting Flutter result, then closes the activity. The activity registers itself with
 * ActivityStack on create and unregisters on destroy.
 */
package com.evnonia.student.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.AppUtils;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.bean.WxPayEvent;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.event.WxProgramPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import channel.FlutterBridge;

import app.manager.ActivityStack;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().register(this);
        // The API instance is built here and reused by onNewIntent, so that path relies on
        // onCreate having run first.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest callback intent rather than the one
        // that first launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 5 forwards the raw errCode in a WxPayEvent for EventBus subscribers; every branch
        // ends in finish().
        if (baseResp.getType() == 5) {
            // 微信支付
            EventBus.getDefault().post(new WxPayEvent(baseResp.errCode));
            finish();

        } else if (baseResp.getType() == 19) {
            // 微信小程序支付
            LogUtils.LOGE(TAG, "小程序支付回调");
            // The cast relies on type 19 responses always being WXLaunchMiniProgram.Resp objects.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            // An extMsg of exactly "0" posts success code 0, and a message holding all three keys
            // goes to Flutter; any other value, blank included, posts -1.
            if (AppUtils.isNotBlank(launchMiniProResp.extMsg) && launchMiniProResp.extMsg.equals("0")) {
                EventBus.getDefault().post(new WxProgramPayEvent(0));

            } else if (AppUtils.isNotBlank(launchMiniProResp.extMsg) && launchMiniProResp.extMsg.contains("expirationtime")
                    && launchMiniProResp.extMsg.contains("stunum") && launchMiniProResp.extMsg.contains("code")) {
                // 把小程序返回的数据交给 Flutter
                FlutterBridge.Result result = FlutterHelp.wxCommonResult;
                // A null shared result means no Flutter call is waiting, so the mini-program data
                // is dropped.
                if (result != null) {
                    try {
                        result.success(launchMiniProResp.extMsg);
                    } catch (IllegalStateException e) {
                        // Reply already submitted
                    }
                }
            } else {
                // 失败
                EventBus.getDefault().post(new WxProgramPayEvent(-1));
            }
            finish();

        } else {
            finish();
        }
    }
}
