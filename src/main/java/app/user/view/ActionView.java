/*
 * View contract for screens that can clear or refresh an action.
 */
package app.user.view;

public interface ActionView extends MvpView {

    void clearAction();

    void refreshAction();
}
