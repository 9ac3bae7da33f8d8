// Stand-in for Flutter's embedding (not served): of the method channel, only its Result, which
// takes the answer to a method call.
package io.flutter.plugin.common;

public class MethodChannel {

    /** The answer to a method call: success gives the result, error reports an error. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
