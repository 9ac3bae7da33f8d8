/*
 * Shows a non-cancelable dialog that counts down from three seconds and then opens a course
 * screen. show() starts the count by queuing a message on the Handler; each message either lowers
 * secondsLeft and redraws the red text, or ends the count. Dismissing the dialog clears pending
 * messages, so no tick runs after it closes.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.bean.TemSaveOperationBean;
import com.qx.student.utils.FlutterHelp;

import app.config.AppDimens;
import widget.ColorClickSpan;

import org.greenrobot.eventbus.EventBus;

import event.CountDownFinishEvent;

public class CountDownDialog {
    public Context context;
    public Dialog dialog;
    public int courseId;
    public boolean loginRequired;

    public int secondsLeft = 3;

    /**
     * Each tick stops at once if the host activity is finishing or destroyed, so the chain ends
     * without touching a dead window.
     */
    public Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (context instanceof Activity
                    && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            // With the start value 3, ticks move it to 2, then 1, and the third tick ends the
            // count, about three seconds after show().
            if (secondsLeft == 1) {
                onCountDownFinished();
            } else {
                secondsLeft -= 1;
                updateMessage();
                // Queues the next tick one second later, keeping the chain going until the count
                // ends or the dialog is dismissed.
                countDownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public CountDownDialog(Context context, int courseId, boolean loginRequired) {
        this.context = context;
        this.courseId = courseId;
        this.loginRequired = loginRequired;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.count_down_dialog);
        //禁止点击阴影处消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes every queued tick, so a dismissed dialog never reaches
                // onCountDownFinished.
                countDownHandler.removeCallbacksAndMessages(null);
            }
        });

        updateMessage();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(layoutParams);
    }

    public void onCountDownFinished() {
        // Dismissing first also clears any queued ticks through the dismiss listener.
        dialog.dismiss();
        EventBus.getDefault().post(new CountDownFinishEvent());
        if (MyApplication.isForeground) {
            FlutterHelp.toSpeedCourse(context, courseId, loginRequired, false, "满分训练营");
        } else {
            // In the background the jump is only saved on the application, to be run later instead
            // of opening a screen now.
            MyApplication.pendingOperation = new TemSaveOperationBean(0, courseId, loginRequired, false);
        }

    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
        countDownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public final void updateMessage() {
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        ColorClickSpan 红色文字 = new ColorClickSpan("#ff0000");
        // The prefix before the number is six characters, so the span from index 6 to 8 covers the
        // digit and the next character, for example "3秒" when secondsLeft is 3.
        SpannableString message = new SpannableString("功能已升级," + secondsLeft + "秒后自动为您跳转");
        message.setSpan(红色文字, 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(message);
    }
}
