/*
 * Shows a given image in a dialog sized to 80% of the screen width and 60% of its height, with a
 * close icon. When type is 0, tapping the image builds a query URL from the logged-in user and the
 * cached city and opens it in PromoterWebViewActivity. With any other type the image is
 * display-only.
 */
package app.dialog2;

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
import app.util.AppPreferences;
import app.config.AppDimens;

import java.util.HashMap;
import java.util.Map;

public class ShareImageDialog {

    public Dialog dialog;

    public ShareImageDialog(Context context, int sourceId,int type) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.twitter_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = (int) (AppDimens.screenHeight * 0.6);
        layoutParams.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(layoutParams);
        ImageView shareImage = (ImageView) dialog.findViewById(R.id.iv_twitter_share);
        ImageView shareImageCancel = (ImageView) dialog.findViewById(R.id.iv_twitter_share_cancel);
        // sourceId is a drawable resource id, shown as the dialog's main picture.
        shareImage.setImageResource(sourceId);
        shareImageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only type 0 makes the picture clickable; other values leave it without a click handler.
        if(type ==0) {
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when LoginUtils reports no logged-in user, since the URL needs
                    // the user id.
                    if (!LoginUtils.isUserLogin(context)) return;
                    SortModelBean cachedCity = AppPreferences.getCachedCity(context);
                    UserInfoBean userInfo = AppPreferences.getUserInfo();
                    Intent intent = new Intent(context, PromoterWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    String url;
                    bundle.putString("title", "助学大使");
                    // These pairs become the query string of the page URL: the user id as
                    // promoterId, the province and city codes from the cached city, the app
                    // version, and the current time in milliseconds.
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("promoterId", userInfo.getUserId());
                    map.put("provinceCode", cachedCity.getParentCode());
                    map.put("cityCode", cachedCity.getCode());
                    map.put("version", AppUtil.getAppVersion());
                    map.put("time", System.currentTimeMillis() + "");

                    map.put("appBundleId", "com.evnonia.student");
                    url = AppConfig.behalfTwitterUrl;
                    // ApacheHttpUtil.generateUrl joins the base address from AppConfig with the
                    // map to form the address passed to the web activity as "webSite".
                    url = ApacheHttpUtil.generateUrl(url, map);
                    bundle.putString("webSite", url);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
