package app.user.view;

/**
 * View contract for screens that can show or hide a list of items.
 */
public interface ItemView extends MvpView {

    void showItems();

    void hideItems();
}
