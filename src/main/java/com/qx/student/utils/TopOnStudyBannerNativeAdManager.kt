/*
 * Loads and shows a TopOn native banner ad inside a FrameLayout that the caller supplies.
 * initNativeAd must run first: it stores the context and listener, builds the ATNative with a
 * network listener that reports the load result through loadSuccess, and requests an ad at once.
 * showNativeAd then takes the loaded NativeAd and destroys the one it replaces. It attaches event
 * and dislike listeners, renders express or self-rendered content into one shared ATNativeAdView
 * placed in the container, and calls prepare. onPause, onResume and onDestroy forward to the ad
 * that was shown last.
 */
package com.qx.student.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd

//学习中原生广告
class TopOnStudyBannerNativeAdManager {
    var TAG = "TopOnStudyBannerNativeAdManager"
    var mAdContainer: FrameLayout? = null
    var mCloseView: ImageView? = null
    private var mContext: Context? = null
    private var videoCallbackListener: VideoAdCallbackListener? = null

    /**
     * mNativeAd is the ad currently bound to the view, while nativeAd only holds the value fetched
     * last from atNatives; the lifecycle methods act on mNativeAd alone.
     */
    var mNativeAd: NativeAd? = null
    var nativeAd: NativeAd? = null
    var mNativePrepareInfo: ATNativePrepareInfo? = null
    var atNatives // 该广告展示对象
            : ATNative? = null
    var anyThinkNativeAdView: ATNativeAdView? = null

