// Stand-in for com.umeng.message.api.UPushAliasCallback (newer Umeng push; served 6.0.1 lacks
// it): the result of adding or deleting an alias. It is 6.0.1's UTrack.ICallBack, so the served
// PushAgent alias methods take it.
package com.umeng.message.api;

import com.umeng.message.UTrack;

public interface UPushAliasCallback extends UTrack.ICallBack {
}
