/*
 * Shows a consent dialog, which the back key and outside taps cannot close, asking the student to
 * allow face verification during driver training. The dialog text links twice to the face
 * verification agreement. Confirm sends an authorisation request with the stored user and student,
 * then notifies the listener and closes. Cancel only closes. setListener must be called before the
 * confirm tap to receive its callback. setTitle replaces the consent text with plain text.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;

import app.api.AccountBiz;
import app.config.AppConfig;
import app.util.AppPreferences;
import app.util.ScreenUtils;
import widget.ColorClickSpan;

public class FaceAuthDialog {

    public Dialog dialog;
    public FaceAuthListener listener;
    public Context context;
    public TextView tvHead;
    public TextView tvConfirm;

    public FaceAuthDialog(Context context) {
        this.context = context;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_face_auth_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        param.width = (int) (screenWidth * 0.83);
        param.height = (int) (screenHeight * 0.4);

        tvHead = dialog.findViewById(R.id.tv_two_bt_common_head);
        tvConfirm = dialog.findViewById(R.id.tv_two_bt_common_confirm);
        View tvCancel = dialog.findViewById(R.id.tv_two_bt_common_cancel);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the listener and the dismissal run without
                // waiting for its reply.
                submitFaceAuth();
                // With no listener set, confirm still sends the request and closes.
                if (listener != null) {
                    listener.onFaceAuthConfirmClick();
                }
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The setSpan calls below use fixed offsets into this exact string, so any edit to it must
        // recompute both pairs.
        String text = "根据管理要求，在机动车驾驶培训过程中，包括不仅限于实操、远程教学、课堂教学、模拟器教学，需要采集您的人脸信息比对核验身份，以确保您本人参加培训，充分保障您的学车权益。使用前请阅读《人脸验证服务协议》。点击同意即表示您已阅读并同意《人脸验证服务协议》。";
        SpannableString ss = new SpannableString(text);
        // Two span objects are needed because setting the same span object a second time moves it
        // rather than adding a second link.
        ColorClickSpan colorClickSpan1 = new ColorClickSpan("#3399fe");
        colorClickSpan1.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String widgetText) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                // Both links open the same agreement page in WebActivity with the same title.
                bundle.putString("webSite", AppConfig.faceAgreementUrl);
                bundle.putString("title", "人脸验证服务协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        ColorClickSpan colorClickSpan2 = new ColorClickSpan("#3399fe");
        colorClickSpan2.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String widgetText) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", AppConfig.faceAgreementUrl);
                bundle.putString("title", "人脸验证服务协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // fixed offsets of the two agreement titles in the text above
        ss.setSpan(colorClickSpan1, 89, 99, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorClickSpan2, 114, 124, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvHead.setText(ss);
        // Without LinkMovementMethod the click spans would not receive taps.
        tvHead.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void show() {
        dialog.show();
    }

    public void setListener(FaceAuthListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        // An empty title keeps the linked consent text. A non-empty one replaces it with plain
        // text that has no links. A null title throws NullPointerException.
        if (!title.isEmpty()) {
            tvHead.setVisibility(View.VISIBLE);
            tvHead.setText(title);
        }
    }

    public final void submitFaceAuth() {
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // Falls back to an empty user id when none is stored.
        String userId = "";
        if (userInfoBean.getUserId() != null) {
            userId = userInfoBean.getUserId();
        }

        // With no stored student or student id, confirm sends no request.
        if (stuInfoBean != null && stuInfoBean.getSid() != null) {
            AccountBiz.setFaceAuthorisation(userId, stuInfoBean.getSid(), stuInfoBean.getCityCode(), "1", new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense data) {
                    data.isSuccess();
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Fired by the confirm button after the request is started and before the dialog closes.
     */
    public interface FaceAuthListener {
        void onFaceAuthConfirmClick();
    }
}
