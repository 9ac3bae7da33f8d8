package net.callback;

import app.net.ApiRequests;

/**
 * The request callback under the name FunCodeUtils uses: the same contract as
 * {@link ApiRequests.ResultCallback}, so it can be handed to the StudentApi requests.
 */
public interface ResponseCallback<T> extends ApiRequests.ResultCallback<T> {
}
