/*
 * Handles the query parameters of an incoming link. It stores the interstitial switch and school
 * recommendation values in MMKV, and when a link id is present it reports the parameters through
 * AccountBiz.saveUlink. When no user is logged in, the parameters are also cached in
 * AppPreferences, and a successful upload clears the cached copy.
 */
package com.qx.student.utils;

import app.api.AccountBiz;

import android.content.Context;
import android.util.Log;

import app.net.ApiRequests;

import com.rendatro.bean.UserInfoBean;
import com.google.gson.Gson;
import com.qx.student.bean.BaseRespense;

import java.util.HashMap;

import app.util.AppPreferences;
import app.util.AppUtils;

public class ULinkUtils {

  public static void handleQueryParams(HashMap<String, String> queryParams, Context context) {

    if (queryParams == null) {
      return;
    }

    if (queryParams.isEmpty()) {
      return;
    }

    Log.e("ULinkUtils", "走了这里参数:" + new Gson().toJson(queryParams));

    String linkId = queryParams.get("_linkid_");
    // "_linkid_" takes priority; "linkId" is read only when "_linkid_" is blank.
    if (AppUtils.isBlank(linkId)) {
      //_linkid_ 为空时取 linkId
      linkId = queryParams.get("linkId");
    }
    String isUnified = queryParams.get("unified");
    if (AppUtils.isNotBlank(isUnified)) {
      // "0" turns interstitials off and any other non-blank value turns them on. A blank value
      // leaves the stored setting unchanged.
      if ("0".equals(isUnified)) {
        MMKVUtils.saveMMKVBoolData("not_show_unified", true);
      } else {
        MMKVUtils.saveMMKVBoolData("not_show_unified", false);
      }
    }

    String schoolId = queryParams.get("schoolId");

    //为 1 时打开
    String recommendOpen = queryParams.get("recommendOpen");
    if (AppUtils.isNotBlank(schoolId)) {
      MMKVUtils.getInstance().encode("recommend_open_schoolId", schoolId);
    }
    // Only "1" writes true; this method never sets the flag back to false.
    if (AppUtils.isNotBlank(recommendOpen) && "1".equals(recommendOpen)) {
      MMKVUtils.getInstance().encode("recommend_school_open", true);
    }

    //有 linkId 就调用
    if (AppUtils.isNotBlank(linkId)) {
      String appType = AppPreferences.getNormalizedCarType();
      String xSid = AppPreferences.getUserCenterUsername();
      UserInfoBean userInfoBean = AppPreferences.getUserInfo();

      //未登录就缓存
      if (userInfoBean == null) {
        AppPreferences.saveLinkParams(new Gson().toJson(queryParams), true);
      }

      // The username is sent only for a logged-in user. onError ignores failures, so parameters
      // cached for a logged-out user stay cached after a failed upload.
      AccountBiz.saveUlink(context, linkId, new Gson().toJson(queryParams),
          appType, userInfoBean == null ? null : xSid, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense respense) {
              // clearLinkParams receives whether a user was logged in when the link was handled.
              if (respense.isSuccess()) {
                //上传成功
                AppPreferences.clearLinkParams(userInfoBean != null);
              }
            }
          });

    }

  }


}
