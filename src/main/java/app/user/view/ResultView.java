package app.user.view;

/**
 * View contract for screens that can show or clear a result.
 */
public interface ResultView extends MvpView {

    void showResult();

    void clearResult();
}
