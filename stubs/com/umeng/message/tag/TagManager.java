// Stand-in for Umeng push's TagManager (com.umeng.message.tag; see PushAgent): the device's push
// tags, which live on the push service. With no service, nothing is registered, so there are no
// tags: getTags hands an empty list, and adding or deleting fails.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.List;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    public void addTags(TCallBack callback, String... tags) {
        callback.onMessage(false, null);
    }

    public void deleteTags(TCallBack callback, String... tags) {
        callback.onMessage(false, null);
    }

    public void getTags(TagListCallBack callback) {
        callback.onMessage(false, new ArrayList<>());
    }
}
