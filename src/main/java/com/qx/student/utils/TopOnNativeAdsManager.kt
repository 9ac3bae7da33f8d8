/*
 * Loads and shows one native ad through the AnyThink SDK, using a single shared manager reached
 * through getInstance. initNativeAd stores the context, builds the close icon, creates the
 * ATNative loader, starts a request and creates the ad view. showNativeAd takes the loaded
 * NativeAd from that loader, attaches the shared ATNativeAdView to the given container and renders
 * it. A click or a close removes that ad view from its parent and hides the container. onPause,
 * onResume and onDestroy pass lifecycle events to the ad last shown, and initNativeAd must run
 * first because the other methods read mContext.
 */
package com.qx.student.utils

import android.content.Context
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
import java.util.HashMap

class TopOnNativeAdsManager {
    var anyThinkNativeAdView: ATNativeAdView? = null
    var mAdContainer: FrameLayout? = null
    var mCloseView: ImageView? = null
    private var mContext: Context? = null
    private var padding = 0
    var adViewWidth = 0
    var adViewHeight = 0
    var TAG: String = "TopOnNativeAdsManager"

    var atNatives: ATNative? = null
    var mNativePrepareInfo: ATNativePrepareInfo? = null
    var nativeAd: NativeAd? = null
    var mNativeAd: NativeAd? = null

    /**
     * Builds the close icon only on the first call, so later calls keep the same view: a 30dp
     * square with 5dp padding, pinned top-right with 2dp margins.
     */
    private fun initCloseView() {
        if (mCloseView == null) {
            mCloseView = ImageView(mContext)
            mCloseView!!.setImageResource(R.drawable.ic_close)
            val padding = dip2px(5f)
            mCloseView!!.setPadding(padding, padding, padding, padding)
            val lp: FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(dip2px(30f), dip2px(30f))
            val margin: Int = dip2px(2f)
            lp.topMargin = margin
            lp.rightMargin = margin
            lp.gravity = Gravity.RIGHT or Gravity.TOP
            mCloseView!!.setLayoutParams(lp)
        }
    }