    var adViewHeight = 0
    var adViewWidth = 0
    private var padding = 0

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28. It needs mContext from initNativeAd, or the !! throws.
     */
    fun dip2px(dipValue: Float): Int {
        val scale: Float = mContext!!.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 初始化原生广告
     */

    fun initNativeAd(context: Context, placementId: String, callbackListener: VideoAdCallbackListener) {
        Log.i(TAG, "initNativeAd: $placementId")
        mContext = context
        this.videoCallbackListener = callbackListener
        //原生广告网络监听器
        atNatives = ATNative(context, placementId, object : ATNativeNetworkListener {
            override fun onNativeAdLoadFail(adError: AdError) {
                videoCallbackListener?.loadSuccess(false)
                Log.i(
                    TAG,
                    "onNativeAdLoadFail: " + adError.getPlatformMSG() + " " + adError.code + "  " + adError.desc + "  " + adError.getFullErrorInfo()
                )
            }

            override fun onNativeAdLoaded() {
                videoCallbackListener?.loadSuccess(true)
                Log.i(TAG, "onNativeAdLoaded: onNativeAdLoaded")
            }
        })
        // The request needs only atNatives and mContext, so it can start before the ad view
        // exists.
        loadNativeAd()
        if (anyThinkNativeAdView == null)
            // The view is created once and reused by every later show; the null check stops
            // repeated init calls from making a second one.
            anyThinkNativeAdView = ATNativeAdView(mContext)

    }

    fun loadNativeAd() {
        if (atNatives != null) {//如果广告对象未空加载广告
            padding = dip2px(10f)
            // For example, 1080 px at density 3 gives 1080 - 72 = 1008 px wide, and 91 dp gives
            // 273 px high. The same sizes later become the ad view's layout params in the
            // container.
            adViewWidth = mContext!!.resources!!.displayMetrics.widthPixels - dip2px(24f)
            adViewHeight = dip2px(91f)

            //设置大小
            val map: MutableMap<String, Any?> = HashMap()
            map["key_width"] = adViewWidth
            map["key_height"] = adViewHeight
            atNatives?.setLocalExtra(map)
            // The result arrives asynchronously through the network listener set in initNativeAd.
            atNatives?.makeAdRequest()
        }
    }

    fun onDestroy() {
        if (mNativeAd != null) {
            mNativeAd?.destory()
        }
    }

    fun onPause() {
        if (mNativeAd != null) {
            mNativeAd?.onPause()
        }
    }

    fun onResume() {
        if (mNativeAd != null) {
            mNativeAd?.onResume()
        }
    }

    /**
     * 显示原生广告
     */
    fun showNativeAd(adContainer: FrameLayout) {

        // If no ad has loaded yet, atNatives still returns null here and the else branch below
        // runs.
        if (atNatives == null) {
            return  //注意没有广告对象返回，o(╥﹏╥)o失败啦
        }
        mAdContainer = adContainer

        //---获取广告数据---
        nativeAd = atNatives!!.nativeAd
        //---获取广告数据---
        if (nativeAd != null) {

            if (anyThinkNativeAdView != null) {
                // Old content is cleared. The view is added only while it has no parent, so a
                // repeated show reuses its place in the container.
                anyThinkNativeAdView!!.removeAllViews()
                //---添加广告的容器内部---
                if (anyThinkNativeAdView!!.parent == null && mAdContainer != null) {
                    mAdContainer!!.addView(
                        anyThinkNativeAdView,
                        FrameLayout.LayoutParams(adViewWidth, adViewHeight)
                    )
                }
                //---添加广告的容器内部---
            }

            // The previous ad is destroyed before it is replaced, so only one ad is held at a
            // time.
            if (mNativeAd != null) mNativeAd!!.destory()
            mNativeAd = nativeAd
            mNativeAd?.setNativeEventListener(object : ATNativeEventListener {
                override fun onAdImpressed(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                }


                override fun onAdClicked(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                    Log.i(TAG, "onAdClicked: ")
                }

                override fun onAdVideoStart(view: ATNativeAdView) {}
                override fun onAdVideoEnd(view: ATNativeAdView) {}
                override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {}
            })

            mNativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener {
                override fun onAdCloseButtonClick(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                    // Once the view is removed its parent is null, so a second close click does
                    // nothing and close() is reported once per attach.
                    if (view.parent != null) {
                        (view.parent as ViewGroup).removeView(view)
                        mAdContainer?.visibility = View.GONE
                        videoCallbackListener?.close()
                    }

                }
            })


            //---判断是否自动渲染---
            mNativePrepareInfo = null
            // A failure while rendering is logged, the container is hidden and prepare is
            // skipped.
            try {
                // Created for both paths; in the express path it stays unfilled and goes to
                // prepare as it is.
                mNativePrepareInfo = ATNativePrepareExInfo()
                if (mNativeAd?.isNativeExpress == true) {
                    mNativeAd!!.renderAdContainer(anyThinkNativeAdView, null)
                } else {
                    // Bound into a separate view, which renderAdContainer places inside the ad
                    // view held by mAdContainer.
                    val selfRenderView = FrameLayout(mContext!!)
                    SelfRenderViewUtil.bindSelfRenderView(
                        mContext,
                        mNativeAd!!.adMaterial,
                        selfRenderView,
                        mNativePrepareInfo
                    )
                    //---调用render 绘制动态View---
                    mNativeAd!!.renderAdContainer(anyThinkNativeAdView, selfRenderView)
                }
            } catch (e: Exception) {
                Log.e(TAG, "showNativeAd: render failed", e)
                mAdContainer?.visibility = View.GONE
                return
            }

            // Reached only after rendering succeeded, because the catch returns early.
            mNativeAd?.prepare(anyThinkNativeAdView, mNativePrepareInfo)

            anyThinkNativeAdView?.visibility = View.VISIBLE
            anyThinkNativeAdView?.setPadding(0, 0, 0, 0)
        } else {
            // With no ad available, every child of the ad view's current parent is removed and the
            // ad view is re-added to the container set for this call, at the stored size.
            if (anyThinkNativeAdView != null && anyThinkNativeAdView!!.parent != null) {
                (anyThinkNativeAdView!!.parent as ViewGroup).removeAllViews()
                if (mAdContainer != null) {
                    mAdContainer!!.addView(
                        anyThinkNativeAdView,
                        FrameLayout.LayoutParams(adViewWidth, adViewHeight)
                    )
                }
            }

        }
    }

    /**
     * loadSuccess receives true or false from the network listener; close is called only from the
     * dislike close button.
     */
    interface VideoAdCallbackListener {
        fun close()
        fun loadSuccess(success: Boolean)
    }
}
