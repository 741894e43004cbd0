package app.user.view;

/**
 * View contract for screens that can show or hide an empty state.
 */
public interface LoadView extends MvpView {

    void showEmpty();

    void hideEmpty();
}
