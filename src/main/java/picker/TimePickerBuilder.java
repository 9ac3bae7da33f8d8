package picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import listener.OnTimeSelectListener;

/**
 * Builds a date picker, under the names of Android-PickerView's TimePickerBuilder (not served).
 * setType sets which of year, month, day, hour, minute and second are chosen; build builds the
 * picker and show shows it. A picked date reaches the listener with the fields not chosen set to
 * their lowest value.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = new boolean[]{true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Sets the fields shown: year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Builds the picker. */
    public Picker build() {
        return new Picker();
    }

    public class Picker {

        /** Shows the picker on today's date. */
        public void show() {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(Calendar.YEAR, year);
                    if (type.length > 1 && type[1]) {
                        picked.set(Calendar.MONTH, month);
                    }
                    if (type.length > 2 && type[2]) {
                        picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                    if (listener != null) {
                        listener.onTimeSelect(picked.getTime(), view);
                    }
                }
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }
}
