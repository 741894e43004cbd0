/*
 * A debounced click listener that passes the back button's view to
 * ChangeUserInfoActivity.onBtnClick. The submit button goes to the same method, so the handler
 * must branch on that view. The base class suppresses clicks that come too soon after one another.
 */
package ui.login.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity;
import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity_ViewBinding;

public class ChangeUserInfoBackButtonListener extends DebouncingOnClickListener {
    public final ChangeUserInfoActivity activity;
    public final ChangeUserInfoActivity_ViewBinding binding;

    public ChangeUserInfoBackButtonListener(ChangeUserInfoActivity_ViewBinding thisObject, ChangeUserInfoActivity changeUserInfoActivity) {
        binding = thisObject;
        activity = changeUserInfoActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
