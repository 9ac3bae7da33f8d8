// Stand-in for the BeiZi ad SDK (com.beizi), which no registry serves: what the app lets the SDK
// read about the device.
package com.beizi.fusion;

public abstract class BeiZiCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseOaid();

    public abstract boolean isCanUseGaid();
}
