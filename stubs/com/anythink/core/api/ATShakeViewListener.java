// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: called when a
// shake view goes away.
package com.anythink.core.api;

public interface ATShakeViewListener {
    void onDismiss();
}
