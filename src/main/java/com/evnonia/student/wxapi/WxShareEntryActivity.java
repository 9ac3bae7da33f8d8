/*
 * Logs each WeChat share response, then passes it on to the Umeng WXCallbackActivity base class
 * for handling.
 */
package com.evnonia.student.wxapi;

import cn.lansatec.libproject.util.LogUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WxShareEntryActivity extends WXCallbackActivity {

    public static final String TAG = "WxShareEntryActivity";

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.LOGE(TAG,"微信分享回调");
        super.onResp(resp);
    }
}
