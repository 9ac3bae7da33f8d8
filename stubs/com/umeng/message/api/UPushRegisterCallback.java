// Stand-in for Umeng push's com.umeng.message.api.UPushRegisterCallback (see PushAgent): the result
// of registering for push, the device token on success.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
