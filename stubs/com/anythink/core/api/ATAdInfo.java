// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: what is known
// of a shown ad. No ad is ever shown here.
package com.anythink.core.api;

public class ATAdInfo {
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }
}
