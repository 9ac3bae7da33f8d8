/*
 * Presents a choice between stage one and stage four in a ClickableDialog built from
 * dialog_select_stage. The four clickable ids are sent to one listener. The two stage rows act
 * like radio buttons through setStageSelection, which keeps stageOneSelected and the two selected
 * icons in step. Start reports the current choice to OnStageStartListener, and cancel closes the
 * dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;

import com.qx.student.R;

public class StageSelectDialog {
    private ClickableDialog dialog;
    private Activity activity;
    private OnStageStartListener listener;
    private boolean stageOneSelected = false;

    public StageSelectDialog(Activity activity) {
        this.activity = activity;

        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_select_stage, null);

        // ClickableDialog is given these ids, and only these views reach the click listener below.
        int[] clickViewIds = new int[]{R.id.cl_stage_one_select, R.id.cl_stage_four_select, R.id.tv_start, R.id.tv_cancel};
        dialog = new ClickableDialog(activity, rootView, clickViewIds);

        // Stage one is preselected, so Start reports true if the user changes nothing.
        setStageSelection(rootView, true, false);

        dialog.setClickListener(new ClickableDialog.ClickListener() {
            @Override
            public void onClick(ClickableDialog dialog, View v) {
                switch (v.getId()) {
                    case R.id.cl_stage_one_select:
                        setStageSelection(rootView, true, false);
                        break;
                    case R.id.cl_stage_four_select:
                        setStageSelection(rootView, false, true);
                        break;
                    case R.id.tv_start:
                        // Without a listener, Start does nothing and the dialog stays open; with
                        // one, the dialog closes before the choice is reported.
                        if (listener != null) {
                            dismiss();

                            listener.onCLick(v, stageOneSelected);
                        }
                        break;
                    case R.id.tv_cancel:
                        dismiss();
                        break;
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setListener(OnStageStartListener listener) {
        this.listener = listener;
    }

    /**
     * Callers always pass opposite flags, so exactly one icon is selected and stageOneSelected
     * matches the selected icon.
     */
    private void setStageSelection(View rootView, boolean isStageOne, boolean isStageFour) {
        this.stageOneSelected = isStageOne;

        rootView.findViewById(R.id.iv_stage_one_select).setSelected(isStageOne);
        rootView.findViewById(R.id.iv_stage_four_select).setSelected(isStageFour);
    }

    public interface OnStageStartListener {
        void onCLick(View v, boolean stageOne);
    }
}
