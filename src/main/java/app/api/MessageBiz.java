/*
 * Sends message-center requests as fastjson JSONObject bodies through ApiRequests.callService,
 * using paths from AppConfig.ApiPaths, and delivers replies to the caller as NetBaseBean.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.NetBaseBean;

import app.config.AppConfig;
import app.net.ApiRequests;

public class MessageBiz {
    public static final String TAG = "MessageBiz";
    //更新消息状态
    public static void updateMessageStatus(String status, String messageId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject jsonObject = new JSONObject();
        // The new status goes under statusCd, and ids carries the single message id string as
        // given.
        jsonObject.put("statusCd", status);
        jsonObject.put("ids", messageId);
        String url = AppConfig.ApiPaths.updateMessageApi;
        ApiRequests.callService(jsonObject, url, null, null, callback);
    }
    //获取消息列表
    public static void getMessageList(ApiRequests.ResultCallback<NetBaseBean> callback) {
        // An empty object is still passed, because callService takes a body argument.
        JSONObject jsonObject = new JSONObject();
        String url = AppConfig.ApiPaths.messageListApi;
        ApiRequests.callService(jsonObject, url, null, null, callback);
    }
    //获取新的消息
    public static void queryNewMessages(String sysMsgId, ApiRequests.ResultCallback<NetBaseBean> callback) {
        JSONObject jsonObject = new JSONObject();
        // The caller's latest system message id is sent as maxSysMsgId.
        jsonObject.put("maxSysMsgId", sysMsgId);
        String url = AppConfig.ApiPaths.messageListBySysApi;
        ApiRequests.callService(jsonObject, url, null, null, callback);
    }
}
