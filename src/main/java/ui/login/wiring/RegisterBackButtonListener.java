/*
 * A debounced click listener for the back button on the register screen. It forwards the view to
 * RegisterActivity.onBtnClick, which the submit listener also calls, so the method must switch on
 * that view. Repeated quick clicks are suppressed by the base class.
 */
package ui.login.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;
import com.ixnetia.ecs.hospital.ui.login.RegisterActivity_ViewBinding;

public class RegisterBackButtonListener extends DebouncingOnClickListener {
    public final RegisterActivity_ViewBinding binding;
    public final RegisterActivity activity;

    public RegisterBackButtonListener(RegisterActivity_ViewBinding registerActivity_ViewBinding, RegisterActivity registerActivity) {
        binding = registerActivity_ViewBinding;
        activity = registerActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
