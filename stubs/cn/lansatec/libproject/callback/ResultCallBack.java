// Stand-in for the face-liveness module (not served): the result of a liveness check.
package cn.lansatec.libproject.callback;

import java.util.HashMap;

public interface ResultCallBack {
    void result(boolean isLive, boolean isTimeOut, String message, double similarity, int index,
                byte[] imgData, HashMap<Integer, byte[]> map);
}
