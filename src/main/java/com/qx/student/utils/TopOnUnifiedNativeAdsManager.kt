/*
 * Wraps one native ad placement behind a lazily created singleton. initNativeAd builds the
 * ATNative loader with the caller's callback, sizes the request from the screen and starts a load;
 * showNativeAd later takes the loaded ad, attaches the shared ATNativeAdView to a caller's
 * FrameLayout, renders it and prepares it for interaction. Load results, clicks and close-button
 * taps flow back through VideoAdCallbackListener, and load and close flags are also written
 * through SpUtils. initNativeAd must run first, since loadNativeAd and showNativeAd do nothing
 * while atNatives is null; onPause, onResume and onDestroy forward lifecycle calls to the ad
 * currently shown.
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
import stats.SpUtils

class TopOnUnifiedNativeAdsManager {
    /**
     * The ad just taken from the loader in showNativeAd, before it becomes mNativeAd.
     */
    var nativeAd: NativeAd? = null

    var TAG = "TopOnUnifiedNativeAdsManager"

    var atNatives: ATNative? = null
    /**
     * The ad currently displayed; showNativeAd destroys it before overwriting it, and the
     * lifecycle methods act on it.
     */
    var mNativeAd: NativeAd? = null
    var mNativePrepareInfo: ATNativePrepareInfo? = null
    /**
     * A single ad view reused across shows: created once in initNativeAd, then cleared, reattached
     * and rendered into by showNativeAd.
     */
    var anyThinkNativeAdView: ATNativeAdView? = null

    private var mContext: Context? = null

    private var padding = 0
    /**
     * Set in loadNativeAd from the screen size; both the request extras and the ad view's layout
     * params use these values.
     */
    var adViewWidth = 0
    var adViewHeight = 0

    var mAdContainer: FrameLayout? = null
    var mCloseView: ImageView? = null

    /**
     * loadSuccess receives true or false when a load finishes; close is called when the ad is
     * hidden by the close view, a click or the ad's own close button.
     */
    interface VideoAdCallbackListener {
        fun loadSuccess(status: Boolean)
        fun close()
    }

    private var videoCallbackListener: VideoAdCallbackListener? = null

    /**
     * Stores the context that dip2px and view creation need, replaces any earlier callback and
     * starts the first load immediately.
     */
    fun initNativeAd(context: Context, callbackListener: VideoAdCallbackListener) {
        mContext = context
        videoCallbackListener = callbackListener
        atNatives = ATNative(context, "YOUR_TOPON_PLACEMENT_ID", object : ATNativeNetworkListener {

            /**Returns when an ad is loaded successfully.*/
            override fun onNativeAdLoaded() {
                // Each successful load marks the unified ad as shown and as not closed in
                // preferences.
                videoCallbackListener?.loadSuccess(true)
                SpUtils.put(context, "isNativeUnifiedShow", true)
                SpUtils.put(context, "isNativeUnifiedClose", false)
                Log.i(TAG, "onNativeAdLoaded: onNativeAdLoaded")
            }

            /**Returns when an ad fails to be loaded. AtAdError returntype returns the error code and reason of the loading failure.*/
            override fun onNativeAdLoadFail(adError: AdError) {
                videoCallbackListener?.loadSuccess(false)
                Log.i(
                    TAG,
                    "onNativeAdLoadFail: " + adError.platformMSG + " " + adError.code + "  " + adError.desc+ "  " + adError.fullErrorInfo
                )
            }
        })
        // loadNativeAd reads mContext and atNatives, so it must follow their assignment above.
        loadNativeAd()
        // A tap hides the ad only while the ad view is attached; before showNativeAd has attached
        // it, a tap does nothing.
        mCloseView?.setOnClickListener {
            if (anyThinkNativeAdView?.parent != null) {
                val parent: ViewGroup = anyThinkNativeAdView?.parent as ViewGroup
                parent?.removeView(anyThinkNativeAdView)
                mAdContainer?.visibility = View.GONE
                videoCallbackListener?.close()
            }
        }
        // Created only once, so later initNativeAd calls keep the same view and whatever parent it
        // has.
        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = ATNativeAdView(mContext)
        }
    }

    fun loadNativeAd() {
        if (atNatives != null) {
            padding = dip2px(10f)
            // For example, a 1080x1920 screen at density 3 gives a width of 1080 - 180 = 900 and a
            // height of 1920 - 540 = 1380.
            adViewWidth = mContext?.getResources()!!.displayMetrics.widthPixels - dip2px(60f)
            adViewHeight = mContext?.getResources()!!.displayMetrics.heightPixels - dip2px(180f)
            // The size is handed to the network as local extras, so setLocalExtra has to come
            // before makeAdRequest.
            var map: MutableMap<String, Any> = HashMap<String, Any>()
            //设置广告的宽度
            map.put("key_width", adViewWidth)

            //设置广告的高度
            map.put("key_height", adViewHeight)
            atNatives?.setLocalExtra(map)
            atNatives?.makeAdRequest()
        }
    }

    /**
     * Drops the singleton as well, so the next getInstance returns a fresh manager that needs
     * initNativeAd again.
     */
    fun onDestroy() {
        if (mNativeAd != null) {
            mNativeAd?.destory()
        }
        instance = null
    }

    fun onPause() {
        mNativeAd?.onPause()
    }

    fun onResume() {
        mNativeAd?.onResume()
    }

    /**
     * 展示广告的方法
     */
    fun showNativeAd(adContainer: FrameLayout) {
        if (atNatives == null) {
            return
        }
        mAdContainer = adContainer
        // Yields a loaded ad or null when none is ready; null goes to the else branch below.
        nativeAd = atNatives?.getNativeAd()
        if (nativeAd != null) {
            if (anyThinkNativeAdView != null) {
                // Old content is cleared on every show; the view is added only when detached, so
                // if it already has a parent, even another container, it stays there.
                anyThinkNativeAdView?.removeAllViews()
                if (anyThinkNativeAdView?.getParent() == null) {
                    mAdContainer?.addView(anyThinkNativeAdView, FrameLayout.LayoutParams(adViewWidth, adViewHeight))
                    Log.i(
                        TAG,
                        "showNativeAd: " + mAdContainer?.width + " height" + mAdContainer?.height + "width" + anyThinkNativeAdView?.width + anyThinkNativeAdView?.height
                    )
                }
            }
            // The previous ad is destroyed before being replaced, leaving only the newest ad live.
            if (mNativeAd != null) {
                mNativeAd?.destory()
            }
            mNativeAd = nativeAd
            //设置广告交互过程中的回调方法
            if (mNativeAd != null) {
                mNativeAd?.setNativeEventListener(object : ATNativeEventListener {
                    override fun onAdVideoEnd(view: ATNativeAdView) {
                    }

                    override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
                    }

                    override fun onAdClicked(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                        //this callback will be invoked when the ad is clicked.
                        Log.i(TAG, "onAdClicked: ")
                        // The listener is told first, then the view is detached and the container
                        // hidden; close is called even if the view was already detached.
                        videoCallbackListener?.close()
                        if (view.getParent() != null) {
                            val parent: ViewGroup = view.getParent() as ViewGroup
                            parent?.removeView(view)
                            mAdContainer?.visibility = View.GONE
                        }
                    }

                    override fun onAdImpressed(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                        //this callback will be invoked when the ad is displayed.
                        Log.i(TAG, "onAdImpressed: ")
                    }

                    override fun onAdVideoStart(view: ATNativeAdView) {
                        Log.i(TAG, "onAdVideoStart: ")
                    }
                })
            }
            if (mNativeAd != null) {
                mNativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener {
                    override fun onAdCloseButtonClick(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                        //This ad is not interested
                        if (view.getParent() != null) {
                            val parent: ViewGroup = view.getParent() as ViewGroup
                            parent?.removeView(view)
                            mAdContainer?.visibility = View.GONE
                            videoCallbackListener?.close()
                        }
                        // The closed flag is saved whether or not the view was still attached.
                        SpUtils.put(mContext, "isNativeUnifiedClose", true)
                    }
                })
            }

            // Reset so a failed build below never leaves the previous ad's prepare info in place.
            mNativePrepareInfo = null

            try {
                mNativePrepareInfo = ATNativePrepareExInfo()
                // Express ads render themselves. Self-render ads first bind their material into
                // a separate view, which renderAdContainer places inside the ad view.
                if (mNativeAd!!.isNativeExpress()) {
                    // 模板广告
                    (mNativeAd as NativeAd?)!!.renderAdContainer(anyThinkNativeAdView, null)
                } else {
                    // 自渲染广告
                    val selfRenderView = FrameLayout(mContext!!)
                    SelfRenderViewUtil.bindSelfRenderView(
                        mContext,
                        (mNativeAd as NativeAd?)!!.adMaterial,
                        selfRenderView,
                        mNativePrepareInfo
                    )
                    (mNativeAd as NativeAd?)!!.renderAdContainer(anyThinkNativeAdView, selfRenderView)
                }
            } catch (e: Exception) {
                // On failure the view is hidden and prepare is skipped, but the view stays in the
                // container.
                Log.e(TAG, "showNativeAd: render failed", e)
                anyThinkNativeAdView?.visibility = View.GONE
                return
            }
            // prepare runs only after rendering above has succeeded.
            mNativeAd?.prepare(anyThinkNativeAdView, mNativePrepareInfo)
            // Restores visibility, since an earlier failed render may have set it to GONE.
            anyThinkNativeAdView?.visibility = View.VISIBLE
            anyThinkNativeAdView?.setPadding(0, 0, 0, 0)
        } else {
            if (anyThinkNativeAdView != null) {
                // With no ad ready, an attached view's parent is emptied of all its children, then
                // the view is added to the latest container at the stored size.
                val parent: ViewGroup? = anyThinkNativeAdView?.parent as ViewGroup?
                if (parent != null) {
                    parent?.removeAllViews()
                    mAdContainer?.addView(anyThinkNativeAdView, FrameLayout.LayoutParams(adViewWidth, adViewHeight))
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28. It needs mContext,
     * so it works only after initNativeAd.
     */
    fun dip2px(dipValue: Float): Int {
        val scale: Float = mContext?.resources?.displayMetrics?.density!!
        return (dipValue * scale + 0.5f).toInt()
    }

    companion object {
        private var instance: TopOnUnifiedNativeAdsManager? = null

        /**
         * Builds the manager on the first call or after onDestroy cleared it; the second null
         * check inside the lock keeps concurrent first calls from each creating one.
         */
        fun getInstance(): TopOnUnifiedNativeAdsManager {
            if (instance == null) {
                synchronized(TopOnUnifiedNativeAdsManager::class.java) {
                    if (instance == null) {
                        instance = TopOnUnifiedNativeAdsManager()
                    }
                }
            }
            return instance!!
        }
    }

}
