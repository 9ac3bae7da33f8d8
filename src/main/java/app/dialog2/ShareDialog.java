/*
 * Shows a bottom-anchored, full-width share sheet and sends its four clickable views to this
 * class's own onClick. Each tap first closes the sheet. It then opens the QR-code screen for the
 * URL, or shares a web link through ShareUtils to WEIXIN_CIRCLE or WEIXIN, or simply cancels. The
 * reward constructor stores showReward, thumbUrl and imageUrl before init runs. That lets init and
 * later clicks choose between the reward share arguments and the plain title and description set
 * through setShareText.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.ShareQRCodeActivity;
import com.qx.student.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.empty.SharePopup;
import app.util.AppUtils;
import app.config.AppDimens;

public class ShareDialog implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;

    private String url, title, description;
    private LinearLayout refreshLayout;

    private boolean showReward = false;
    private String thumbUrl, imageUrl;


    public interface OnRefreshListener2 {
        void onRefresh();
    }

    public void setCallback(SharePopup.ShareListener callback) {
        this.callback = callback;
    }

    private SharePopup.ShareListener callback;

    /**
     * This constructor leaves showReward false, so both share buttons use the title and
     * description from setShareText.
     */
    public ShareDialog(Activity activity, String url) {
        init(activity, url);
    }

    /**
     * The fields are set before init because init reads showReward to decide the reward label's
     * visibility.
     */
    public ShareDialog(Activity activity, String url, boolean showReward, String thumbUrl, String imageUrl) {
        this.showReward = showReward;
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        init(activity, url);
    }

    private void init(Activity activity, String url) {
        this.activity = activity;
        this.url = url;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.pop_share_layout);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // WRAP_CONTENT height, full screen width and BOTTOM gravity make the dialog sit as a sheet
        // along the bottom edge.
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = AppDimens.screenWidth;
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);

        TextView reward = dialog.findViewById(R.id.tv_share_reward);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.iv_share_friend).setOnClickListener(this);
        dialog.findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.iv_share_refresh).setOnClickListener(this);
        refreshLayout = dialog.findViewById(R.id.layout_share_refresh);

        if(showReward){
            reward.setVisibility(View.GONE);
        }else{
            reward.setVisibility(View.VISIBLE);
        }
    }
    public void dismiss(){
        dialog.dismiss();
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }

    public void show(){
        dialog.show();
    }

    /**
     * refreshLayout is always found in init, which both constructors run, so this is valid at any
     * time after construction.
     */
    public void hideRefreshLayout(){
        refreshLayout.setVisibility(View.GONE);
    }


    /**
     * The first argument is stored as the share title, and the link shared stays the URL given to
     * the constructor; until this is called, title and description are null.
     */
    public void setShareText(String url, String description) {
        this.title = url;
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every button, including the share targets, closes the
        // sheet first.
        dismiss();
        switch (v.getId()) {
            case R.id.iv_share_refresh:
                ShareQRCodeActivity.start(activity, this.url);
                break;
            case R.id.iv_share_friend:
                // With showReward, thumbUrl is passed in the slot the plain path uses for title,
                // and imageUrl is added only when it is not blank.
                if(showReward){
                    if(AppUtils.isNotBlank(imageUrl)){
                        ShareUtils.getInstance().shareWebLink(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, thumbUrl, description, imageUrl);
                    }else{
                        ShareUtils.getInstance().shareWebLink(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, thumbUrl, description);
                    }
                }else{
                    ShareUtils.getInstance().shareWebLink(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, description);
                }
                break;
            case R.id.iv_share_weixin:
                // The image variant is used only when showReward is set and imageUrl is not blank;
                // otherwise the plain title and description are shared.
                if(showReward && AppUtils.isNotBlank(imageUrl)){
                    if (AppUtils.isNotBlank(imageUrl)){
                        ShareUtils.getInstance().shareWebLink(activity, SHARE_MEDIA.WEIXIN, url, title, description, imageUrl);
                    }else{
                        ShareUtils.getInstance().shareWebLink(activity, SHARE_MEDIA.WEIXIN, url, title, description);
                    }
                }else{
                    ShareUtils.getInstance().shareWebLink(activity, SHARE_MEDIA.WEIXIN, url, title, description);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
