package sql.request;

import io.flutter.plugin.common.MethodChannel;

/**
 * 封装 {@link mc.f_2} 与结果回调。
 */
public class WrappedRequest extends SqlRequestBase {
    public final MethodChannel.Result sink;
    public final mc.f_2 request;
    public final Boolean inTransaction;

    public WrappedRequest(MethodChannel.Result sink, mc.f_2 request, Boolean inTransaction) {
        this.sink = sink;
        this.request = request;
        this.inTransaction = inTransaction;
    }

    @Override
    public String getMethod() {
        return null;
    }

    @Override
    public void send(String errorCode, String errorMessage, Object details) {
        sink.error(errorCode, errorMessage, details);
    }

    @Override
    public void setResult(Object value) {
        sink.success(value);
    }

    @Override
    public ResultSink getResultSink() {
        return null;
    }

    @Override
    public Boolean inTransaction() {
        return inTransaction;
    }

    @Override
    public mc.f_2 toSqlRequest() {
        return request;
    }

    @Override
    public <T> T getParam(String key) {
        return null;
    }
}
