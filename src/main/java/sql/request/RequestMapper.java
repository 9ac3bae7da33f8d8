package sql.request;

import com.tekartik.sqflite.SqlCommand;

import java.util.HashMap;
import java.util.Map;

public class RequestMapper {

    /**
     * 将 {@link SqlRequest} 转换为含 sql 与 arguments 的 Map，无 SQL 时返回 null。
     */
    public static Map<String, Object> toMap(SqlRequest request) {
        SqlCommand sql = request.toSqlCommand();
        Map<String, Object> map = null;
        if (sql != null) {
            map = new HashMap<>();
            map.put("sql", sql.getSql());
            map.put("arguments", sql.getRawSqlArguments());
        }
        return map;
    }
}
