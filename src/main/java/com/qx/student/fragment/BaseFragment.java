/*
 * Base fragment that keeps the host Context from onAttach and gives subclasses shared helpers: an
 * app-settings prompt, warning and tip dialogs, one progress dialog at a time, toasts and logout.
 * Logout clears stored login data and the AppConfig globals, then posts a LogoutEvent on the
 * default EventBus whose code depends on the student's city code. The helpers that build dialogs
 * from context return early until onAttach has run. The net init state is a plain int that callers
 * set and read, with NetState listing values 0 to 3.
 */
package com.qx.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog2;
import app.util.AppPreferences;

import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.StudentBean;
import com.qx.student.R;
import com.qx.student.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    /**
     * Starts at 0, the same value as NetState.INIT_FIRST; nothing here limits it to the NetState
     * values.
     */
    private int mNetInitState = 0;
    /**
     * Set in onAttach; jumpDialog, setWainDialog and reqDialogShow do nothing while it is still
     * null.
     */
    public Context context;
    public Object arg1, arg2, tag;
    public Toast mToast = null;
    private boolean progressShow;
    public ProgressDialog2 reqDialog;
    private final static int MSG_SET_ALIAS = 1001;

    public MessageDialog warningDialog;
    private Boolean isSx = false;


    // 跳转到权限设置界面
    public static void gotoAppDetailIntent(Context context) {
        // Builds the system app-details screen for this package from an action string and a
        // "package:" URI, so the user can grant permissions there.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    // 取消mToast Toast
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public int getNetInitState() {
        return mNetInitState;
    }

    /**
     * 提示弹框，确定后跳转到应用设置界面
     *
     * @param content
     */
    public void jumpDialog(String content) {
        // Each call replaces warningDialog with a new dialog; confirming opens the app-details
        // screen, and cancel only closes the dialog.
        if (context == null)
            return;
        warningDialog = new MessageDialog(context, getString(R.string.reminder), content, false,
                "取消", "去开启", false);
        warningDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                gotoAppDetailIntent(context);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        warningDialog.show();
    }


    /**
     * 退出登录，清除用户信息并发送退出事件
     *
     * @param message
     */
    public void loginOut(String message) {
        // Stored login info is cleared first, then the in-memory globals are nulled, and only then
        // is the event posted, so subscribers see a logged-out state.
        AppPreferences.clearLoginInfo(context);

        StudentBean currentStudent = AppConfig.currentStudent;
        // The city code must be read here, before currentStudent is cleared below. isSx is set
        // again on every call, so it reflects only the current student.
        isSx = currentStudent != null && currentStudent.getCityCode() != null
                && AppConfig.currentStudent.getCityCode().equals("111111");

        AppPreferences.saveInfoState(context, false);
        AppConfig.currentStudent = null;
        AppConfig.cityName = null;
        AppConfig.appConfig = null;
        // Posts LogoutEvent(1) when the student being cleared had city code "111111", otherwise
        // LogoutEvent(2), including when no student was set.
        if (isSx)
            EventBus.getDefault().post(new LogoutEvent(1));
        else
            EventBus.getDefault().post(new LogoutEvent(2));

        // A null message makes the logout silent.
        if (message != null)
            showToast(message);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //返回键监测
    public void back() {

    }

    public void reqDialogDismiss() {
        // Skips the dismissal when the fragment is detached or its activity is finishing;
        // reqDialog then keeps its old reference.
        if (getActivity() == null || !isAdded())
            return;
        if (getActivity().isFinishing())
            return;
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
    }

    public void reqDialogShow() {
        if (getActivity() == null || !isAdded())
            return;
        if (getActivity().isFinishing())
            return;
        // Any open dialog is dismissed first, so two calls in a row leave one dialog showing and
        // one reference held.
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }

        if (context != null) {
            reqDialog = new ProgressDialog2(context);
            reqDialog.show();
        }

    }


    public void setNetInitState(int state) {
        mNetInitState = state;
    }


    //提示弹框
    public void setWainDialog(String tipStr) {
        if (context == null)
            return;
        // The empty cancel text leaves only the confirm button label; no listener is set, so
        // confirming just closes the dialog.
        warningDialog = new MessageDialog(context, getString(R.string.reminder), tipStr, false, "",
                getString(R.string.sure), false);
        warningDialog.show();
    }

    public void showTipDialog(String message) {
        // Uses getActivity() rather than context, so it depends on isAdded instead of onAttach
        // having set the field.
        if (getActivity() == null || !isAdded())
            return;
        new MessageDialog(getActivity(), "提示", message, false,
                "", "知道了", false).show();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public static class TitleAttr {

        public String titleName;

        public int type;
    }

    /**
     * Values for setNetInitState and getNetInitState, running from first init to failure.
     */
    public class NetState {
        public static final int INIT_FIRST = 0;
        public static final int INITING = 1;
        public static final int INIT_SUCCESS = 2;
        public static final int INIT_FAILED = 3;
    }

    public void onMyActivityResult(int position, int data, Intent intent) {
    }
}
