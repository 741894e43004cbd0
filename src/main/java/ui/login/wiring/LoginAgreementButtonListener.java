/*
 * A debounced click listener for the agreement control on the login screen. It passes the view to
 * LoginActivity.onBtnClick, which other login listeners also call, so the handler must branch on
 * that view. Rapid repeat clicks are suppressed by the base class.
 */
package ui.login.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity_ViewBinding;

public class LoginAgreementButtonListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity activity;

    public LoginAgreementButtonListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
        binding = loginActivity_ViewBinding;
        activity = loginActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
