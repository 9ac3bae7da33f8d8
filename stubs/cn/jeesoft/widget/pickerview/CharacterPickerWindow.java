// Stand-in for the picker widget cn.jeesoft.widget.pickerview (not served): a popup window with a
// CharacterPickerView and a confirm button, which reports the selected items and closes.
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CharacterPickerWindow extends PopupWindow {

    /** Called with the selected item of each wheel when the choice is confirmed. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final CharacterPickerView pickerView;
    private OnOptionsSelectListener listener;

    public CharacterPickerWindow(Context context) {
        super(context);
        pickerView = new CharacterPickerView(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                int[] items = pickerView.getCurrentItems();
                listener.onOptionsSelect(items[0], items[1], items[2]);
            }
            dismiss();
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CharacterPickerView getPickerView() {
        return pickerView;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        pickerView.setSelectOptions(option1, option2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
