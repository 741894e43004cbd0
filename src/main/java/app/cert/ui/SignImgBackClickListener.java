/*
 * Forwards a click on a SignImgActivity view to the activity's OnClick, passing the tapped view
 * unchanged. The Butter Knife DebouncingOnClickListener base calls doClick only while enabled, so
 * taps arriving before its re-enable are dropped.
 */
package app.cert.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.cert.SignImgActivity;
import com.ixnetia.ecs.hospital.ui.cert.SignImgActivity_ViewBinding;

public class SignImgBackClickListener extends DebouncingOnClickListener {
    public final SignImgActivity_ViewBinding binding;
    public final SignImgActivity activity;

    public SignImgBackClickListener(SignImgActivity_ViewBinding viewBinding, SignImgActivity signImgActivity) {
        binding = viewBinding;
        activity = signImgActivity;
    }

    @Override
    public void doClick(View v) {
        activity.OnClick(v);
    }
}
