/*
 * Event holding one public message string, set at construction.
 */
package app.event;

/**
 * 要在首页弹窗提示的消息。
 */
public class TipMessageEvent {
    public String message;

    public TipMessageEvent(String message) {
        this.message = message;
    }
}
