/*
 * Bottom sheet for choosing between WeChat and Alipay payment. Taps on the two rows only move the
 * selection marks and the stored choice; close dismisses. Submit closes the sheet and reports the
 * choice to the listener, but only when a listener has been set.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;

import com.qx.student.R;

public class PayTypeDialog {
    public interface OnPayClickListener {
        void onCLick(View view, boolean usingWechat);
    }

    private Activity activity;
    private BottomClickableDialog dialog;
    private OnPayClickListener payListener;
    private boolean wechatSelected = false;

    public PayTypeDialog(Activity activity) {
        this.activity = activity;
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_pay_type, null);
        dialog = new BottomClickableDialog(activity, root, new int[]{R.id.cl_wechat, R.id.cl_ali_pay, com.beizi.ad.R.id.iv_close, R.id.tv_submit_pay});
        // WeChat is preselected, so wechatSelected stays true unless the Alipay row is tapped.
        updatePayTypeSelection(root, true, false);
        dialog.setClickListener(new BottomClickableDialog.ItemClickListener() {
            @Override
            public void onItemClick(BottomClickableDialog dialog, View view) {
                switch (view.getId()){
                    case com.beizi.ad.R.id.iv_close:
                        PayTypeDialog.this.dismiss();
                        break;
                    case R.id.cl_wechat:
                        updatePayTypeSelection(root, true, false);
                        break;
                    case R.id.cl_ali_pay:
                        updatePayTypeSelection(root, false, true);
                        break;
                    case R.id.tv_submit_pay:
                        // Without a listener, a submit tap does nothing and the sheet stays open.
                        // With one, the sheet closes before the listener receives the choice.
                        OnPayClickListener listener = PayTypeDialog.this.payListener;
                        if (listener != null) {
                            PayTypeDialog.this.dismiss();
                            listener.onCLick(view, wechatSelected);
                        }
                        break;
                }
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setPayListener(OnPayClickListener listener) {
        this.payListener = listener;
    }

    /**
     * Only the WeChat flag is stored; ali only sets the Alipay icon. The callers always pass
     * opposite values.
     */
    private void updatePayTypeSelection(View root, boolean wechat, boolean ali) {
        wechatSelected = wechat;
        root.findViewById(R.id.iv_wechat_select).setSelected(wechat);
        root.findViewById(R.id.iv_ali_select).setSelected(ali);
    }

    public void show() {
        dialog.show();
    }
}
