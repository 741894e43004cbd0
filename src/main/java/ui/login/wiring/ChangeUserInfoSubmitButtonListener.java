package ui.login.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity;
import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity_ViewBinding;

/**
 * Same target as ChangeUserInfoBackButtonListener, so onBtnClick must tell the buttons apart by the
 * view it receives.
 */
public class ChangeUserInfoSubmitButtonListener extends DebouncingOnClickListener {
    public final ChangeUserInfoActivity activity;
    public final ChangeUserInfoActivity_ViewBinding binding;

    public ChangeUserInfoSubmitButtonListener(ChangeUserInfoActivity_ViewBinding thisObject, ChangeUserInfoActivity changeUserInfoActivity) {
        binding = thisObject;
        activity = changeUserInfoActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
