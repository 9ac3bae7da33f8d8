// Stand-in for com.umeng.message.api.UPushRegisterCallback, which newer Umeng push versions have
// and the only served one (6.0.1) lacks: the result of registering for push. It is 6.0.1's
// IUmengRegisterCallback, so the served PushAgent.register takes it.
package com.umeng.message.api;

import com.umeng.message.IUmengRegisterCallback;

public interface UPushRegisterCallback extends IUmengRegisterCallback {
}
