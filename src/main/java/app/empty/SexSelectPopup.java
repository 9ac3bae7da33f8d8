/*
 * Shows a full-screen popup with male, female and cancel rows, and reports the choice through
 * SexSelectListener as SEX_MALE (0) or SEX_FEMALE (1). Because the window fills the screen, taps
 * beside the rows land on rl_outside, which closes it. Unlike the other popups, it does not change
 * the window alpha. show opens the popup at the bottom, or closes it if it is already open.
 */
package app.empty;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.qx.student.R;

/**
 *选择性别
 */
public class SexSelectPopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public View contentView;
    public Context context;
    public static final int SEX_MALE = 0;
    public static final int SEX_FEMALE = 1;
    public SexSelectListener listener;

    public SexSelectPopup(Context context) {
        this.context = context;
        initView();
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.select_sex_popup_window, null);
        // -1 by -1 is MATCH_PARENT both ways, so the layout covers the whole screen and rl_outside
        // can catch taps outside the rows.
        popupWindow = new PopupWindow(contentView, -1, -1);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        contentView.findViewById(R.id.tv_sex_male).setOnClickListener(this);
        contentView.findViewById(R.id.tv_sex_female).setOnClickListener(this);
        contentView.findViewById(R.id.tv_sex_cancle).setOnClickListener(this);
        contentView.findViewById(R.id.rl_outside).setOnClickListener(this);
    }


    public void setListener(SexSelectListener listener){
        this.listener=listener;
    }

    public void show(View target) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(target, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two choices close the popup only when a listener is set; with none, tapping them
        // leaves it open.
        if (id == R.id.tv_sex_male) {
            //男
            if (listener != null) {
                listener.onSexSelected(SEX_MALE);
                popupWindow.dismiss();
            }
        } else if (id == R.id.tv_sex_female) {
            //女
            if (listener != null) {
                listener.onSexSelected(SEX_FEMALE);
                popupWindow.dismiss();
            }
        } else if (id == R.id.tv_sex_cancle) {
            //取消
            popupWindow.dismiss();
        } else if (id == R.id.rl_outside) {
            //空白处
            popupWindow.dismiss();
        }
    }

    public interface SexSelectListener {
        void onSexSelected(int sex);
    }
}
