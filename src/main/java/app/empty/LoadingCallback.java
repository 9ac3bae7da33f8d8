/*
 * Gives LoadSir the loading layout and returns true from onReloadEvent, so taps on the loading
 * view start no reload.
 */
package app.empty;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.qx.student.R;

public class LoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.item_loading_dialog;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
