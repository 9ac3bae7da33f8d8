package sql.request;

/**
 * 通用结果接收器接口，抽象状态码/消息/数据/单条结果的回传。
 */
public interface ResultSink {
    /** 发送错误/通知结果 */
    void send(String errorCode, String errorMessage, Object details);

    /** 设置单条结果 */
    void setResult(Object result);
}
