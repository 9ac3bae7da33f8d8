/*
 * Manages a single native video ad slot from the AnyThink SDK through one process-wide instance.
 * initNativeAd stores the context and callback, builds a close button and an ATNative loader, and
 * requests an ad through loadNativeAd; load results reach the caller only as a boolean through
 * VideoAdCallbackListener.loadSuccess. showNativeAd then takes the cached ad, attaches the shared
 * ATNativeAdView to the given container, renders it as a template or as a self-rendered view, and
 * prepares it. initNativeAd must run first, because dip2px and loadNativeAd dereference mContext
 * with !!.
 */
package com.qx.student.utils

import android.content.Context
import android.util.Log
import android.view.Gravity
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
import com.qx.student.R

/**
 * @description TopOn原生视频广告管理类
 */
class TopOnVideoAdsManager {
    var TAG = "TopOnVideoAdsManager"
    //上下文
    private var mContext: Context? = null
    //原生广告
    var atNatives: ATNative? = null
    //广告容器
    var mAdContainer: FrameLayout? = null
    /**
     * Built once by initCloseView. The click handler set in initNativeAd detaches the ad view,
     * hides mAdContainer and calls close.
     */
    var mCloseView: ImageView? = null

    /**
     * One ad view is reused by every showNativeAd call, which clears its children and attaches it
     * to the container again.
     */
    var anyThinkNativeAdView: ATNativeAdView? = null
    // 广告自渲染所需的显示数据对象
    var mNativePrepareInfo: ATNativePrepareInfo? = null
    /**
     * The ad currently on screen. It is destroyed when a newer ad replaces it, and onPause,
     * onResume and onDestroy forward to it.
     */
    var mNativeAd: NativeAd? = null
    /**
     * The ad most recently taken from atNatives. It is null when nothing is cached.
     */
    var nativeAd: NativeAd? = null
    private var padding = 0
    /**
     * Set in loadNativeAd. These values are passed to the SDK as the video size and also serve as
     * the layout size when the ad view is added to the container.
     */
    var adViewWidth = 0
    var adViewHeight = 0
    private var videoCallbackListener: VideoAdCallbackListener? = null

    companion object {
        private var instance: TopOnVideoAdsManager? = null

        /**
         * Lazy creation with a second null check inside the lock. onDestroy sets instance to null,
         * so the next call builds a fresh manager with no context.
         */
        fun getInstance(): TopOnVideoAdsManager {
            if (instance == null) {
                synchronized(TopOnVideoAdsManager::class.java) {
                    if (instance == null) {
                        instance = TopOnVideoAdsManager()
                    }
                }
            }
            return instance!!
        }

    }

