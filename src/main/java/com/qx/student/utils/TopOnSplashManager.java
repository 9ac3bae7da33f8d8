/*
 * Loads a splash ad into a container and hands control back to the caller when the ad ends or
 * cannot be shown. loadAndShowSplashAd stores the activity, container and bottom image in fields
 * that the listener from getListener reads later, sizes the container, and then starts the load.
 * No ad, a load timeout and a dismissal all end in the same OnAdDisMissListener callback. The
 * caller therefore sets it with setOnDisMissListener before loading, so it learns when to move on.
 */
package com.qx.student.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.qx.student.R;

import java.util.HashMap;
import java.util.Map;

import app.util.DebugLog;

public class TopOnSplashManager {

  private Activity mContext;
  private ViewGroup splashContainer;
  private ImageView mIvBottom;

  private ATSplashAd splashAd;

  private static final String TAG = "TopOnSplashManager";

  /**
   * Stays null until setOnDisMissListener is called. Each callback that uses it checks for null
   * first, so events that arrive before registration are dropped.
   */
  private OnAdDisMissListener missListener;


  private ATSplashAdListener getListener() {
    return new ATSplashAdListener() {
      @Override
      public void onAdLoaded(boolean isTimeout) {
        DebugLog.debug(TAG, "开屏load---------onAdLoaded");
        // Shows as soon as loading finishes, unless isTimeout is true. The bottom image is set
        // only after show is called.
        if (isTimeout) {
          return;
        }
        splashAd.show(mContext, splashContainer);
        mIvBottom.setImageResource(R.drawable.ic_start_bottom);
      }

      @Override
      public void onNoAdError(AdError adError) {
        if (missListener != null) {
          missListener.onDisMissListener();
        }
      }

      @Override
      public void onAdShow(ATAdInfo atAdInfo) {
        MobClickAgentUtil.addMobEvent("TxAdSplash", "android", mContext);
        DebugLog.debug(TAG, "开屏显示---------onAdShow");
      }

      @Override
      public void onAdClick(ATAdInfo atAdInfo) {
        MobClickAgentUtil.addMobEvent("TxAdSplashClick", "android", mContext);
      }

      @Override
      public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        if (missListener != null) {
          missListener.onDisMissListener();
        }
      }

      @Override
      public void onAdLoadTimeout() {
        if (missListener != null) {
          missListener.onDisMissListener();
        }
      }
    };
  }

  public void loadAndShowSplashAd(Activity context, String mPlacementId,
      ViewGroup viewGroup, ImageView ivBottom) {
    mContext = context;
    splashContainer = viewGroup;
    mIvBottom = ivBottom;
    // The 5000 is passed as the SDK's timeout argument. The listener is created here, after the
    // fields above are set, so its callbacks see them.
    splashAd = new ATSplashAd(mContext, mPlacementId, getListener(), 5000, "");
    ViewGroup.LayoutParams layoutParams = splashContainer.getLayoutParams();
    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    // Changes the container's current LayoutParams in place: the width becomes the full screen
    // width and the height becomes 90% of the screen height, truncated, so a 2340 px screen gives
    // 2106 px.
    layoutParams.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9);
    // The same width and height go to the SDK as local extras, so the ad is requested at the
    // container's size.
    Map<String, Object> localParams = new HashMap<>();
    localParams.put(
        "key_width",
        layoutParams.width);
    localParams.put(
        "key_height",
        layoutParams.height);
    localParams.put("ad_click_confirm_status", true);
    splashAd.setLocalExtra(localParams);
    // 加载并展示开屏广告
    splashAd.loadAd();
  }

  public void setOnDisMissListener(OnAdDisMissListener disMissListener) {
    missListener = disMissListener;
  }

  public interface OnAdDisMissListener {

    void onDisMissListener();
  }


}
