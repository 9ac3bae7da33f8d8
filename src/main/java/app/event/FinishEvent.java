package app.event;

/**
 * 关闭页面的事件。
 */
public class FinishEvent {
}
