/*
 * Wraps an already built SqlCommand and a channel result. toSqlCommand and inTransaction return
 * the constructor values, replies go straight to the MethodChannel.Result, and getParam yields
 * null for every key. Because of that, the inherited isNoResult and isContinueOnError are always
 * false, and getMethod is null.
 */
package sql.request;

import com.tekartik.sqflite.SqlCommand;

import io.flutter.plugin.common.MethodChannel;

/**
 * 封装 {@link SqlCommand} 与结果回调。
 */
public class WrappedRequest extends SqlRequestBase {
    public final MethodChannel.Result sink;
    public final SqlCommand request;
    public final Boolean inTransaction;

    public WrappedRequest(MethodChannel.Result sink, SqlCommand request, Boolean inTransaction) {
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
        // send and setResult are overridden directly, so replies never go through this null sink.
        return null;
    }

    @Override
    public Boolean inTransaction() {
        return inTransaction;
    }

    @Override
    public SqlCommand toSqlCommand() {
        return request;
    }

    @Override
    public <T> T getParam(String key) {
        return null;
    }
}
