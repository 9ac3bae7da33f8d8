/*
 * Hosts the Unity player full screen, lays a splash image over it until hideSplash removes it, and
 * answers numeric string codes by sending product info to the Unity object "Canvas" or by opening
 * the payment screen. Codes "2" and "3" read cached products from MMKV and register an operation
 * whose callback relaunches this activity before the payment screen opens. On restart after a
 * payment, MMKV flags mark the subject as used, paid status is reported to Unity, and a success
 * dialog appears unless IsHadPay is set. System bars are hidden on create, whenever the window
 * regains focus and whenever the bars reappear.
 */
package com.qx.student.activity.unity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.SortModelBean;
import com.qx.student.R;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.OperationManager;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import app.config.AppConfig;

import app.util.JsonUtils;
import app.util.AppPreferences;

public class UnitySplash extends OverrideUnityActivity {

    /**
     * Static, so it is shared by every instance of this activity; null means no splash is
     * attached, and showSplash and hideSplash both use it as that state.
     */
    private static ImageView bgView;

    //dialog
    private AlertDialog dialog;

    /**
     * Builds the dialog on UnityPlayer.currentActivity and keeps it in the dialog field so
     * closePayOkDialog can dismiss it later. The width is set after show() to 30% of the display
     * width, e.g. a 1920 px wide display gives 576 px.
     */
    private void showPayOkDialog(){
        AlertDialog.Builder builder = new  AlertDialog.Builder(UnityPlayer.currentActivity);
        View dialogView = UnityPlayer.currentActivity.getLayoutInflater().inflate(R.layout.item_dialog, null);
        TextView dialog_smtext = dialogView.findViewById(R.id.dialog_text);
        dialog_smtext.setText("支付成功");

        // Only the confirm button stays visible, so confirm is the one button the user can press.
        dialogView.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);

