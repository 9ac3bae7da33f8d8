package app.event;

/**
 * 检查更新的结果：已是最新版本。
 */
public class LatestVersionEvent {
}
