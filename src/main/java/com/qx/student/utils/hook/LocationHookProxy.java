/*
 * Gates LocationManager calls behind the shared allowLocation flag. Every hooked method logs
 * through PrivacyHookLog, then either forwards to the real method with Origin.call or
 * Origin.callVoid, or answers as if nothing happened. When the flag is false, the
 * last-known-location read returns null and every update-request overload returns silently, so the
 * listener, Looper or PendingIntent passed in never gets a callback. The flag is read on each
 * call, not at registration. Requests dropped while it was false are not replayed once it turns
 * true, so callers must request again.
 */
package com.qx.student.utils.hook;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import weave.Origin;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.annotation.HookProxy;

import app.util.PrivacyHookLog;

@HookProxy
public class LocationHookProxy {
    // 为 true 时放行原始的定位相关调用
    public static boolean allowLocation = false;

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "getLastKnownLocation")
    public Location getLastKnownLocation(String value) {
        PrivacyHookLog.e("LocationHookProxy", "getLastKnownLocation，hook------->");
        // The platform also returns null when no fix is cached, so callers that already null-check
        // need no extra path.
        if (allowLocation) {
            return (Location) Origin.call();
        } else {
            return null;
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestLocationUpdates")
    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        PrivacyHookLog.e("LocationHookProxy", "requestLocationUpdates，hook------->");
        // When gated, the call returns without error, so callers cannot tell a blocked request
        // from an accepted one.
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestSingleUpdate")
    public void requestSingleUpdate(String provider, LocationListener listener, Looper looper) {
        PrivacyHookLog.e("LocationHookProxy", "requestSingleUpdate，hook------->");
        // A blocked single update means the listener's one callback never arrives, so code waiting
        // on it waits until its own timeout, if it has one.
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestLocationUpdates")
    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        PrivacyHookLog.e("LocationHookProxy", "requestLocationUpdates，hook------->");
        // Same gate as the other overloads; nothing is posted to the given Looper while blocked.
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestSingleUpdate")
    public void requestSingleUpdate(Criteria criteria, LocationListener listener, Looper looper) {
        PrivacyHookLog.e("LocationHookProxy", "requestSingleUpdate，hook------->");
        // With the gate closed, the Criteria is never used to pick a provider.
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestLocationUpdates")
    public void requestLocationUpdates(long minTime, float minDistance, Criteria criteria, LocationListener listener, Looper looper) {
        PrivacyHookLog.e("LocationHookProxy", "requestLocationUpdates，hook------->");
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestSingleUpdate")
    public void requestSingleUpdate(String provider, PendingIntent intent) {
        PrivacyHookLog.e("LocationHookProxy", "requestSingleUpdate，hook------->");
        // While blocked, the PendingIntent is never sent, so its target is not started by this
        // request.
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestLocationUpdates")
    public void requestLocationUpdates(String provider, long minTime, float minDistance, PendingIntent intent) {
        PrivacyHookLog.e("LocationHookProxy", "requestLocationUpdates，hook------->");
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestSingleUpdate")
    public void requestSingleUpdate(Criteria criteria, PendingIntent intent) {
        PrivacyHookLog.e("LocationHookProxy", "requestSingleUpdate，hook------->");
        if (allowLocation) {
            Origin.callVoid();
        }
    }

    @Hook
    @HookClassName("android.location.LocationManager")
    @HookMethodName(methodName = "requestLocationUpdates")
    public void requestLocationUpdates(long minTime, float minDistance, Criteria criteria, PendingIntent intent) {
        PrivacyHookLog.e("LocationHookProxy", "requestLocationUpdates，hook------->");
        if (allowLocation) {
            Origin.callVoid();
        }
    }

}
