/*
 * Holds the view a presenter drives between attachView and detachView; subclasses reach it through
 * getView, which throws a NullPointerException once the view is detached or was never attached.
 */
package app.account.presenter;

import app.user.view.MvpView;

public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

    public T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public T getView() {
        if (view == null) {
            throw new NullPointerException("BaseMvpView Is Null!");
        }
        return view;
    }

}
