/*
 * Builds a dialog with a title, one text field and cancel/confirm buttons, and reports clicks
 * through InputListener; outside taps do not close it. The constructor fills the title and hint
 * and schedules the soft keyboard. Callers then set the listener, optionally adjust the field, and
 * call show. Cancel notifies and then dismisses, while confirm only notifies, so the listener is
 * expected to read getInput and call dismiss itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rendatro.R;

import java.util.Timer;
import java.util.TimerTask;

public class InputDialog {
    private Dialog dialog;
    private InputDialog.InputListener listener;

    public InputDialog(Context context, String title, String hint) {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.dialog = new Dialog(context, R.style.selectorDialog);
        this.dialog.setContentView(R.layout.item_input_dialog);
        this.dialog.setCanceledOnTouchOutside(false);
        TextView titleView = this.dialog.findViewById(R.id.dialog_input_title);
        EditText inputEdit = this.dialog.findViewById(R.id.dialog_input_edit);
        TextView cancelView = this.dialog.findViewById(R.id.dialog_input_cancel);
        TextView sureView = this.dialog.findViewById(R.id.dialog_input_sure);
        titleView.setText(title);
        inputEdit.setHint(hint);
        this.focusInput(inputEdit);

        cancelView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The listener is used without a null check, so setListener must be called before
                // the user can tap either button.
                InputDialog.this.listener.onCancelClick(view);
                InputDialog.this.dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Unlike cancel, the dialog stays open here; the listener decides when to call
                // dismiss, for example after checking getInput.
                InputDialog.this.listener.onSureClick(view);
            }
        });
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public String getInput() {
        // Looks the field up again on each call and returns its current text, which is empty if
        // nothing was typed.
        return ((EditText) this.dialog.findViewById(R.id.dialog_input_edit)).getText().toString();
    }

    public void setInputType(int type) {
        ((EditText) this.dialog.findViewById(R.id.dialog_input_edit)).setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        EditText inputEdit = this.dialog.findViewById(R.id.dialog_input_edit);
        // Replaces every filter on the field with this single length filter, so a maxLength of 10
        // stops input at the tenth character.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setTextSize(float size) {
        ((EditText) this.dialog.findViewById(R.id.dialog_input_edit)).setTextSize(size);
    }

    public void show() {
        this.dialog.show();
    }

    // Focuses the field and opens the soft keyboard after a short delay.
    public final void focusInput(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The Timer runs its task on its own background thread after 300 ms; cancelling it inside
        // run ends that thread once the keyboard request is made.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                (inputManager).showSoftInput(editText, 0);
                timer.cancel();
            }
        }, (long) 300);
    }

    public interface InputListener {
        void onCancelClick(View view);

        void onSureClick(View view);
    }
}
