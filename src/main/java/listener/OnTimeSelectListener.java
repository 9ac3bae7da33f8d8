package listener;

import android.view.View;

import java.util.Date;

/**
 * Called with the date the user picked in a time picker.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
