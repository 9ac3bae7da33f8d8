/*
 * Carries the two button views, their labels, the adjustWidth flag and the dialog window's layout
 * params into a deferred width adjustment. run does no measuring itself. It re-posts a
 * CommonTwoButtonDialogWidthTaskRunnable on the cancel view, which measures one message-queue turn
 * later.
 */
package app.dialog2;

import android.view.WindowManager;
import android.widget.TextView;

/**
 * 将左右按钮的宽度调成一样
 *
 */
public class CommonTwoButtonDialogWidthTask implements Runnable {
    public final CommonTwoButtonDialog outer;
    public final TextView cancelView;
    public final TextView confirmView;
    public final boolean adjustWidth;
    public final String cancelText;
    /**
     * The same object the dialog passed to Window.setAttributes, so its width is the dialog's
     * pixel width.
     */
    public final WindowManager.LayoutParams params;
    public final String confirmText;

    public CommonTwoButtonDialogWidthTask(CommonTwoButtonDialog outer, TextView cancelView, TextView confirmView, boolean adjustWidth, String cancelText, WindowManager.LayoutParams params, String confirmText) {
        this.outer = outer;
        this.cancelView = cancelView;
        this.confirmView = confirmView;
        this.adjustWidth = adjustWidth;
        this.cancelText = cancelText;
        this.params = params;
        this.confirmText = confirmText;
    }

    @Override
    public void run() {
        cancelView.post(new CommonTwoButtonDialogWidthTaskRunnable(this));
    }
}
