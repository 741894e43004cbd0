/*
 * A debounced click listener for the login button. It forwards the clicked view to
 * LoginActivity.onBtnClick, the same method the agreement listener targets, so that method decides
 * the action by the view it receives.
 */
package ui.login.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity_ViewBinding;

public class LoginButtonListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity activity;

    public LoginButtonListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
        binding = loginActivity_ViewBinding;
        activity = loginActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
