// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: how a splash ad
// was dismissed.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
