/*
 * A Runnable posted to the handler that passes the response body to onSuccess.
 */
package app.net;

public class SuccessTask implements Runnable {

    public final HttpResponseHandler callback;
    public final String result;

    public SuccessTask(HttpResponseHandler callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.requestCallback.onSuccess(result);
    }
}
