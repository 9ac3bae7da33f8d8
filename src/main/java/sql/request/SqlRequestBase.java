/*
 * Derives the SqlRequest answers from named parameters read through getParam: sql and arguments
 * build the SqlCommand. noResult and continueOnError count as true only for Boolean TRUE, so a
 * missing value or any other type means false.
 */
package sql.request;

import com.tekartik.sqflite.SqlCommand;

import java.util.List;

public abstract class SqlRequestBase implements SqlRequest {
    @Override
    public Boolean inTransaction() {
        // Returns null, not false, when the parameter is absent or not a Boolean, leaving the
        // default to the caller.
        return getBooleanParam("inTransaction");
    }

    @Override
    public SqlCommand toSqlCommand() {
        return new SqlCommand(getSql(), getArguments());
    }

    @Override
    public boolean isNoResult() {
        return Boolean.TRUE.equals(getParam("noResult"));
    }

    @Override
    public boolean isContinueOnError() {
        return Boolean.TRUE.equals(getParam("continueOnError"));
    }

    public abstract ResultSink getResultSink();

    public final Boolean getBooleanParam(String key) {
        Object value = getParam(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public final String getSql() {
        return (String) getParam("sql");
    }

    @SuppressWarnings("unchecked")
    public final List<Object> getArguments() {
        return (List<Object>) getParam("arguments");
    }
}
