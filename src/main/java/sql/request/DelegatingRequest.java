/*
 * Base for requests whose send and setResult are forwarded to the sink from getResultSink, which
 * subclasses must supply non-null.
 */
package sql.request;

public abstract class DelegatingRequest extends SqlRequestBase {
    @Override
    public void send(String errorCode, String errorMessage, Object details) {
        getResultSink().send(errorCode, errorMessage, details);
    }

    @Override
    public void setResult(Object value) {
        getResultSink().setResult(value);
    }

    @Override
    public abstract ResultSink getResultSink();
}
