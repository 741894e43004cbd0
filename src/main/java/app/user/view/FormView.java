package app.user.view;

public interface FormView extends MvpView {
    void showForm(String Username, String IdCardType, String IdCardNumber, String User_Certpwd, String PhoneNumber);

    void submitForm();
}
