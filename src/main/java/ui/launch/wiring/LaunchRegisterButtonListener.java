/*
 * A debounced click listener that hands a view click to LaunchActivity.onBtnCLick. The login
 * button uses the same handler, so the view argument is what tells the two apart. The base class
 * suppresses clicks that follow each other too quickly.
 */
package ui.launch.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;
import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity_ViewBinding;

public class LaunchRegisterButtonListener extends DebouncingOnClickListener {
    public final LaunchActivity_ViewBinding binding;
    public final LaunchActivity activity;

    public LaunchRegisterButtonListener(LaunchActivity_ViewBinding thisObject, LaunchActivity launchActivity) {
        binding = thisObject;
        activity = launchActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        activity.onBtnCLick(view);
    }
}