    /**
     * Scales by screen density and adds 0.5 before truncating, so it rounds to the nearest pixel;
     * for example, 10dp at density 2.75 gives 27.5 + 0.5 = 28. It throws if mContext is still
     * null.
     */
    fun dip2px(dipValue: Float): Int {
        val scale: Float = mContext!!.getResources().getDisplayMetrics().density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun initNativeAd(context: Context, callback: Function0<Unit>) {
        this.mContext = context
        initCloseView()

        // The caller's callback runs on both load success and load failure, so the caller can
        // continue either way.
        atNatives = ATNative(mContext, "YOUR_TOPON_PLACEMENT_ID", object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                callback.invoke()
            }

            override fun onNativeAdLoadFail(adError: AdError) {
                callback.invoke()
            }

        })
        loadNativeAd()
        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = ATNativeAdView(mContext)
        }
    }

    fun loadNativeAd() {
        if (atNatives != null) {
            padding = dip2px(10f)
            // For example, a 1080px-wide screen at density 3 gives padding 30, so the width is
            // 1080 - 60 = 1020 and the height is 900 - 60 = 840.
            adViewWidth = mContext!!.resources.displayMetrics.widthPixels - padding * 2
            adViewHeight = dip2px(300f) - padding * 2
            val map = HashMap<String, Any>()
            map["key_width"] = adViewWidth
            map["key_height"] = adViewHeight

            // These entries go to the SDK unchanged through setLocalExtra, together with the size
            // keys above.
            map["tt_image_height"] = 0
            map["gdtad_height"] = -2
            atNatives!!.setLocalExtra(map)
            atNatives!!.makeAdRequest()
        }
    }

    fun onDestroy() {
        if (mNativeAd != null) {
            mNativeAd!!.destory()
        }
        // Clearing the singleton makes the next getInstance call build a fresh manager.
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

    fun showNativeAd(adContainer: FrameLayout) {
        if (atNatives == null) {
            return
        }
        mAdContainer = adContainer
        // When the loader gives back no ad, the else branch below runs instead.
        nativeAd = atNatives!!.nativeAd
        if (nativeAd != null) {
            if (anyThinkNativeAdView != null) {
                // The ad view is attached only while it has no parent, because Android's addView
                // rejects a child that already has one.
                if (anyThinkNativeAdView!!.getParent() == null) {
                    anyThinkNativeAdView!!.removeAllViews()
                    mAdContainer!!.addView(
                        anyThinkNativeAdView,
                        FrameLayout.LayoutParams(adViewWidth, adViewHeight)
                    )
                }
            }
            // The previously shown ad is destroyed before the new one replaces it in mNativeAd.
            if (mNativeAd != null) {
                mNativeAd!!.destory()
            }
            mNativeAd = nativeAd
            if (mNativeAd != null) {
                mNativeAd!!.setNativeEventListener(object : ATNativeEventListener {
                    override fun onAdImpressed(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                    }

                    override fun onAdClicked(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                        // Removing the view leaves it without a parent, so the next showNativeAd
                        // call attaches it to the container again.
                        if (view.getParent() != null) {
                            val parent = view.getParent() as ViewGroup
                            parent.removeView(view)
                            if (mAdContainer != null) {
                                mAdContainer!!.visibility = View.GONE
                            }
                        }
                    }

                    override fun onAdVideoStart(view: ATNativeAdView) {
                    }

                    override fun onAdVideoEnd(view: ATNativeAdView) {
                    }

                    override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
                    }
                })
            }
            mNativeAd!!.setDislikeCallbackListener(object : ATNativeDislikeListener {
                override fun onAdCloseButtonClick(
                    view: ATNativeAdView, atAdInfo: ATAdInfo
                ) {
                    if (view.getParent() != null) {
                        val parent = view.getParent() as ViewGroup
                        parent.removeView(view)
                        if (mAdContainer != null) {
                            mAdContainer!!.visibility = View.GONE
                        }
                    }
                }
            })
            // A new ATNativePrepareExInfo is made for every show and passed both to the
            // self-render binding and to prepare.
            mNativePrepareInfo = null
            try {
                mNativePrepareInfo = ATNativePrepareExInfo()
                // Express ads are passed no custom view, so their content comes from the ad
                // itself. Other ads render the FrameLayout that SelfRenderViewUtil fills.
                if (mNativeAd!!.isNativeExpress()) {
                    mNativeAd!!.renderAdContainer(anyThinkNativeAdView, null)
                } else {
                    // Self-rendered ads are bound into a separate view before rendering, since
                    // renderAdContainer places that view inside the ad view held by mAdContainer.
                    val selfRenderView = FrameLayout(mContext!!)
                    SelfRenderViewUtil.bindSelfRenderView(
                        mContext,
                        mNativeAd!!.adMaterial,
                        selfRenderView,
                        mNativePrepareInfo
                    )

                    mNativeAd!!.renderAdContainer(anyThinkNativeAdView, selfRenderView)
                }
            } catch (e: Exception) {
            }

            if (mNativeAd != null) {
                // This runs after the render block whether or not that block threw.
                mNativeAd!!.prepare(anyThinkNativeAdView, mNativePrepareInfo)
            }

            if (anyThinkNativeAdView != null) {
                anyThinkNativeAdView!!.visibility = View.VISIBLE
            }
            mAdContainer!!.visibility = View.VISIBLE

            // Adds a top gap equal to the 10dp padding computed in loadNativeAd.
            anyThinkNativeAdView!!.setPadding(0, padding, 0, 0)
        } else {
            if (anyThinkNativeAdView != null && anyThinkNativeAdView != null) {
                // With no ad available, an attached ad view is taken out by emptying its parent
                // and is then added to mAdContainer at the computed size.
                if (anyThinkNativeAdView!!.getParent() != null) {
                    val parent: ViewGroup = anyThinkNativeAdView!!.getParent() as ViewGroup
                    parent.removeAllViews()
                    mAdContainer!!.addView(
                        anyThinkNativeAdView,
                        FrameLayout.LayoutParams(adViewWidth, adViewHeight)
                    )
                }
            }
        }
    }

    companion object {
        private var instance: TopOnNativeAdsManager? = null

        //获取实例
        fun getInstance(): TopOnNativeAdsManager {
            // The outer check skips the lock once the manager exists. The inner check, made under
            // the lock, lets only one of several concurrent first calls create it.
            if (instance == null) {
                synchronized(TopOnNativeAdsManager::class.java) {
                    if (instance == null) {
                        instance = TopOnNativeAdsManager()
                    }
                }
            }
            return instance!!
        }
    }
}
