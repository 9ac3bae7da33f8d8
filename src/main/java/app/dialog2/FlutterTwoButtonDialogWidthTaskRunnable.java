/*
 * Sets both buttons to the larger of their widths. With adjustWidth set and one label blank, it
 * then stretches the remaining button to 80% of the dialog width.
 */
package app.dialog2;

import app.util.AppUtils;

/**
 * 将左右按钮的宽度调成一样
 *
 */
public class FlutterTwoButtonDialogWidthTaskRunnable implements Runnable {
    public final FlutterTwoButtonDialogWidthTask task;

    public FlutterTwoButtonDialogWidthTaskRunnable(FlutterTwoButtonDialogWidthTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Example: cancel 180 px and confirm 240 px make both 240. A max of 0 means neither has
        // been laid out, so nothing changes.
        int maxWidth = Math.max(task.cancelView.getWidth(), task.confirmView.getWidth());
        if (maxWidth > 0) {
            task.cancelView.setWidth(maxWidth);
            task.confirmView.setWidth(maxWidth);
        }
        if (task.adjustWidth) {
            if (AppUtils.isBlank(task.cancelText)) {
                // Example: a dialog width of 864 px gives (int)(864 * 0.8) = 691 px, which
                // replaces the equalized width from above.
                task.confirmView.setWidth(((int) (task.params.width * 0.8)));
            } else if (AppUtils.isBlank(task.confirmText)) {
                task.cancelView.setWidth(((int) (task.params.width * 0.8)));
            }
        }
    }
}
