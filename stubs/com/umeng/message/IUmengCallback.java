// Stand-in for Umeng push's IUmengCallback (com.umeng.message; see PushAgent): the result of
// enabling or disabling push.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String description);
}
