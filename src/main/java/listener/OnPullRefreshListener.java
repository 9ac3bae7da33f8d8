package listener;

/**
 * Called when the user pulls a list down to refresh it.
 */
public interface OnPullRefreshListener {
    void onRefresh();
}
