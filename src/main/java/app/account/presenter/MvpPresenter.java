/*
 * Contract for presenters that bind to an MvpView and later release it.
 */
package app.account.presenter;

import app.user.view.MvpView;

public interface MvpPresenter<T extends MvpView> {

    void attachView(T view);

    void detachView();
}
