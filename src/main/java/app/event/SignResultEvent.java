/*
 * Event holding one public int type code, set at construction.
 */
package app.event;

/**
 * 签到/签退结果事件；type 1 与 3 时训练签到页关闭。
 */
public class SignResultEvent {
    public int type;

    public SignResultEvent(int type) {
        this.type = type;
    }
}
