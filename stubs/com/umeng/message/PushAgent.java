// Stand-in for Umeng push's PushAgent (com.umeng.message, in place of the served push SDK, whose
// bundled HTTPDNS client connects to fixed outside addresses): the push service can't be had here,
// so nothing is registered and nothing is sent. Registering, enabling, disabling and the alias
// calls report failure through the callback; no message arrives, so the handlers the app sets are
// called only with a message handed to them (the click handler is kept for that).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

public class PushAgent {
    static final String NO_SERVICE = "no push service on this machine";
    // Umeng common (UMConfigure.init) takes a PushAgent that declares this field for a push SDK of a
    // version it fits (the one with com.umeng.message.api, which the app's code is written for);
    // without it, it toasts that the push SDK is too old.
    static final boolean isZyb = true;
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void enable(IUmengCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void disable(IUmengCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, NO_SERVICE);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, NO_SERVICE);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void onAppStart() {
    }
}
