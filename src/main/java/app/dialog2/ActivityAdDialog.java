/*
 * Builds a modal ad popup from the first ad in a list, loads its image with Glide, and routes a
 * tap on the image by the ad's second material: a camp purchase page in Flutter, a paid exam video
 * when the type is "31", or an in-app web page for http links. It implements the shared Dialog
 * contract so a caller can register show and dismiss listeners. dismissDialog passes the dismiss
 * listener whatever flag was last recorded through dismiss(boolean). show and dismissDialog do
 * nothing once the host activity is finishing.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qx.student.R;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.utils.Dialog;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.OnDismissListener;
import com.qx.student.utils.OnShowListener;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.widget.RoundedImageView;

import app.config.AppDimens;
import app.api.StudentInfoBiz;
import app.route.FlutterRoutes;
import app.util.AppPreferences;

import java.util.List;

public class ActivityAdDialog implements Dialog {
    public android.app.Dialog dialog;
    public Activity activity;
    public OnDismissListener dismissListener;
    /**
     * Set only through dismiss(boolean) and false by default; dismissDialog hands it to the
     * dismiss listener.
     */
    public boolean dismissedFlag;
    public OnShowListener showListener;
    public final NewBannerBean.AdsDTO ad;

    public ActivityAdDialog(Activity context, List<NewBannerBean.AdsDTO> showAdList){
        if (dialog != null){
            dismissDialog();
            dialog = null;
        }
        activity = context;
        dialog = new android.app.Dialog(context,R.style.updateDialog);
        dialog.setContentView(R.layout.activity_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is 80% of the screen width; a 1080 px screen gives 864 px.
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);

        ImageView cancel = dialog.findViewById(R.id.activity_dialog_cancel);
        final ImageView iv_dialog = (RoundedImageView) dialog.findViewById(R.id.iv_activity_dialog);
        ViewGroup.LayoutParams imgParam = iv_dialog.getLayoutParams();
        // The image is 80% of the screen width and as tall as the screen is wide, so on a 1080 px
        // screen it is 864 by 1080, a 4:5 portrait.
        imgParam.width = (int) (AppDimens.screenWidth * 0.8);
        imgParam.height = AppDimens.screenWidth;
        iv_dialog.setLayoutParams(imgParam);

        // Only the first ad is used; an empty list throws IndexOutOfBoundsException here.
        ad = showAdList.get(0);
        // A null first ad returns before any click handler is bound, so the close button and the
        // image do nothing when tapped.
        if (ad == null){
            return;
        }

        if (ad.getMaterialContent1() != null){
            GlideApp.with(context)
                    .load(ad.getMaterialContent1())
                    .into(iv_dialog);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        iv_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap records a click event first, even when none of the branches below
                // acts.
                UploadProductEventUtil.uploadAdClickEvent(ad.getAdId(), "考试弹窗", AppPreferences.getStageId());
                // Branch order matters: a camp purchase link wins over the type and http checks.
                // If the camp is already bought or the user is not logged in, the tap does nothing
                // more and the dialog stays open.
                if (ad.getMaterialContent2() != null && ad.getMaterialContent2().contains("app/exam/camp/buy/page")) {
                    if (!AppPreferences.isCampBought() && LoginUtils.isUserLogin(context)){
                        dismissDialog();
                        FlutterHelp.gotoFlutter(context,FlutterRoutes.CAMP_BUY_DETAIL);
                    }
                }else if (ad.getMaterialType2() != null && ad.getMaterialType2().equals("31")) {
                    if (ad.getMaterialContent2() != null) {
                        StudentInfoBiz.payExamVideo(ad.getMaterialContent2(), activity);
                    }
                }else if (ad.getMaterialContent2() != null && ad.getMaterialContent2().startsWith("http")){
                    dismissDialog();
                    Intent intent = new Intent(context, PromoterWebViewActivity.class);
                    intent.putExtra("type", 0);
                    if (ad.getTitle() != null){
                        intent.putExtra("title", ad.getTitle());
                    }
                    if (ad.getMaterialContent2() != null){
                        // The link is rewritten by WebUrlUtils before it goes to the web page.
                        String url = WebUrlUtils.getSecondAccountUrl(ad.getMaterialContent2(), context);
                        intent.putExtra("webSite", url);
                    }
                    if (ad.getAdId() != null){
                        // The tag is the ad id with a "gd" prefix; an id of 57 gives "gd57".
                        intent.putExtra("tag", "gd" + ad.getAdId());
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void show() {
        // On a finishing activity neither the show listener nor the window is shown.
        if (activity.isFinishing()){
            return;
        }
        if (showListener != null) {
            // The listener runs before the window appears.
            showListener.onShow();
        }
        dialog.show();
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void dismissDialog() {
        // When the activity is finishing, the window is not dismissed and the dismiss listener is
        // not told.
        if (activity.isFinishing()){
            return;
        }
        dialog.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(dismissedFlag);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void dismiss(boolean arg) {
        // Only records the flag for the next dismissDialog call; the window stays open.
        dismissedFlag = arg;
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }

    @Override
    public boolean isCanShow() {
        return true;
    }
}
