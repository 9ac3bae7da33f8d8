package mc;

import java.util.List;

/**
 * One SQL statement with its arguments, as sql.request hands it on: e() is the SQL text, d() the
 * arguments in order (null for none).
 */
public class f_2 {
    private final String sql;
    private final List<Object> arguments;

    public f_2(String sql, List<Object> arguments) {
        this.sql = sql;
        this.arguments = arguments;
    }

    public String e() {
        return sql;
    }

    public List<Object> d() {
        return arguments;
    }
}
