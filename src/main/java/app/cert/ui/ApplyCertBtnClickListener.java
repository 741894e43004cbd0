/*
 * Routes a click on an ApplyCertActivity view to the activity's onBtnClick, passing the tapped
 * view through unchanged. The Butter Knife DebouncingOnClickListener base calls doClick only when
 * it is enabled, so repeat taps that arrive before it re-enables itself are dropped.
 */
package app.cert.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity_ViewBinding;

public class ApplyCertBtnClickListener extends DebouncingOnClickListener {
    public final ApplyCertActivity_ViewBinding binding;
    public final ApplyCertActivity activity;

    public ApplyCertBtnClickListener(ApplyCertActivity_ViewBinding viewBinding, ApplyCertActivity applyCertActivity) {
        binding = viewBinding;
        activity = applyCertActivity;
    }

    @Override
    public void doClick(View v) {
        activity.onBtnClick(v);
    }
}
