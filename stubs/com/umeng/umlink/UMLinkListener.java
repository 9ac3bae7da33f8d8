// Stand-in for Umeng link (com.umeng.umlink), which no registry serves: the parameters of a deep
// link, or of the link the app was installed from.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onLink(String link, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
