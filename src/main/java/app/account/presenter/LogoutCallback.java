/*
 * Receives the result of the logout request. Each of its three handlers is empty, so a reply, a
 * missing network or a network error changes nothing in the app.
 */
package app.account.presenter;

import app.net.RequestCallback;

public class LogoutCallback implements RequestCallback {

    public final LogoutPresenter presenter;

    public LogoutCallback(LogoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public void onNetworkError() {

    }

}
