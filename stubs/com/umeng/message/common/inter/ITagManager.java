// Stand-in for Umeng push's ITagManager (com.umeng.message.common.inter; see PushAgent): only its
// Result, the outcome of a tag call that the app's callbacks take.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
