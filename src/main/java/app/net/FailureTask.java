/*
 * A Runnable posted to HttpClient's handler that reports onNetworkError to the request's callback.
 */
package app.net;

public class FailureTask implements Runnable {

    public final HttpResponseHandler callback;

    public FailureTask(HttpResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.requestCallback.onNetworkError();
    }
}
