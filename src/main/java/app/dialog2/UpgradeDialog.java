/*
 * Shows an app upgrade dialog built from an AppUpgradeBean, and either hands the choice to an
 * UpgradeListener or downloads the APK itself. When the way is "1" and the type is "0", the
 * confirm button downloads into the cache folder with a progress bar, then starts the install and
 * finishes the activity. Otherwise the confirm and cancel taps go to the listener, which must be
 * set with setListener before either button is tapped. Type "0" hides the cancel button, and the
 * back key is consumed, so the dialog cannot be left by the usual routes.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.bean.AppUpgradeBean;
import com.qx.student.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import app.util.AppPreferences;
import app.config.AppDimens;

import java.io.File;

import okhttp3.Call;

public class UpgradeDialog {
    /**
     * Set only after a finished download; used to start the install again without downloading
     * twice.
     */
    public File apkFile;
    public Activity activity;
    public Dialog dialog;
    public UpgradeListener listener;
    public final TextView sureButton;
    public final TextView sizeText;
    public final TextView progressText;
    public final ProgressBar progressBar;
    //监听返回键
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the first back press, so the back key does not close the
            // dialog; repeated key events pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    public UpgradeDialog(Activity activity, AppUpgradeBean appUpgradeBean, String cancle, String sure) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        this.activity = activity;
        dialog = new Dialog(activity, com.qx.student.R.style.updateDialog);
        dialog.setContentView(R.layout.item_update);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keyListener);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = (int) (AppDimens.screenHeight * 0.76);
        layoutParams.width = (int) (AppDimens.screenWidth * 0.88);
        window.setAttributes(layoutParams);

        TextView content = (TextView) dialog.findViewById(R.id.item_update_content);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.item_upgrade_cancel);
        sureButton = (TextView) dialog.findViewById(R.id.item_upgrade_sure);

        LinearLayout progressLinearLayout = (LinearLayout) dialog.findViewById(R.id.ll_update_progressbar);
        progressBar = (ProgressBar) dialog.findViewById(R.id.update_progressbar);
        sizeText = (TextView) dialog.findViewById(R.id.tv_update_dialog_size);
        progressText = (TextView) dialog.findViewById(R.id.tv_update_dialog_progress);

        // Upgrade type "0" hides cancel, leaving confirm as the only way forward.
        if (appUpgradeBean.getAppUpgradeType() != null && "0".equals(appUpgradeBean.getAppUpgradeType())) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (appUpgradeBean.getAppUpgradeContent() != null) {
            content.setText(appUpgradeBean.getAppUpgradeContent());
        }
        cancelButton.setText(cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick(v);
                dismissDialog();
            }
        });

        sureButton.setText(sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In-dialog download path: the progress row is shown, and a second tap after the
                // download finished reinstalls the saved file.
                if ("1".equals(appUpgradeBean.getAppUpgradeWay()) && "0".equals(appUpgradeBean.getAppUpgradeType())) {
                    progressLinearLayout.setVisibility(View.VISIBLE);
                    // The check relies on the text written by inProgress, which reads "100%" only
                    // when progress reached 1.
                    if ("100%".equals(progressText.getText()) && apkFile != null) {
                        AndPermission.with(activity)
                                .install()
                                .file(apkFile)
                                .start();
                        return;
                    }
                    try {
                        // Disabled so repeated taps do not start parallel downloads; the download
                        // callbacks turn it back on.
                        sureButton.setClickable(false);
                        download(appUpgradeBean.getAppDownloadUrl());
                    } catch (Exception e) {
                        sureButton.setClickable(true);
                        throw new RuntimeException(e);
                    }
                } else {
                    listener.onSureClick(v);
                    // For type "0" the dialog stays open after the listener runs; other types
                    // close it.
                    if ("0".equals(appUpgradeBean.getAppUpgradeType())) {


                    } else {
                        dismissDialog();
                    }
                }
            }
        });
    }

    public void dismissDialog() {
        // Skips the dismiss while the activity is finishing.
        if (activity.isFinishing()) return;

        dialog.dismiss();
    }

    /**
     * OkHttpUtils fetches the file into the activity cache folder, named from the app_name string
     * plus ".apk"; the request is tagged with this dialog.
     */
    public void download(String url) throws Exception {
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new FileCallBack(activity.getCacheDir().getAbsolutePath(), activity.getResources().getString(com.qq.e.R.string.app_name) + ".apk") {
                    @Override
                    public void onResponse(File response, int id) {
                        // On success the saved version-update record is cleared, the file is kept,
                        // the install screen is started and the activity is finished.
                        AppPreferences.clearVersionUpdate(activity);
                        apkFile = response;
                        sureButton.setClickable(true);

                        AndPermission.with(activity)
                                .install()
                                .file(response)
                                .start();

                        activity.finish();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1; for a 10485760-byte file at 0.5 this
                        // writes "50%", "5.0 M/10.0 M" and sets the bar to 50.
                        progressText.setText((int) (100 * progress) + "%");
                        sizeText.setText(String.format("%.1f M/%.1f M", total * progress / (1024 * 1024), total / (1024f * 1024)));
                        progressBar.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Re-enables confirm so the user can retry, and shows a short message.
                        sureButton.setClickable(true);
                        ToastUtils.show("下载失败");
                    }
                });
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Skips showing on a finishing activity, whose window can no longer host the dialog.
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public interface UpgradeListener {
        void onCancelClick(View view);

        void onSureClick(View view);
    }

}
