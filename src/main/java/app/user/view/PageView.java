package app.user.view;

/**
 * View contract for screens that show or hide pages by int id.
 */
public interface PageView extends MvpView {

    void showPage(int id);

    void hidePage(int id);
}
