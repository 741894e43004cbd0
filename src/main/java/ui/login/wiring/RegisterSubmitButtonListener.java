package ui.login.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;
import com.ixnetia.ecs.hospital.ui.login.RegisterActivity_ViewBinding;

/**
 * Same target as RegisterBackButtonListener, so onBtnClick must tell the buttons apart by the view it
 * receives.
 */
public class RegisterSubmitButtonListener extends DebouncingOnClickListener {
    public final RegisterActivity_ViewBinding binding;
    public final RegisterActivity activity;

    public RegisterSubmitButtonListener(RegisterActivity_ViewBinding registerActivity_ViewBinding, RegisterActivity registerActivity) {
        binding = registerActivity_ViewBinding;
        activity = registerActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
