/*
 * Shows a wide tip dialog for a course. Its confirm button records a course-finish operation and
 * opens the exam product pay page with the order id that operation returns. The other button only
 * closes the dialog. A static flag is true from construction until the dialog is dismissed, so
 * other code can tell whether a tip is up.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qx.student.R;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.utils.OperationManager;

import app.config.AppDimens;
import app.config.AppConfig;

public class FastStudyPassDialog {
    public Dialog dialog;
    /**
     * Shared by all instances. It is set at construction, not at show, so it reads true even for a
     * tip built but never shown, and any dismissal clears it.
     */
    public static boolean tipShowing = false;

    public FastStudyPassDialog(final Context context, final int courseId, final String productName) {

        tipShowing = true;
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context,R.style.updateDialog);
        dialog.setContentView(R.layout.fast_study_pass_tip_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal path, including both buttons and the back key.
                tipShowing = false;
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (AppDimens.screenWidth * 0.95);
        window.setAttributes(params);
        dialog.findViewById(R.id.tv_common_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first clears tipShowing before the pay page opens.
                dismiss();
                AppConfig.lastRoute = "12";
                AppConfig.isRefreshing = true;
                // The operation must be created before the pay page starts, because its returned
                // id is passed there as the order id.
                long orderId = OperationManager.getInstance().addCourseFinishOperation(courseId, "12");
                //go pay page
                ExamProductPayActivity.start(context,courseId,"12",productName,true,orderId,"真题作业");
            }
        });
        dialog.findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public Boolean isShowing(){
        return dialog.isShowing();
    }
}