    /**
     * Runs only while mCloseView is null, so later init calls keep the first button. The button is
     * a 30dp square with 5dp padding and a 5dp margin, pinned to the top-right corner.
     */
    private fun initCloseView() {
        if (mCloseView == null) {
            mCloseView = ImageView(mContext)
            mCloseView?.setImageResource(R.drawable.ic_video_close)
            val padding = dip2px(5f)
            mCloseView?.setPadding(padding, padding, padding, padding)
            val size = dip2px(30f)
            val margin = dip2px(5f)
            val layoutParams = FrameLayout.LayoutParams(size, size)
            layoutParams.topMargin = margin
            layoutParams.rightMargin = margin
            layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
            mCloseView?.layoutParams = layoutParams
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 210dp at density
     * 2.75 gives 577.5 + 0.5 = 578.
     */
    fun dip2px(dipValue: Float): Int {
        val density: Float = mContext!!.resources.displayMetrics.density
        return (dipValue * density + 0.5f).toInt()
    }


    /**
     * 初始化原生广告
     */
    fun initNativeAd(context: Context, container: FrameLayout, callbackListener: VideoAdCallbackListener) {
        mContext = context
        videoCallbackListener = callbackListener
        initCloseView()
        // The network listener only reports success or failure. The loaded ad itself is fetched
        // later from atNatives in showNativeAd.
        atNatives = ATNative(mContext, "b63eca0a7447f9", object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                videoCallbackListener?.loadSuccess(true)
                Log.i(TAG, "onNativeAdLoaded: onNativeAdLoaded")
            }

            override fun onNativeAdLoadFail(adError: AdError) {
                videoCallbackListener?.loadSuccess(false)
                Log.i(TAG, "onNativeAdLoadFail: ${adError.getPlatformMSG().toString()} ${adError.getCode()}  ${adError.getDesc()}  ${adError.getFullErrorInfo()}")
            }
        })

        loadNativeAd()

        mCloseView?.setOnClickListener {
            val parent = anyThinkNativeAdView?.parent
            if (parent != null) {
                val parent1 = parent as ViewGroup
                parent1.removeView(anyThinkNativeAdView)
                mAdContainer?.visibility = View.GONE
                videoCallbackListener?.close()
            }
        }
        // Created only when none exists, so a repeated init keeps the same view and its parent.
        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = ATNativeAdView(mContext)
        }
    }

    fun loadNativeAd() {
        if (atNatives == null) {
            return
        }
        padding = dip2px(10f).toInt()
        // The width is the full screen width in pixels. The height is 210dp, which is 630px at
        // density 3.
        val defaultScreenWidth = mContext!!.resources.displayMetrics.widthPixels
        adViewWidth = defaultScreenWidth
        adViewHeight = (dip2px(210f)).toInt()
        //设置video播放控件宽高
        val networkExpressInfo: MutableMap<String, Any> = HashMap()
        // These keys are set as local extra before makeAdRequest, so they apply to this request
        // and to the requests repeated after each impression.
        networkExpressInfo["key_width"] = adViewWidth
        networkExpressInfo["key_height"] = adViewHeight
        atNatives?.setLocalExtra(networkExpressInfo)
        //发起请求
        atNatives?.makeAdRequest()
    }


    fun onDestroy() {
        if (mNativeAd != null) {
            mNativeAd!!.destory()
        }
        // Clears the singleton but leaves atNatives and the views on this object untouched.
        instance = null
    }

    fun onPause() {
        if (mNativeAd != null) {
            mNativeAd!!.onPause()
        }
    }

    fun onResume() {
        if (mNativeAd != null) {
            mNativeAd!!.onResume()
        }
    }

    /**
     * 每加载一次广告，刷新缓存一次
     */
    fun showNativeAd(adContainer: FrameLayout) {
        if (atNatives == null) {
            return
        }
        mAdContainer = adContainer

        /** 1. 广告对象 */
        nativeAd = atNatives!!.nativeAd
        // When no ad is cached, the else branch only re-attaches the existing view.
        if (nativeAd != null) {
            // 准备物料，清空或重新初始化容器
            if (anyThinkNativeAdView != null) {
                anyThinkNativeAdView?.removeAllViews()
                // The view is added only when it has no parent, because ViewGroup.addView throws
                // IllegalStateException for a view that already has one.
                if (anyThinkNativeAdView?.parent == null) {
                    mAdContainer?.addView(anyThinkNativeAdView, FrameLayout.LayoutParams(adViewWidth, adViewHeight))
                }
            }
            /** 2.广告展示先判空 */
            if (mNativeAd != null) {
                // The previous ad is destroyed before mNativeAd points at the new one. Otherwise
                // the old ad would no longer be reachable for destroy.
                mNativeAd?.destory()
            }
            mNativeAd = nativeAd
            /** 3.展示监听 **/
            /**自渲染广告展示监听*/
            mNativeAd?.setNativeEventListener(object : ATNativeEventListener {
                // A local snapshot of atNatives gives a non-null value for the request below.
                override fun onAdImpressed(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                    val atNatives = atNatives
                    if (atNatives == null) {
                        return
                    }
                    //刷新一次缓存
                    atNatives.makeAdRequest()
                }
                // A click is handled like a close: close is reported first, then the view is
                // detached from its parent and the container is hidden.
                override fun onAdClicked(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                    Log.i(TAG, "onAdClicked: ")
                    videoCallbackListener?.close()
                    val parent = view.parent
                    if (parent != null) {
                        val parent1 = parent as ViewGroup
                        parent1.removeView(view)
                        mAdContainer?.visibility = View.GONE
                    }
                }

                override fun onAdVideoStart(view: ATNativeAdView) {
                }

                override fun onAdVideoEnd(view: ATNativeAdView) {
                }

                override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
                }
            })

            mNativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener {
                // Detaching and close only happen when the view is still attached, so a second tap
                // after removal does nothing.
                override fun onAdCloseButtonClick(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                    val parent = view.parent
                    if (parent != null) {
                        val parent1 = parent as ViewGroup
                        parent1.removeView(view)
                        mAdContainer?.visibility = View.GONE
                        //关闭
                        videoCallbackListener?.close()
                    }
                }
            })
            // 广告自渲染所需的显示数据对象
            mNativePrepareInfo = null

            // A failure while rendering is logged, the container is hidden and prepare is
            // skipped.
            try {
                // In the self-render branch, bindSelfRenderView fills this object. In the template
                // branch, it is passed to prepare without being filled.
                mNativePrepareInfo = ATNativePrepareExInfo()
                if (mNativeAd!!.isNativeExpress) {
                    // 模板渲染
                    mNativeAd!!.renderAdContainer(anyThinkNativeAdView, null)
                } else {
                    // 自渲染: bound into a separate view, which renderAdContainer places inside the
                    // ad view held by mAdContainer.
                    val selfRenderView = FrameLayout(mContext!!)
                    // The ad's material is bound into selfRenderView, and the prepare info is
                    // filled for the later prepare call.
                    SelfRenderViewUtil.bindSelfRenderView(mContext, mNativeAd!!.adMaterial, selfRenderView, mNativePrepareInfo)
                    // 渲染容器
                    mNativeAd!!.renderAdContainer(anyThinkNativeAdView, selfRenderView)
                }
            } catch (e: Exception) {
                Log.e(TAG, "showNativeAd: render failed", e)
                mAdContainer?.visibility = View.GONE
                return
            }

            // Reached only when rendering did not throw. The view is made visible, and 5px of
            // right padding is added.
            mNativeAd?.prepare(anyThinkNativeAdView, mNativePrepareInfo)
            anyThinkNativeAdView?.visibility = View.VISIBLE
            anyThinkNativeAdView?.setPadding(0, 0, 5, 0)
        } else {
            // When no ad is cached, every child of the view's current parent is removed, and the
            // view is re-added to mAdContainer at the stored size. This only happens when the view
            // already had a parent.
            if (anyThinkNativeAdView != null) {
                val parent = anyThinkNativeAdView?.parent
                if (parent != null) {
                    val parent1 = parent as ViewGroup
                    parent1.removeAllViews()
                    mAdContainer?.addView(anyThinkNativeAdView, FrameLayout.LayoutParams(adViewWidth, adViewHeight))
                }
            }
        }
    }

    /**
     * Implemented by the caller: loadSuccess reports each load result, and close fires on
     * close-button, click and dislike removal.
     */
    interface VideoAdCallbackListener {
        fun loadSuccess(isSuccess:Boolean)
        fun close()
    }
}
