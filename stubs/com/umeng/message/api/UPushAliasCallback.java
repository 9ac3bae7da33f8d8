// Stand-in for Umeng push's com.umeng.message.api.UPushAliasCallback (see PushAgent): the result of
// adding or deleting an alias.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
