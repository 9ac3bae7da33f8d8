package sql.request;

import com.tekartik.sqflite.SqlCommand;

/**
 * 统一的 SQL 请求抽象。
 */
public interface SqlRequest extends ResultSink {
    <T> T getParam(String key);

    String getMethod();

    /** 是否强制在事务内执行 */
    Boolean inTransaction();

    /** 转换成内部 {@link SqlCommand} */
    SqlCommand toSqlCommand();

    boolean isNoResult();

    boolean isContinueOnError();
}
