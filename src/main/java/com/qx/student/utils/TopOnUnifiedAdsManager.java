/*
 * Loads an interstitial ad and shows it once loaded, either through AdShowUtils for the home
 * screen or directly through showUnifiedAd. initUnifiedAd sets mContext and mInterstitialAd, which
 * showUnifiedAd relies on, so it has to run first. Show and close events are written to the
 * "isUnifiedShow" and "isUnifiedClose" preferences. A failed load is retried once after five
 * seconds.
 */
package com.qx.student.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

import app.data2.EventReporter;

import stats.SpUtils;

public class TopOnUnifiedAdsManager {

  public ATInterstitial mInterstitialAd;
  public Activity mContext;
  private boolean isFirst;
  /**
   * This field is static, so a value set through setPlacementId applies to every later homeAd load
   * in every instance.
   */
  private static String mPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";

  public static void setPlacementId(String placementId) {
    mPlacementId = placementId;
  }

  public void initUnifiedAd(final Activity context, String placementId, boolean homeAd) {
    mContext = context;
    isFirst = true;

    if (homeAd) {
      // A homeAd load ignores the placementId argument and uses the shared static id.
      mInterstitialAd = new ATInterstitial(context, mPlacementId);
    } else {
      mInterstitialAd = new ATInterstitial(context, placementId);

    }
    mInterstitialAd.setAdListener(new ATInterstitialExListener() {
      @Override
      public void onInterstitialAdLoaded() {
        if (homeAd) {
          // The home-screen case hands this manager to AdShowUtils, which decides when to show the
          // loaded ad.
          AdShowUtils.show(context, TopOnUnifiedAdsManager.this);
        } else {
          showUnifiedAd();
        }
      }

      @Override
      public void onInterstitialAdLoadFail(AdError adError) {
        // This is the same once-only retry as the banner: each initUnifiedAd call resets isFirst
        // to true, and the first delayed reload clears it.
        new Handler().postDelayed(() -> {
          if (isFirst) {
            isFirst = false;
            if (mInterstitialAd != null) {
              mInterstitialAd.load();
            }
          }
        }, 5 * 1000);
      }

      @Override
      public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        MobClickAgentUtil.addMobEvent("TxAdUnifiedClick", "android", mContext);
      }

      @Override
      public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        if ("YOUR_INTERSTITIAL_PLACEMENT_ID".equals(atAdInfo.getPlacementId())) {
          EventReporter.getInstance().sendEvent("Custom_KS_Show_Click");
        }
        // Showing sets isUnifiedShow and resets isUnifiedClose to false. onInterstitialAdClose
        // sets isUnifiedClose back to true.
        SpUtils.put(context, "isUnifiedShow", true);
        SpUtils.put(context, "isUnifiedClose", false);
        MobClickAgentUtil.addMobEvent("TxAdUnified", "android", mContext);

      }

      @Override
      public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        SpUtils.put(context, "isUnifiedClose", true);
      }

      @Override
      public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

      }

      @Override
      public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

      }

      @Override
      public void onInterstitialAdVideoError(AdError adError) {

      }

      @Override
      public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

      }

      @Override
      public void onDownloadConfirm(Context context, ATAdInfo atAdInfo,
          ATNetworkConfirmInfo atNetworkConfirmInfo) {

      }
    });
    mInterstitialAd.load();

  }

  /**
   * The "not_show_unified" value checked here is written by ULinkUtils.handleQueryParams from a
   * link's "unified" parameter.
   */
  public void showUnifiedAd() {
    //不是付费用户 并且 未关闭插屏 就展示
    if (!MMKVUtils.isPaidUser() && !MMKVUtils.getMMKVBoolData("not_show_unified")) {
      mInterstitialAd.show(mContext);
    }
  }


}
