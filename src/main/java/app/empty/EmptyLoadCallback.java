/*
 * Gives LoadSir the layout to inflate for the empty-result state.
 */
package app.empty;

import com.kingja.loadsir.callback.Callback;
import com.qx.student.R;

public class EmptyLoadCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.layout_load_empty;
    }
}
