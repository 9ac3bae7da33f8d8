/*
 * Shows a modal dialog that offers a practice question-bank zip update. It downloads the zip with
 * OkHttp into the cache directory, records the new version and resets the stored practice
 * counters. The constructor inflates the layout, finds every view and calls setupViews, which
 * fills the title and notices from the update bean and wires the confirm area. The confirm
 * button's text acts as the dialog's state. "立即更新" starts the download, or first asks for
 * confirmation when off Wi-Fi. A finished download switches to showUpdateCounts or
 * showOptimizedNotice, which change the text to "我知道了" or "查看更新题库". The request is tagged with
 * this instance so cancelAndDismiss can cancel it, and the caller gets downloadFinished through
 * OnUpdateResultListener.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lansatec.libproject.util.NetUtil;

import com.qx.student.R;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.event.ExamTotalCountEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;

import app.config.AppDimens;

import app.route.FlutterRoutes;

import stats.SpUtils;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

public class PracticeUpdateDialog implements View.OnClickListener {

    public Dialog dialog;

    public OnUpdateResultListener resultListener;
    /**
     * Normalized car type, read at the start of downloadUpdate. Every preference written by the
     * success callback is keyed by it, so it must be set before that callback runs.
     */
    public String storageSuffix;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView descView;
    public final ShadowLinearLayout confirmLayout;
    public final TextView confirmButton;
    public final LinearLayout progressLayout;
    public final ProgressBar progressBar;
    public final TextView checkOneView;
    public final TextView checkFourView;
    public final TextView subjectOneText;
    public final TextView subjectFourText;
    public final ConstraintLayout numLayout;
    public final TextView sizeText;
    public final TextView progressText;
    public Context context;

    /**
     * Set when a user off Wi-Fi is first shown the data-cost warning. The next "立即更新" click then
     * downloads without checking the network again and clears the flag.
     */
    public boolean wifiConfirmed = false;
    /**
     * Becomes true only in the download success callback. It is the value that the close icon and
     * the "我知道了" button pass to the result listener.
     */
    public boolean downloadFinished = false;

    public int stage;//阶段
    public PracticeUpdateZipBean updateBean;//更新字段
    public boolean forceUpdate;//是否强制更新

    public PracticeUpdateDialog(Context context,int stage, PracticeUpdateZipBean updateBean,
                                boolean isForce, OnUpdateResultListener listener) {
        this.stage=stage;
        this.updateBean=updateBean;
        this.forceUpdate=isForce;
        if (dialog != null) {
            cancelAndDismiss();
            dialog = null;
        }
        resultListener=listener;
        this.context = context;
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.practice_update_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Back key events go to isBackKeyPressed, which consumes them. Together with the
        // outside-touch setting, this means the dialog closes only through its own controls.
        dialog.setOnKeyListener(keyListener);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the stored screen width; for example, 1080 px gives 864 px.
        layoutParams.width = (int) (AppDimens.screenWidth * 0.8);
        window.setAttributes(layoutParams);

        ImageView imgCancle = (ImageView) dialog.findViewById(R.id.item_practice_update_cancel);
        imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also cancels any download still running under this dialog's
                // tag.
                cancelAndDismiss();

                // For a forced update the listener is told only when the button already reads
                // "我知道了", which happens after a successful download. Closing earlier reports
                // nothing.
                if (updateBean.getForceUpdate()) {

                    if("我知道了".equals(confirmButton.getText())){
                        if (listener != null) {
                            listener.onResult(downloadFinished);
                        }
                    }

                } else {
                    // For an optional update the listener is skipped while the stored zip version
                    // for the current car type is zero or less. Otherwise it receives
                    // downloadFinished, which may be false.
                    if (AppPreferences.getPracticeZipVersion(AppPreferences.getNormalizedCarType()) <= 0) {
                        return;
                    }

                    if (listener != null) {
                        listener.onResult(downloadFinished);
                    }
                }
            }
        });

        titleView = window.findViewById(R.id.item_update_head_title);
        contentView = window.findViewById(com.rendatro.R.id.item_update_content);
        descView = window.findViewById(R.id.tv_practice_update_desc);
        confirmLayout = window.findViewById(R.id.ll_practice_update_confirm);
        confirmButton = window.findViewById(R.id.tv_update_now);
        progressLayout = window.findViewById(R.id.ll_practice_progress_bar);
        progressBar = window.findViewById(R.id.practice_progressbar);
        subjectOneText = window.findViewById(R.id.tv_practice_update_subject_one);
        subjectFourText = window.findViewById(R.id.tv_practice_update_subject_four);
        checkOneView = window.findViewById(R.id.practice_update_check_one);
        checkFourView = window.findViewById(R.id.practice_update_check_four);
        sizeText = window.findViewById(R.id.tv_practice_dialog_size);
        progressText = window.findViewById(R.id.tv_practice_dialog_progress);
        numLayout = window.findViewById(R.id.cl_practice_update_num);

        // Initial state: the update prompt with content and description visible. The confirm
        // handler checks for this exact button text to start a download.
        confirmButton.setText("立即更新");
        progressLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        numLayout.setVisibility(View.GONE);


        // Must run after the view lookups above, because it writes text into those views and
        // registers their click listeners.
        setupViews();
    }

    /**
     * 更新记录查询
     */
    public void showUpdateCounts(){
        confirmButton.setText("我知道了");
        numLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        // A forced update shows both check views and keeps "我知道了". An optional one hides them and
        // offers "查看更新题库", which the confirm handler treats as a request to open the update page.
        if(forceUpdate){
            checkOneView.setVisibility(View.VISIBLE);
            checkFourView.setVisibility(View.VISIBLE);
        }else {
            confirmButton.setText("查看更新题库");
            checkOneView.setVisibility(View.GONE);
            checkFourView.setVisibility(View.GONE);
        }

        // The span starts after the four-character prefix and ends before "题", so only the count
        // is red. For example, a count of 12 gives "科一更新12题" with characters 4 to 5 coloured. A
        // null count prints as "null" and is coloured the same way.
        String content =String.format("科一更新%s题",updateBean.getK1Count());
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F54040"));
        spannableString.setSpan(foregroundColorSpan, 4, content.indexOf("题"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        subjectOneText.setText(spannableString);

        String content2 =String.format("科四更新%s题",updateBean.getK4Count());
        SpannableString spannableString2 = new SpannableString(content2);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#F54040"));
        spannableString2.setSpan(foregroundColorSpan2, 4, content2.indexOf("题"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        subjectFourText.setText(spannableString2);

    }


    /**
     * 更新优化提示
     */
    public void showOptimizedNotice(){
        contentView.setText("已为您优化题目解析，请放心练题吧。");
        contentView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.GONE);
        numLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        // With this text, the next confirm click dismisses the dialog and reports downloadFinished
        // to the listener.
        confirmButton.setText("我知道了");
    }



    @Override
    public void onClick(View v) {
        // Only the subject-one check view reacts, swapping the confirm area for the progress
        // layout. Clicks on the subject-four view have no effect here.
        if(v.getId()==R.id.practice_update_check_one){
            progressLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
        }
    }

    public interface OnUpdateResultListener {
        void onResult(boolean success);
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }

    public void show(){
        dialog.show();
    }

    /**
     * Skips showing when the context is an Activity that is finishing. Any other context always
     * shows.
     */
    public void showIfActive() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return ;
        }
        dialog.show();
    }

    /**
     * Does nothing while a hosting Activity is finishing, including posting the event. When events
     * is true, an ExamTotalCountEvent is posted after dismissal so subscribers can refresh their
     * counts.
     */
    public void dismissDialog(boolean events) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return ;
        }
        if(dialog!=null){
            dialog.dismiss();
        }
        if(events){
            EventBus.getDefault().post(new ExamTotalCountEvent());
        }

    }

    public void cancelAndDismiss() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return ;
        }
        // Cancels the request that downloadUpdate tagged with this instance, so no progress or
        // result callback arrives after dismissal.
        OkHttpUtils.getInstance().cancelTag(this);
        dialog.dismiss();
    }

    public void showProgress() {
        confirmLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
    }

    public final void downloadUpdate() {
        // Read before the URL check so that the suffix is in place for the success callback's
        // preference writes.
        storageSuffix = AppPreferences.getNormalizedCarType();

        // With no URL no request starts, so none of the callbacks below will run.
        if (updateBean.getUrl() == null) {
            return;
        }

        OkHttpUtils
                .get()
                .url(updateBean.getUrl())
                .tag(this)
                .build()
                .execute(new FileCallBack(context.getCacheDir().getAbsolutePath(), String.format("_%s_stage_%s.zip" , stage,storageSuffix)) {
                    @Override
                    public void onResponse(File response, int id) {
                        // A positive count for the current stage (K1 for stage 1, K4 for stage 4)
                        // leads to the per-subject update counts. A null or zero count, or any
                        // other stage, leads to the generic optimization notice.
                        if((stage==1 && updateBean.getK1Count()!=null && updateBean.getK1Count()>0)
                                || (stage==4 && updateBean.getK4Count()!=null && updateBean.getK4Count()>0)){
                            //更新记录查询
                            showUpdateCounts();
                        }else {
                            //优化提示
                            showOptimizedNotice();
                        }
                        DebugLog.error("TAG", "onResponse :" + response.getAbsolutePath());
                        // Set before the preference writes so that the close icon and "我知道了"
                        // report success from this point on.
                        downloadFinished = true;
                        SpUtils.put(context, "is_need_update_exam", Boolean.FALSE);
                        if (updateBean.getVersion() != null) {
                            AppPreferences.savePracticeZipVersion(updateBean.getVersion(), storageSuffix);
                        }
                        if (updateBean.getVersionNums() != null) {
                            SpUtils.put(context, "exam_version_name" + storageSuffix, updateBean.getVersionNums());
                        }
                        if (updateBean.getUpdateFlag() != null) {
                            AppPreferences.saveExamUpdateFlag(updateBean.getUpdateFlag(), storageSuffix);
                        }
                        // Resets the order-practice position for this stage and saves the new zip
                        // path. It then zeroes the subject one and four mock, score and finished
                        // counters and stores the totals. A null K1 or K4 total is stored as "0".
                        AppPreferences.resetOrderQuestionIndex(stage);
                        AppPreferences.saveExamZipNeedUpdate(true, storageSuffix);
                        AppPreferences.saveExamZipPath1(response.getAbsolutePath(), storageSuffix);
                        SpUtils.put(context, "exam_force_update", Boolean.FALSE);
                        AppPreferences.saveSubjectMockCount1("0", storageSuffix);
                        AppPreferences.saveSubjectMockScore1("0", storageSuffix);
                        AppPreferences.saveSubjectFinishNum1("0", storageSuffix);
                        AppPreferences.saveSubjectTotalNum1(String.valueOf(updateBean.getNum()), storageSuffix);
                        AppPreferences.resetCampTotalNumber(storageSuffix);
                        AppPreferences.saveSubjectTotalNum1(String.valueOf(updateBean.getK1total() != null ? updateBean.getK1total() : 0), storageSuffix);
                        AppPreferences.saveSubjectFinishNum4("0", storageSuffix);
                        AppPreferences.saveSubjectMockCount4("0", storageSuffix);
                        AppPreferences.saveSubjectMockScore4("0", storageSuffix);
                        AppPreferences.saveSubjectTotalNum4(String.valueOf(updateBean.getK4total() != null ? updateBean.getK4total() : 0), storageSuffix);
                        // Lets subscribers reload their totals from the values just written.
                        EventBus.getDefault().post(new ExamTotalCountEvent());

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress is a fraction from 0 to 1. For example, 0.25 of 20,971,520
                        // bytes sets the bar to 25 and shows "5.0 M/20.0 M" and "25%".
                        progressBar.setProgress((int) (progress * 100));
                        sizeText.setText(String.format("%.1f M/%.1f M", progress * total / (1024 * 1024f), total / (1024 * 1024f)));
                        progressText.setText((int) (progress * 100) + "%");
                        DebugLog.debug("下载进度：", progress + "");

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the listener gets false, and the dialog closes without
                        // posting the count event.
                        DebugLog.error("TAG", "onError :" + e.getMessage());
                        ToastUtils.show("下载失败");
                        if (resultListener != null) {
                            resultListener.onResult(false);
                        }
                        dismissDialog(false);
                    }
                });
    }

    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return isBackKeyPressed(dialog, keyCode, event);
        }
    };

    /**
     * Returns true, meaning consumed, for back key events with a repeat count of zero. Both the
     * press and the release of the back key qualify, so a single back press never reaches the
     * dialog's own handling. Auto-repeat events and other keys are not consumed.
     */
    public static boolean isBackKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        return true;
    }

    /**
     * 强制更新提示
     */
    public void showForceUpdateNotice(){
        String content = "本次更新为重要更新，请先更新题库再进行练习";
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F54040"));
        // Colours characters 5 to 8 of the fixed sentence, the words "重要更新", in red.
        spannableString.setSpan(foregroundColorSpan, 5, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
    }

    public final void setupViews() {
        // The update date is parsed with the year-month-day format and re-rendered in the Chinese
        // year-month format before "题库更新". A blank date gives the plain title.
        if(AppUtils.isNotBlank(updateBean.getUpdateDate())){
            String date=TimeUtils.getStringByFormat(TimeUtils.getDateByFormat(updateBean.getUpdateDate(),TimeUtils.dateFormatYMD),TimeUtils.dateFormatYMofChinese);
            titleView.setText(date+"题库更新");
        }else {
            titleView.setText("题库更新");
        }
        // Update flag 2 warns that practice records will not be kept, and flag 1 says they are
        // unaffected. Any other flag, or null, leaves the description text from the layout
        // unchanged.
        if (updateBean.getForceUpdate()) {
            showForceUpdateNotice();
            if (updateBean.getUpdateFlag() != null && updateBean.getUpdateFlag() == 2) {
                descView.setText("*您的题库版本太旧，更新将无法保留您的做题记录");
            } else if (updateBean.getUpdateFlag() != null && updateBean.getUpdateFlag() == 1) {
                descView.setText("*更新题库不会影响做题记录");
            }
        } else {
            if (updateBean.getUpdateFlag() != null && updateBean.getUpdateFlag()==1) {
                contentView.setText("更新题库不漏题");
                descView.setText("*更新题库不会影响做题记录");
            } else if (updateBean.getUpdateFlag() != null && updateBean.getUpdateFlag() == 2) {
                descView.setText("*您的题库版本太旧，更新将无法保留您的做题记录");
                contentView.setText("更新题库不漏题");
            }
        }
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the button text, which the show methods change, so the same area
                // starts a download, acknowledges, or opens the update page.
                if ("立即更新".equals(confirmButton.getText())) {
                    if (wifiConfirmed) {
                        wifiConfirmed = false;
                        downloadUpdate();
                        showProgress();
                    } else {
                        // On Wi-Fi the download starts at once. Otherwise only the warning text
                        // changes; the button still reads "立即更新", so a second click starts the
                        // download.
                        if (NetUtil.isWifi(context)) {
                            wifiConfirmed = false;
                            downloadUpdate();
                            showProgress();
                        } else {
                            wifiConfirmed = true;
                            titleView.setText("题库更新题型");
                            contentView.setText("您正处于非wifi环境，更新将产生流量费用，确定更新吗？");
                        }
                    }
                }else if("我知道了".equals(confirmButton.getText())){
                    cancelAndDismiss();
                    // The dialog is already dismissed at this point. A fast repeat click only
                    // skips the listener call, so the result is not reported twice.
                    if (FastClickUtil.isFastClick())
                        return;
                    if (resultListener != null) {
                        resultListener.onResult(downloadFinished);
                    }
                }else if("查看更新题库".equals(confirmButton.getText())){
                    cancelAndDismiss();
                    // Same per-stage count test as in the success callback. The update page opens
                    // only when this stage actually has updated questions.
                    if((stage==1 && updateBean.getK1Count()!=null && updateBean.getK1Count()>0)
                            || (stage==4 && updateBean.getK4Count()!=null && updateBean.getK4Count()>0)){
                        FlutterHelp.gotoFlutter(context, FlutterRoutes.UPDATE_FLAGE_PAGE); //更新题库
                    }else {
                        ToastUtils.show("此科目暂无更新题");
                    }
                }else {
                    // Any other button text just closes the dialog and cancels any pending
                    // download.
                    cancelAndDismiss();
                }
            }
        });
        checkOneView.setOnClickListener(this);
        checkFourView.setOnClickListener(this);
    }


}
