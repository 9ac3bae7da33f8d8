// Stand-in for LoadSir (not served): changes the view of one load state (e.g. its text).
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
