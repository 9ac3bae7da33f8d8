/*
 * Shows a full-width banner ad inside a ViewGroup passed in by the caller and reacts to its
 * lifecycle events. showBannerAd creates the view, sizes it, attaches it, registers a listener and
 * then starts the load. The listener logs loads and clicks through MobClickAgentUtil and retries a
 * failed load once after five seconds. On close it records a preference flag and detaches the
 * view.
 */
package com.qx.student.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

import stats.SpUtils;

public class TopOnBannerAdManager {

  public ATBannerView mBannerView;
  /**
   * Set to true by each showBannerAd call and cleared by the first delayed retry, so a failing
   * load is retried at most once per call.
   */
  private boolean isFirst;

  public void showBannerAd(final Activity context, ViewGroup viewGroup) {
    isFirst = true;
    mBannerView = new ATBannerView(context);
    // 设置广告位ID
    mBannerView.setPlacementId("YOUR_BANNER_PLACEMENT_ID");

    int width = context.getResources().getDisplayMetrics().widthPixels;
    // The height keeps a 6.4:1 ratio to the screen width; for example, a screen 1080 px wide gives
    // a banner 168 px tall.
    mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (width / 6.4f)));
    viewGroup.addView(mBannerView);

    mBannerView.setBannerAdListener(new ATBannerExListener() {
      @Override
      public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo, boolean isRefresh) {

      }

      @Override
      public void onDownloadConfirm(Context context, ATAdInfo adInfo,
          ATNetworkConfirmInfo networkConfirmInfo) {

      }

      @Override
      public void onBannerLoaded() {
        MobClickAgentUtil.addMobEvent("TxAdBanner", "android", context);
      }

      @Override
      public void onBannerFailed(AdError adError) {
        // Handler() binds to the calling thread's Looper. The reload runs after 5000 ms, and only
        // if isFirst is still true.
        new Handler().postDelayed(() -> {
          if (isFirst) {
            isFirst = false;
            if (mBannerView != null) {
              mBannerView.loadAd();
            }
          }
        }, 5 * 1000);
      }

      @Override
      public void onBannerClicked(ATAdInfo atAdInfo) {
        MobClickAgentUtil.addMobEvent("TxAdBannerClick", "android", context);
      }

      @Override
      public void onBannerShow(ATAdInfo atAdInfo) {

      }

      @Override
      public void onBannerClose(ATAdInfo atAdInfo) {
        // The flag is written before the view is removed. The parent check skips the cast when the
        // view is already detached.
        SpUtils.put(context, "isBannerAdShow", true);
        if (mBannerView != null && mBannerView.getParent() != null) {
          ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
      }

      @Override
      public void onBannerAutoRefreshed(ATAdInfo adInfo) {

      }

      @Override
      public void onBannerAutoRefreshFail(AdError adError) {

      }
    });

    // 加载banner广告请求
    mBannerView.loadAd();

  }

}
