/*
 * Shows a bottom-anchored, full-width popup listing the codedesc text of each CommonInfoBean and
 * reports which row was tapped. The constructor builds the popup, then wires a RecyclerView
 * adapter over the list passed in. A caller registers an ItemClickListener with setListener. show
 * dims the activity window to 0.7 alpha and opens the popup, or closes it if it is already open.
 * Every dismissal runs the popup's dismiss listener, which puts the alpha back to 1.0.
 */
package app.empty;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CommonInfoBean;

import java.util.List;

public class CommonListPopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public Activity activity;
    public ItemClickListener listener;
    public BaseQuickAdapter adapter;
    public String label;
    public RecyclerView recyclerView;
    public List<CommonInfoBean> data;

    /**
     * initView must run before initRecyclerView because it is the step that looks up recyclerView;
     * swapping the two calls would dereference a null field.
     */
    public CommonListPopup(Activity activity, List<CommonInfoBean> data) {
        this.data = data;
        this.activity = activity;
        initView();
        initRecyclerView();
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseQuickAdapter<CommonInfoBean, BaseViewHolder>(R.layout.item_common_text, data) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, CommonInfoBean item) {
                helper.setText(R.id.common_list_text, item.codedesc);
            }
        };
        recyclerView.setAdapter(adapter);
        // A tap closes the popup before the callback runs, so the window is already back to full
        // opacity when the listener reacts. With no listener set, the tap only closes the popup.
        // The position is the adapter position; for example, tapping the third row reports 2.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                popupWindow.dismiss();
                if(listener!=null){
                    listener.onItemClick(view,position);
                }
            }
        });
    }

    public final void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_common_popwindow, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the popup spans the
        // screen width and is only as tall as its content.
        popupWindow = new PopupWindow(contentView, -1, -2);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // An empty ColorDrawable is transparent, so the popup gets a background without anything
        // being drawn over the layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Back closes only the popup.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

        recyclerView = contentView.findViewById(R.id.common_pop_recyclerview);
        contentView.findViewById(R.id.icon_cancel).setOnClickListener(this);
        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the dimming that show applies, whether the popup was closed by an
                        // item tap, the cancel icon or Back.
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Calling show while the popup is open closes it instead, so the same trigger toggles it.
     */
    public void show(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public interface ItemClickListener {
        void onItemClick(@NonNull View view, int position);
    }
}
