/*
 * Wraps the social share SDK's ShareAction so a web link, a network image, a bitmap or plain text
 * can be shared to a chosen platform. Each method builds its media object, attaches the one shared
 * listener and calls share(). The listener shows a centred toast for success, failure or cancel
 * and then forwards the outcome to the static callback. The callback is static and replaced on
 * each setIShareCallBackListener call, so the last one registered receives results for every share
 * until it is replaced or set to null.
 */
package com.qx.student.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.qx.student.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {
    /**
     * Default title and description, used only by the three-argument shareWebLink overload.
     */
    private String mShareTitle = "示例驾校助学大使邀请";
    private String mShareDes = "成为示例驾校助学大使，一起助学员省时、省钱完成驾考。";
    private static ShareUtils mShareUtils;

    /**
     * Static so it outlives any instance; it is read at result time, not captured when a share
     * starts.
     */
    private static IShareCallBack mIShareCallBack;
    public interface IShareCallBack{
        void onShareSuccess(SHARE_MEDIA platform);
        void onShareFailed();
        void onShareCancel();
    }
    /**
     * Shared by every share call on this instance. onStart does nothing, and the other three each
     * toast first and then notify the callback only if one is set. onError passes neither the
     * platform nor the throwable on.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showCenter("分享成功");
            if (mIShareCallBack != null) {
                mIShareCallBack.onShareSuccess(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showCenter("分享失败");
            if (mIShareCallBack != null) {
                mIShareCallBack.onShareFailed();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showCenter("分享取消");
            if (mIShareCallBack != null) {
                mIShareCallBack.onShareCancel();
            }
        }
    };


    /**
     * Fixed network image that shareImageNet always shares, whatever the caller wants.
     */
    public String mTestImageUrl="https://img.alicdn.com/tfs/TB1RDFDurr1gK0jSZFDXXb9yVXa-1120-460.jpg";

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static ShareUtils getInstance() {
        if (mShareUtils == null) {
            mShareUtils = new ShareUtils();
        }
        return mShareUtils;
    }

    public static void setIShareCallBackListener(IShareCallBack iShareCallBack){
        mIShareCallBack = iShareCallBack;
    }

    /*
        分享url
        @param shareMedia 分享平台
        @param link 链接
        @param TITLE 标题
        @param description 描述
     */
    public void shareWebLink(Activity activity,SHARE_MEDIA shareMedia,String link,String TITLE,String description){
        // Caller supplies every text field; no thumbnail is attached.
        UMWeb web = new UMWeb(link);
        web.setTitle(TITLE);
        web.setDescription(description);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
    }

    public void shareWebLink(Activity activity,SHARE_MEDIA shareMedia,String link){
        UMWeb web = new UMWeb(link);
        // Falls back to the default title and description fields.
        web.setTitle(mShareTitle);
        web.setDescription(mShareDes);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
    }

    /*
        分享带预览图的url
        @param shareMedia 分享平台
        @param link 链接
        @param title 标题
        @param description 描述
        @param thumUrl 预览图url
    */
    public void shareWebLink(Activity activity,SHARE_MEDIA shareMedia,String link,String title,String description,String thumUrl){
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        // The thumbnail is built from a URL string using the activity as context.
        web.setThumb(new UMImage(activity, thumUrl));
        web.setDescription(description);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
    }

    /*
    分享网络图片 mTestImageUrl
    @param shareMedia 分享平台
    */
    public void shareImageNet(Activity activity,SHARE_MEDIA shareMedia){
        UMImage image = new UMImage(activity, mTestImageUrl);
        // Uses the app logo drawable as the thumbnail for the network image.
        image.setThumb(new UMImage(activity, R.drawable.ic_logo));
        new ShareAction(activity).withMedia(image).setPlatform(shareMedia).setCallback(shareListener).share();
    }

    /*
        分享文本
        @param shareMedia 分享平台
        @param txt 文本
    */
    public void shareText(Activity activity,SHARE_MEDIA shareMedia,String txt){
        UMImage image = new UMImage(activity, R.drawable.icon_pay_channel_select);
        // Shares text only; no media is attached to the action.
        new ShareAction(activity).setPlatform(shareMedia).withText(txt).setCallback(shareListener).share();
    }

    /*
        分享图片
        @param shareMedia 分享平台
        @param imagePic 图片
        @param imageThum 图片预览图
    */
    public void shareImage(Activity activity,SHARE_MEDIA shareMedia,String imagePic,String imageThum){
        UMImage image = new UMImage(activity, R.drawable.lansatec_face_result_success);
        UMImage image2 = new UMImage(activity, imagePic);
        // Both the image and its thumbnail come from caller-supplied strings.
        image2.setThumb(new UMImage(activity, imageThum));
        ShareAction shareAction  = new ShareAction(activity)
                .withMedia(image2)
                .setPlatform(shareMedia)
                .setCallback(shareListener);
        shareAction.share();
    }

    /*
        分享Bitmap图片
        @param shareMedia 分享平台
        @param bitmap 图片
    */

    public void shareBitmap(Activity activity,SHARE_MEDIA shareMedia,Bitmap bitmap){
        UMImage image = new UMImage(activity, bitmap);
        // The bitmap is shared with a bundled drawable as its thumbnail.
        image.setThumb(new UMImage(activity, R.drawable.ic_local_share));
        new ShareAction(activity).withMedia(image).setPlatform(shareMedia).setCallback(shareListener).share();
    }
}
