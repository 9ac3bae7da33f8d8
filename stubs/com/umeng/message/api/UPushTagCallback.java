// Stand-in for Umeng push's com.umeng.message.api.UPushTagCallback (see PushAgent): the result of a
// tag call, of type T. It is both of TagManager's callbacks, so TagManager takes it: getTags hands
// its list, and add/delete hand their result, to onMessage.
package com.umeng.message.api;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.List;

public interface UPushTagCallback<T> extends TagManager.TagListCallBack, TagManager.TCallBack {

    void onMessage(boolean isSuccess, T result);

    @SuppressWarnings("unchecked")
    @Override
    default void onMessage(boolean isSuccess, List<String> tags) {
        onMessage(isSuccess, (T) tags);
    }

    @SuppressWarnings("unchecked")
    @Override
    default void onMessage(boolean isSuccess, ITagManager.Result result) {
        onMessage(isSuccess, (T) result);
    }
}
