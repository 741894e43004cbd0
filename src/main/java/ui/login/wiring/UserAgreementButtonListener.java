/*
 * A debounced click listener that passes the clicked view to UserAgreementActivity.onBtnClick. The
 * base class suppresses clicks that follow too quickly, and the activity method decides what to do
 * from the view it receives. The binding is held alongside the activity.
 */
package ui.login.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity;
import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity_ViewBinding;

public class UserAgreementButtonListener extends DebouncingOnClickListener {
    public final UserAgreementActivity_ViewBinding binding;
    public final UserAgreementActivity activity;

    public UserAgreementButtonListener(UserAgreementActivity_ViewBinding userAgreementActivity_ViewBinding, UserAgreementActivity userAgreementActivity) {
        binding = userAgreementActivity_ViewBinding;
        activity = userAgreementActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
