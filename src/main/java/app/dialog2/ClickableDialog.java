/*
 * Centered dialog, four fifths of the screen wide, whose listed child views all report taps to one
 * ClickListener. Content comes from a View or a layout id. On the first show, onCreate sets the
 * content and registers this dialog on each id in ids.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qx.student.R;

import app.config.AppDimens;

/**
 * 居中集成默认点击事件的弹窗
 */
public class ClickableDialog extends Dialog implements View.OnClickListener {

    public int[] ids;

    public ClickListener clickListener;

    public Context context;

    public View contentView;
    public int layoutId;


    public ClickableDialog(Context context, int layoutId, int[] ids) {
        super(context, R.style.updateDialog);
        this.context = context;
        this.layoutId = layoutId;
        this.ids = ids;
    }

    public ClickableDialog(Activity context, View contentView, int[] ids) {
        super(context, R.style.updateDialog);
        this.context = context;
        this.contentView = contentView;
        this.ids = ids;
    }

    public void showIfHidden() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * When the dialog is built from a layout id, contentView is never filled in. This call then
     * inflates a detached copy every time, even while the dialog is showing.
     */
    public View getContentView() {
        return contentView == null ? getLayoutInflater().inflate(layoutId, null) : contentView;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // setClickListener must be called first, because the listener is invoked without a null
        // check.
        clickListener.onClick(this, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (contentView != null) {
            setContentView(contentView);
        } else {
            setContentView(layoutId);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The code multiplies before dividing to keep precision in integer math: 1079 * 4 / 5 =
        // 4316 / 5 = 863.
        params.width = AppDimens.screenWidth * 4 / 5;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);//设置点击外部不消失
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                findViewById(ids[i]).setOnClickListener(this);
            }
        }
    }

    public interface ClickListener {
        void onClick(ClickableDialog dialog, View v);
    }

}
