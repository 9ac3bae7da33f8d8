package sql.request;

import ee.l_2;
import ee.m_2;

/**
 * 将方法调用适配为 {@link SqlRequest}。
 */
public class CallRequest extends DelegatingRequest {
    public final l_2 call;
    public final ResultForwarder sink;

    public CallRequest(l_2 call, m_2.d_2 sink) {
        this.call = call;
        this.sink = new ResultForwarder(sink);
    }

    @Override
    public <T> T getParam(String key) {
        return call.a(key);
    }

    @Override
    public ResultSink getResultSink() {
        return sink;
    }

    @Override
    public String getMethod() {
        return call.a;
    }

    /** 将结果/错误转发到回调 */
    public class ResultForwarder implements ResultSink {
        public final m_2.d_2 delegate;

        public ResultForwarder(m_2.d_2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void send(String errorCode, String errorMessage, Object details) {
            delegate.a(errorCode, errorMessage, details);
        }

        @Override
        public void setResult(Object value) {
            delegate.b(value);
        }
    }
}
