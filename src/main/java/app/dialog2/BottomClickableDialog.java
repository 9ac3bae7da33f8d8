/*
 * Bottom-anchored, full-width dialog whose listed child views all report taps to one
 * ItemClickListener. Content comes either from a ready View or from a layout id. The platform runs
 * onCreate on the first show; it applies the window settings, sets the content and attaches this
 * dialog as the click listener of each id in ids.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qx.student.R;

import app.config.AppDimens;

/**
 * 底部集成默认点击事件的弹窗
 */
public class BottomClickableDialog extends Dialog implements View.OnClickListener {

    /**
     * View ids looked up in the content during onCreate. Each must exist there, because a missing
     * id returns null and the setOnClickListener call then throws.
     */
    public int[] ids;

    public ItemClickListener clickListener;

    public Context context;
    public View contentView;
    public int layoutId;


    public BottomClickableDialog(Context context, int layoutId, int[] ids) {
        super(context, R.style.updateDialog);
        this.context = context;
        this.layoutId = layoutId;
        this.ids = ids;
    }

    public BottomClickableDialog(Activity context, View contentView, int[] ids) {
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
     * Before the first show, without a contentView, this inflates a new view on every call, not the one on screen.
     */
    public View getContentView(){
        return contentView==null?getLayoutInflater().inflate(layoutId,null):contentView;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // clickListener is used unchecked, so it must be set before any registered view is tapped.
        // The listener receives this dialog so it can dismiss it.
        clickListener.onItemClick(this, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.rendatro.R.style.DialogBottomAnimation);
        if (contentView!=null){
            setContentView(contentView);
        }else {
            setContentView(layoutId);
            // When content comes from a layout id, the inflated root is the first child of the
            // window's content frame. Storing it makes later getContentView calls return the
            // on-screen view instead of a fresh inflation.
            contentView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppDimens.screenWidth;
        window.setAttributes(params);
        // Only outside taps are blocked; the back key still cancels because setCancelable is never
        // turned off.
        setCanceledOnTouchOutside(false);//设置点击外部不消失
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                findViewById(ids[i]).setOnClickListener(this);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(BottomClickableDialog dialog, View v);
    }

}
