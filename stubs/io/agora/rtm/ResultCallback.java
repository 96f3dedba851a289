// Stand-in for Agora RTM's io.agora.rtm.ResultCallback (the RTM SDK is not served here).
package io.agora.rtm;

/**
 * Answer to an asynchronous RTM call. The stand-in calls it on the main looper.
 */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
