package app.user.view;

/**
 * View contract for screens that can show or hide a detail.
 */
public interface DetailView extends MvpView {

    void showDetail();

    void hideDetail();
}
