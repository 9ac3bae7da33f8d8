package sql.request;

import ee.m_2;

/**
 * 封装 {@link mc.f_2} 与结果回调。
 */
public class WrappedRequest extends SqlRequestBase {
    public final m_2.d_2 sink;
    public final mc.f_2 request;
    public final Boolean inTransaction;

    public WrappedRequest(m_2.d_2 sink, mc.f_2 request, Boolean inTransaction) {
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
        sink.a(errorCode, errorMessage, details);
    }

    @Override
    public void setResult(Object value) {
        sink.b(value);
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
