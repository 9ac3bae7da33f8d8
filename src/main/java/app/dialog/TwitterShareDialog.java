/*
 * Shows a modal image popup sized to 80% of the screen width and 60% of its height, with a cancel
 * icon that dismisses it. Tapping the image does something only when shareType is 0. For a
 * logged-in user, the tap builds a query URL from AppConfig.behalfTwitterUrl, the user id, the
 * cached province and city codes, the app version and the current time, and opens
 * PromoterWebViewActivity on it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.utils.LoginUtils;

import app.config.AppConfig;
import app.config.AppUtil;

import app.config.AppDimens;

import app.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class TwitterShareDialog {
    public Dialog dialog;

    /**
     * imageid is a drawable resource id shown as the popup image.
     */
    public TwitterShareDialog(final Context context, int imageid,int shareType) {
        if (dialog != null) {
            dismissDialog();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.twitter_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置dialog宽度为屏幕的0.8和高度为屏幕高度的0.6
        params.height = (int) (AppDimens.screenHeight * 0.6);
        params.width = (int) (AppDimens.screenWidth * 0.80);
        window.setAttributes(params);

        ImageView twitterImg = (ImageView) dialog.findViewById(R.id.iv_twitter_share);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.iv_twitter_share_cancel);

        twitterImg.setImageResource(imageid);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //shareType 为 0 时为推广工具分享
        if(shareType == 0) {
            twitterImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LoginUtils.isUserLogin decides; when it returns false, the tap opens nothing
                    // and the popup stays.
                    if (!LoginUtils.isUserLogin(context)) {
                        return;
                    }
                    // Both values come from AppPreferences and are dereferenced below, so a cached
                    // city and user info must exist by the time a logged-in user taps.
                    SortModelBean sortModel = AppPreferences.getCachedCity(context);
                    UserInfoBean userInfo = AppPreferences.getUserInfo();

                    Intent intent = new Intent(context, PromoterWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "助学大使");
                    // Query parameters for behalfTwitterUrl. This map shadows the window LayoutParams
                    // named params in the enclosing constructor.
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("promoterId", userInfo.getUserId());
                    // The province code is the cached city's parent code; the city code is its own
                    // code.
                    params.put("provinceCode", sortModel.getParentCode());
                    params.put("cityCode", sortModel.getCode());
                    params.put("version", AppUtil.getAppVersion());
                    // Milliseconds since the epoch, so each tap yields a different URL.
                    params.put("time", System.currentTimeMillis() + "");
                    params.put("appBundleId", "com.example.app");
                    bundle.putString("webSite", ApacheHttpUtil.generateUrl(AppConfig.behalfTwitterUrl, params));
                    intent.putExtras(bundle);
                    // The popup is not dismissed here, so it is still showing when the user
                    // returns.
                    context.startActivity(intent);
                }
            });
        }

    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }
}
