// Stand-in for the sqflite Flutter plugin's Android side (not served): one SQL statement with its
// arguments, as sql.request hands it on. getSql() is the SQL text, getRawSqlArguments() the
// arguments in order (null for none).
package com.tekartik.sqflite;

import java.util.List;

public class SqlCommand {
    private final String sql;
    private final List<Object> arguments;

    public SqlCommand(String sql, List<Object> arguments) {
        this.sql = sql;
        this.arguments = arguments;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getRawSqlArguments() {
        return arguments;
    }
}
