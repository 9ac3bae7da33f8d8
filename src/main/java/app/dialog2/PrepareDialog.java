/*
 * Shows a loading dialog for an exam paper. It animates progress to 90 over two seconds, then
 * fetches the paper's questions, stores them in preferences, animates from 90 to 100 over one
 * second, and opens the Flutter question page. The animation chain and the cancel button share
 * autoConfirm and progressAnimator. Cancel clears the flag, stops the current animator and cancels
 * requests tagged "examPrepareDialog", so no fetch or navigation follows. The animation starts in
 * the constructor, before show is called.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rendatro.bean.CampQuestionBean;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.FlutterHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import app.config.AppDimens;
import app.api.StudentApi;
import app.net.ApiRequests;
import app.route.FlutterRoutes;
import app.util.AppPreferences;

import org.json.JSONException;

public class PrepareDialog {

    public Dialog dialog;
    public final ProgressBar progressBar;
    public ValueAnimator progressAnimator;
    /**
     * Gates both end callbacks. ValueAnimator.cancel still fires onAnimationEnd, so this flag, not
     * the cancel itself, stops the next step.
     */
    public boolean autoConfirm = true;

    public PrepareDialog(final Context context, String paperId){
        if (dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context,R.style.updateDialog);
        dialog.setContentView(R.layout.exam_prerare_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (int) (AppDimens.screenHeight * 0.4);
        params.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(params);
        progressBar = dialog.findViewById(R.id.exam_prepare_progressbar);

        // Progress starts at construction, so it runs even before show.
        startProgressAnimation(progressBar,90,context,paperId);

        ((ImageView)dialog.findViewById(R.id.exam_prepare_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoConfirm = false;
                // autoConfirm is cleared first, because cancel fires onAnimationEnd at once and
                // that callback checks the flag.
                progressAnimator.cancel();
                OkHttpUtils.getInstance().cancelTag("examPrepareDialog");
                dialog.dismiss();
            }
        });
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }

    public final void startProgressAnimation(final ProgressBar progressBar, int progress, final Context context, final String paperId){
        progressAnimator = ValueAnimator.ofInt(0,progress)
                .setDuration(2000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Questions load only if the user has not cancelled.
                if (autoConfirm){
                    loadQuestions(context,paperId);
                }
            }
        });
        progressAnimator.start();
    }

    public final void loadQuestions(final Context context, String paperId){
        StudentApi.queryExamPrepare(paperId, "1", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense data) {
                // On an unsuccessful response the bar stays at 90 and the dialog stays open until
                // the user cancels.
                if (data.isSuccess()) {
                    try {
                        CampQuestionBean campQuestionBean = data.getObj(CampQuestionBean.class);
                        AppPreferences.saveCampQuestion(campQuestionBean);
                        finishProgressAnimation(progressBar,100,context);

                    } catch (JSONException e) {
                        // A parse failure leaves the dialog at 90 the same way.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                // On a network error the bar jumps to 100 and the dialog closes without
                // navigating.
                progressBar.setProgress(100);
                dialog.dismiss();
            }
        });
    }

    public final void finishProgressAnimation(final ProgressBar progressBar, int progress, final Context context){
        // Starts at 90 to continue from the end value passed at construction. This is stored in
        // the field, so the cancel button stops this animation too.
        progressAnimator = ValueAnimator.ofInt(90,progress)
                .setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (autoConfirm){
                    // The dialog is closed before the Flutter page opens.
                    dialog.dismiss();
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_SMART_TEST_QUESTION);
                }
            }
        });
        progressAnimator.start();
    }
}
