package ui.launch.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;
import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity_ViewBinding;

/**
 * Same target as LaunchRegisterButtonListener, so onBtnCLick must tell the buttons apart by the view it
 * receives.
 */
public class LaunchLoginButtonListener extends DebouncingOnClickListener {
    public final LaunchActivity_ViewBinding binding;
    public final LaunchActivity activity;

    public LaunchLoginButtonListener(LaunchActivity_ViewBinding launchActivity_ViewBinding, LaunchActivity launchActivity) {
        binding = launchActivity_ViewBinding;
        activity = launchActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnCLick(view);
    }
}
