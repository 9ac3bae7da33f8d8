/*
 * Shows a dialog with a circular progress view and a caption; outside taps do not close it. The
 * constructor attaches a listener that only logs mode changes under the tag CPV, then runs
 * animateProgress once. Callers set the caption text and call show, which swallows any exception
 * thrown while showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.ui.component.CircularProgressView;

import app.widget.ProgressListener;

public class ProgressDialog2 {
    private Dialog dialog;
    private TextView progressText;
    private CircularProgressView progressView;

    public ProgressDialog2(Context context) {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.dialog = new Dialog(context, R.style.selectorDialog);
        this.dialog.setContentView(R.layout.item_request_dialog);
        this.dialog.setCanceledOnTouchOutside(false);
        this.progressView = this.dialog.findViewById(R.id.progress_view);
        this.progressText = this.dialog.findViewById(R.id.progress_text);
        // Only onModeChanged does anything here; the other callbacks are empty, so progress
        // updates are not observed.
        this.progressView.addListener(new ProgressListener() {
            @Override
            public void onAnimationReset() {
            }

            @Override
            public void onProgressUpdate(float progress) {
            }

            @Override
            public void onProgressUpdateEnd(float progress) {
            }

            @Override
            public void onModeChanged(boolean indeterminate) {
                Log.d("CPV", "onModeChanged: " + (indeterminate ? "indeterminate" : "determinate"));
            }
        });
        this.animateProgress();
    }

    public final void animateProgress() {
        // Starts from zero and raises progress in steps of 10 on the calling thread until it
        // reaches getMaxProgress; a maximum of 100, for instance, takes ten setProgress calls in
        // the loop.
        this.progressView.setProgress(0.0F);

        while (this.progressView.getProgress() < this.progressView.getMaxProgress()) {
            // Thread.interrupted also clears the interrupt flag, so an interrupt ends the loop
            // early and is consumed.
            if (Thread.interrupted()) {
                return;
            }

            this.progressView.setProgress(this.progressView.getProgress() + (float) 10);
        }

    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void setCancelable(boolean flag) {
        this.dialog.setCancelable(flag);
    }

    public void setProgressText(String string) {
        this.progressText.setText(string);
    }

    public void show() {
        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
