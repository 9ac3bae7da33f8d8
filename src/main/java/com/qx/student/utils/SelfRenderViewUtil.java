/*
 * Binds one native ad's material onto an already inflated self-render layout and fills the given
 * prepare info with the views the ad SDK should track. Each material field (title, description,
 * icon, call-to-action, main media, ad-choice logo, source) is shown when present and hidden
 * otherwise. Each shown field that takes clicks goes into one click list. The main media area is
 * sized from the screen width minus 10dp. Landscape material keeps its own aspect ratio, and all
 * other material gets a fixed 1024:600 shape. All dp sizes go through dip2px.
 */
package com.qx.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATShakeViewListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.qx.student.R;

import java.util.ArrayList;
import java.util.List;

public class SelfRenderViewUtil {

    /**
     * The layout must contain every id looked up below, with the icon, main image and shake
     * containers as FrameLayouts and the logo as an ATNativeImageView. A missing title,
     * description, button, source, icon, main image or logo view fails with a NullPointerException
     * when it is first used. Only the shake container may be absent, because it is null-checked
     * before use.
     */
    public static void bindSelfRenderView(Context context, ATNativeMaterial nativeMaterial, View selfRenderView, ATNativePrepareInfo nativePrepareInfo) {

        // Five dp on each side adds up to the 10dp that is later taken off the screen width, so
        // the media area fits between the paddings.
        int padding = dip2px(context, 5);
        selfRenderView.setPadding(padding, padding, padding, padding);

        TextView titleView = (TextView) selfRenderView.findViewById(R.id.native_ad_title);
        TextView descView = (TextView) selfRenderView.findViewById(R.id.native_ad_desc);
        TextView install_btn = (TextView) selfRenderView.findViewById(R.id.native_ad_install_btn);
        TextView fromView = (TextView) selfRenderView.findViewById(R.id.native_ad_from);

        FrameLayout iconContainer = (FrameLayout) selfRenderView.findViewById(R.id.native_ad_image);
        FrameLayout mainImageContainer = (FrameLayout) selfRenderView.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView logoImageView = (ATNativeImageView) selfRenderView.findViewById(R.id.native_ad_logo);
        View closeView = selfRenderView.findViewById(R.id.native_ad_close);

        FrameLayout mAdMediaViewFl = (FrameLayout) selfRenderView.findViewById(R.id.native_ad_shake_view_container);

        // Collects only the views actually shown and bound below. The logo and source views are
        // never added, and the close view is passed separately at the end.
        List<View> clickViewList = new ArrayList<>();

        String title = nativeMaterial.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            nativePrepareInfo.setTitleView(titleView);
            clickViewList.add(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String descriptionText = nativeMaterial.getDescriptionText();

        if (!TextUtils.isEmpty(descriptionText)) {
            descView.setText(descriptionText);
            nativePrepareInfo.setDescView(descView);
            clickViewList.add(descView);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        View adIconView = nativeMaterial.getAdIconView();
        String iconImageUrl = nativeMaterial.getIconImageUrl();//Native广告还包含一张icon图标。

        // Clears views from an earlier bind on the same layout so icons do not pile up when the
        // layout is reused.
        iconContainer.removeAllViews();
        // Created on every call but attached only in the URL branch below.
        ATNativeImageView iconImageView = new ATNativeImageView(context);

        // A ready-made icon view from the SDK takes priority over the icon URL. With neither, the
        // container is made INVISIBLE rather than GONE, so its space in the layout is kept, unlike
        // the text fields.
        if (adIconView != null) {
            iconContainer.addView(adIconView);
            nativePrepareInfo.setIconView(adIconView);
            clickViewList.add(adIconView);
            iconContainer.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(iconImageUrl)) {
            //getAdIconView结果为空，将IconUrl加载到iconImageView中。
            iconContainer.addView(iconImageView);
            iconImageView.setImage(iconImageUrl);
            nativePrepareInfo.setIconView(iconImageView);
            clickViewList.add(iconImageView);
            iconContainer.setVisibility(View.VISIBLE);
        } else {
            iconContainer.setVisibility(View.INVISIBLE);
        }

        //从广告素材中拿到文案信息。
        String callToActionText = nativeMaterial.getCallToActionText();
        if (!TextUtils.isEmpty(callToActionText)) {
            install_btn.setText(callToActionText);
            nativePrepareInfo.setCtaView(install_btn);
            clickViewList.add(install_btn);
            install_btn.setVisibility(View.VISIBLE);
        } else {
            install_btn.setVisibility(View.GONE);
        }

        //Native广告中，包含一张主图。可以从Url中拿到信息，自己加载。也可以调用getAdMediaView拿到内部加载好的View直接使用。（下面代码展示）
        View videoView = nativeMaterial.getAdMediaView(mainImageContainer);

        int mainImageHeight = nativeMaterial.getMainImageHeight();
        int mainImageWidth = nativeMaterial.getMainImageWidth();

        // Stays false when either dimension is zero or negative. That sends such material to the
        // fixed-ratio branch and keeps the division below from dividing by zero.
        boolean isHorVideo = false;
        if (mainImageWidth > 0 && mainImageHeight > 0) {
            //如果大图的宽小于高，则代表视频为竖版视频。
            isHorVideo = mainImageWidth > mainImageHeight;
        }

        int w = context.getResources().getDisplayMetrics().widthPixels;

        // Example: a 1080px-wide screen at density 3 gives 10dp = 30px, so w = 1050.
        w -= dip2px(context, 10);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (isHorVideo) {
            lp.width = w;
            // Scales the height to keep the material's ratio. For 1280x720 material and w = 1050,
            // the height is 720*1050/1280 = 590 after integer division.
            lp.height = mainImageHeight * w / mainImageWidth;
        } else {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            // Portrait or unknown-size material gets a fixed 1024:600 box. With w = 1050, the
            // height is 1050*600/1024 = 615.
            lp.height = w * 600 / 1024;
        }

        mainImageContainer.removeAllViews();
        if (videoView != null) {
            //Detach the media view from any previous parent.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }

            // Centering matters mainly in the fixed-ratio case, where the width is MATCH_PARENT
            // but the media may not fill it.
            lp.gravity = Gravity.CENTER;
            videoView.setLayoutParams(lp);
            mainImageContainer.addView(videoView, lp);

            // The media view joins the click list but is not registered as the main image view,
            // unlike the URL fallback below.
            clickViewList.add(videoView);
            mainImageContainer.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(nativeMaterial.getMainImageUrl())) {
            //MediaView为空的情况下，则将主图Url加载到imageView中。
            ATNativeImageView imageView = new ATNativeImageView(context);
            imageView.setImage(nativeMaterial.getMainImageUrl());
            imageView.setLayoutParams(lp);
            mainImageContainer.addView(imageView, lp);
            nativePrepareInfo.setMainImageView(imageView);

            clickViewList.add(imageView);
            mainImageContainer.setVisibility(View.VISIBLE);
        } else {
            mainImageContainer.removeAllViews();
            mainImageContainer.setVisibility(View.GONE);
        }

        String logoUrl = nativeMaterial.getAdChoiceIconUrl();
        Bitmap logoBitmap = nativeMaterial.getAdLogo();

        // A logo URL wins over the bitmap, and only the URL case registers the view as the ad logo
        // view. The bitmap is just displayed.
        if (!TextUtils.isEmpty(logoUrl)) {
            logoImageView.setImage(logoUrl);
            nativePrepareInfo.setAdLogoView(logoImageView);

            logoImageView.setVisibility(View.VISIBLE);
        } else if (logoBitmap != null) {
            logoImageView.setImageBitmap(logoBitmap);
            logoImageView.setVisibility(View.VISIBLE);
        } else {
            // Clears any bitmap left from an earlier ad before hiding the view.
            logoImageView.setImageBitmap(null);
            logoImageView.setVisibility(View.GONE);
        }

        String adFrom = nativeMaterial.getAdFrom();
        if (!TextUtils.isEmpty(adFrom)) {
            fromView.setText(adFrom);
            fromView.setVisibility(View.VISIBLE);
        } else {
            fromView.setVisibility(View.GONE);
        }
        // Registered even when hidden because the material has no source text.
        nativePrepareInfo.setAdFromView(fromView);

        //读取广告的域名与提示信息（结果未使用）。
        nativeMaterial.getDomain();
        nativeMaterial.getWarning();

        // The same 100dp value serves as the start coordinates for the shake view and as its
        // container size below.
        int startX = dip2px(context, 100);
        int startY = dip2px(context, 100);


        // Dismissal needs no handling here, so the listener body is empty.
        View shakeVew = nativeMaterial.getShakeView(startX, startY, new ATShakeViewListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Without a shake view, or without the container, the container is left as it was and
        // nothing is added.
        if (shakeVew != null && mAdMediaViewFl != null) {
            mAdMediaViewFl.setVisibility(View.VISIBLE);
            mAdMediaViewFl.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(startX, startY);
            layoutParams.gravity = Gravity.CENTER;
            mAdMediaViewFl.addView(shakeVew, layoutParams);
        }

        // The ad-choice view the SDK places is pinned to the bottom-right at 40x10dp.
        FrameLayout.LayoutParams advParams = new FrameLayout.LayoutParams(dip2px(context, 40), dip2px(context, 10));
        advParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        nativePrepareInfo.setChoiceViewLayoutParams(advParams);
        nativePrepareInfo.setCloseView(closeView);
        nativePrepareInfo.setClickViewList(clickViewList);
        // Only the extended prepare info takes a creative click list. It always holds the
        // call-to-action button, even when that button was set GONE for lack of text.
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeClickViews = new ArrayList();
            creativeClickViews.add(install_btn);
            ((ATNativePrepareExInfo)nativePrepareInfo).setCreativeClickViewList(creativeClickViews);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 5dp at density
     * 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
