package app.user.view;

/**
 * View contract for screens that show a form from status values and submit it.
 */
public interface FormView extends MvpView {
    void showForm(String status, String imgStatus, String signType, String refuseCode2, String refuseReason);

    void submitForm();
}