        builder.setView(dialogView);
        dialog = builder.create();
        // Touches outside the dialog do not close it; the confirm button below dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        UnitySplash.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float horizontalScreen = dm.widthPixels;//横向分辨率
        params.width = (int) (horizontalScreen*0.3);
        dialog.getWindow().setAttributes(params);
    }

    private void closePayOkDialog(){
        // The null check covers the case where showPayOkDialog has never run.
        if(dialog != null)
            dialog.dismiss();
    }


    /**
     * Below API 16 only the fullscreen window flag is available; from 16 on, layout and visibility
     * flags hide both the status and navigation bars, and the action bar is hidden too.
     */
    private void hideSysUI() {
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            ActionBar actionBar = getActionBar();
            if (null != actionBar) {
                actionBar.hide();
            }
        }
    }

    /**
     * Hides the bars once, then registers a listener so they are hidden again each time the system
     * shows them.
     */
    private void initSysUI() {
        hideSysUI();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        // A cleared FULLSCREEN bit means the bars are visible again, for example
                        // after a swipe.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            // 申请全屏响应
                            hideSysUI();
                        }
                    }
                });
    }

    /**
     * Can be called from any thread: the null check runs on the caller's thread, while removing
     * the view and clearing the field are posted to the UI thread. Exceptions are swallowed, so a
     * failure leaves the splash in place.
     */
    public void hideSplash() {
        try {
            if (bgView == null) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnitySplash.this.mUnityPlayer.removeView(bgView);
                    bgView = null;
                }
            });
        } catch (Exception exception) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // showSplash adds its view to mUnityPlayer, which super.onCreate sets up, so it has to run
        // after super; the system UI is configured first.
        initSysUI();
        super.onCreate(bundle);
        showSplash();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The splash is added with -1 (MATCH_PARENT) for width and height and brought to front so it
     * covers the Unity view. An existing splash is first passed to hideSplash, and any exception
     * is swallowed.
     */
    public void showSplash() {
        try {
            if(bgView != null) {
                hideSplash();
            }

            bgView = new ImageView(this);
            bgView.setBackgroundResource(R.drawable.unity_splash);
            bgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mUnityPlayer.addView(bgView, -1, -1);
            bgView.bringToFront();
        } catch (Exception exception) {
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // IsHavePay is reset to false at once, so this block runs once per payment even when the
        // activity restarts again.
        if (MMKVUtils.getBoolData("IsHavePay")) {
            MMKVUtils.saveBoolData("IsHavePay", false);
            // A subject position of 2 marks subject two as used; any other value, e.g. 3, marks
            // subject three.
            int subjectId = MMKVUtils.getIntData("mSubjectPosition");//2 3
            if(subjectId == 2){
                MMKVUtils.saveBoolData("SubjectTwoIsUse",true);
            }else{
                MMKVUtils.saveBoolData("SubjectThreeIsUse",true);
            }
            SortModelBean searchCity = AppPreferences.getCachedCity(this);
            // The JSON is built by concatenation with no escaping; paidStatus is fixed at "1"
            // here. Example with subject 2:
            // {"paidStatus":"1","cityName":"<label>","cityCode":"<code>","kmCode":"2"}.
            UnityPlayer.UnitySendMessage("Canvas", "SendProductBasicInfo", "{\"paidStatus\":\"1\",\"cityName\":\""+searchCity.getLabel()+"\",\"cityCode\":\""+searchCity.getCode()+"\",\"kmCode\":\""+subjectId+"\"}");

            // The dialog shows only while IsHadPay is false; the flag is then reset to false, so
            // by default the next payment shows the dialog again.
            if(!MMKVUtils.getBoolData("IsHadPay")) {
                showPayOkDialog();
            }
            MMKVUtils.saveBoolData("IsHadPay", false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags whenever focus returns, for example after a dialog or
        // another activity has been in front.
        if (hasFocus) {
            hideSysUI();
        }
    }

    /**
     * Handles codes "1" to "4" from Unity; any other string does nothing.
     */
    @Override
    public void unitySendMessage(String message) {
        // Reports paid status from the stored used flag of the current subject: "1" when it is
        // set, "0" otherwise. Unlike code "4", this message has no kmCode field.
        if("1".equals(message)){
            int subjectId = MMKVUtils.getIntData("mSubjectPosition");//2 3
            boolean isUse = false;
            if(subjectId == 2){
                isUse = MMKVUtils.getBoolData("SubjectTwoIsUse");
            }else{
                isUse = MMKVUtils.getBoolData("SubjectThreeIsUse");
            }
            SortModelBean searchCity = AppPreferences.getCachedCity(this);
            UnityPlayer.UnitySendMessage("Canvas", "SendProductBasicInfo", "{\"paidStatus\":\""+(isUse ? "1" : "0")+"\",\"cityName\":\""+searchCity.getLabel()+"\",\"cityCode\":\""+searchCity.getCode()+"\"}");
        } else if("2".equals(message)){
            List<ExamVideoProductBean> mTheoryList = null;
            // A parse failure leaves the list null, which is then handled like an empty list.
            try {
                mTheoryList = JsonUtils.parseJsonArray(MMKVUtils.getStringData("examProductBeanList"), ExamVideoProductBean.class);
            } catch (Exception e) {

            }

            int subjectId = MMKVUtils.getIntData("mSubjectPosition");//2 3
            long intentionOrderId = 0;
            // An operation is registered only when products exist; its callback starts this
            // activity again from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
            if (mTheoryList != null && mTheoryList.size() != 0) {
                intentionOrderId = OperationManager.getInstance().addTwoThreeVideoOperation(subjectId, "30", mTheoryList, 0, ()->{
                    Intent intent = new Intent(getApplicationContext(),
                            UnitySplash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
            }
            // The payment screen opens in every case; with no products it gets an empty product id
            // and intention order id 0.
            ExamProductPayActivity.start(UnitySplash.this, subjectId, "30", (mTheoryList != null && mTheoryList.size() != 0 ? mTheoryList.get(0).getProductId() : ""),false,intentionOrderId, AppConfig.lastSchool);
        } else if("3".equals(message)){
            List<ExamVideoProductBean> mTheoryList = null;
            try {
                mTheoryList = JsonUtils.parseJsonArray(MMKVUtils.getStringData("examProductBeanList"), ExamVideoProductBean.class);
            } catch (Exception e) {

            }
            int subjectId = MMKVUtils.getIntData("mSubjectPosition");//2 3
            long intentionOrderId = 0;
            if (mTheoryList != null && mTheoryList.size() != 0) {
                intentionOrderId = OperationManager.getInstance().addTwoThreeVideoOperation(subjectId, "30", mTheoryList, 0, ()->{
                    Intent intent = new Intent(getApplicationContext(),
                            UnitySplash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
            }
            ExamProductPayActivity.start(UnitySplash.this, subjectId, "30", (mTheoryList != null && mTheoryList.size() != 0 ? mTheoryList.get(0).getProductId() : ""),false,intentionOrderId, AppConfig.lastSchool);

        } else if("4".equals(message)){
            int subjectId = MMKVUtils.getIntData("mSubjectPosition");//2 3
            boolean isUse = false;
            if(subjectId == 2){
                isUse = MMKVUtils.getBoolData("SubjectTwoIsUse");
            }else{
                isUse = MMKVUtils.getBoolData("SubjectThreeIsUse");
            }
            SortModelBean searchCity = AppPreferences.getCachedCity(this);
            UnityPlayer.UnitySendMessage("Canvas", "SendProductBasicInfo", "{\"paidStatus\":\""+(isUse ? "1" : "0")+"\",\"cityName\":\""+searchCity.getLabel()+"\",\"cityCode\":\""+searchCity.getCode()+"\",\"kmCode\":\""+subjectId+"\"}");
        }
    }
}
