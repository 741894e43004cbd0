package app.user.view;

/**
 * Base view contract: every screen shows toasts and shows or hides loading.
 */
public interface MvpView {
    void showToast(String msg);

    void showLoading(String msg);

    void hideLoading();
}
