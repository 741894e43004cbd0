/*
 * Defines the three request outcomes: a response body, no connectivity, or a network error.
 */
package app.net;

public interface RequestCallback {

    void onSuccess(String result);

    void onNoNetwork();

    void onNetworkError();
}
