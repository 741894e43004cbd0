package ui.launch.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;
import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity_ViewBinding;

/**
 * Same target as LaunchButtonListener, so onBtnCLick must tell the buttons apart by the view it
 * receives.
 */
public class LaunchButtonListener2 extends DebouncingOnClickListener {
    public final LaunchActivity_ViewBinding binding;
    public final LaunchActivity activity;

    public LaunchButtonListener2(LaunchActivity_ViewBinding launchActivity_ViewBinding, LaunchActivity launchActivity) {
        binding = launchActivity_ViewBinding;
        activity = launchActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnCLick(view);
    }
}
