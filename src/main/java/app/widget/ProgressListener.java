/*
 * Tells a listener of resets, progress, its final value and mode switches.
 */
package app.widget;

/**
 * 圆形进度条的回调。
 */
public interface ProgressListener {
    void onAnimationReset();

    void onProgressUpdate(float progress);

    void onProgressUpdateEnd(float progress);

    void onModeChanged(boolean indeterminate);
}
