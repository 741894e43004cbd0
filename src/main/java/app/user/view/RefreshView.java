package app.user.view;

/**
 * View contract for screens that can start or stop a refresh.
 */
public interface RefreshView extends MvpView {

    void startRefresh();

    void stopRefresh();
}
