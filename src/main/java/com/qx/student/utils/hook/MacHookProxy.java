/*
 * Replaces NetworkInterface.getHardwareAddress for every interface with six zero bytes after
 * logging; the real address is never read.
 */
package com.qx.student.utils.hook;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.annotation.HookProxy;

import java.net.SocketException;

import app.util.PrivacyHookLog;

@HookProxy
public class MacHookProxy {

    @Hook
    @HookClassName("java.net.NetworkInterface")
    @HookMethodName(methodName = "getHardwareAddress")
    public byte[] getHardwareAddress() throws SocketException {
        PrivacyHookLog.e("MacHookProxy", "getHardwareAddress，hook------->");
        // A fresh array each call and never null, even for interfaces where the platform would
        // return null.
        return new byte[6];
    }
}
