// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a download
// confirmation, never asked for here because no ad is shown.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
