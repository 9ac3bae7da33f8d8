/*
 * Adapts a Flutter MethodCall and its reply channel to SqlRequest: parameters and the method name
 * come straight from the call. Replies go through a ResultForwarder that maps send to error and
 * setResult to success. DelegatingRequest routes send and setResult through getResultSink, so
 * every reply reaches the wrapped MethodChannel.Result.
 */
package sql.request;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 将方法调用适配为 {@link SqlRequest}。
 */
public class CallRequest extends DelegatingRequest {
    public final MethodCall call;
    public final ResultForwarder sink;

    public CallRequest(MethodCall call, MethodChannel.Result sink) {
        this.call = call;
        // Wrapped once at construction, so getResultSink always returns the same forwarder.
        this.sink = new ResultForwarder(sink);
    }

    @Override
    public <T> T getParam(String key) {
        return call.argument(key);
    }

    @Override
    public ResultSink getResultSink() {
        return sink;
    }

    @Override
    public String getMethod() {
        return call.method;
    }

    /** 将结果/错误转发到回调 */
    public class ResultForwarder implements ResultSink {
        public final MethodChannel.Result delegate;

        public ResultForwarder(MethodChannel.Result delegate) {
            this.delegate = delegate;
        }

        @Override
        public void send(String errorCode, String errorMessage, Object details) {
            delegate.error(errorCode, errorMessage, details);
        }

        @Override
        public void setResult(Object value) {
            delegate.success(value);
        }
    }
}
