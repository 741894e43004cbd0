/*
 * Forwards a click on a CertInfoActivity view to that activity's onBtnClick along with the tapped
 * view. The Butter Knife DebouncingOnClickListener base calls doClick only when enabled, so repeat
 * taps arriving before its re-enable are dropped.
 */
package app.cert.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.cert.CertInfoActivity;
import com.ixnetia.ecs.hospital.ui.cert.CertInfoActivity_ViewBinding;

public class CertInfoBtnClickListener extends DebouncingOnClickListener {
    public final CertInfoActivity_ViewBinding binding;
    public final CertInfoActivity activity;

    public CertInfoBtnClickListener(CertInfoActivity_ViewBinding binding, CertInfoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onBtnClick(v);
    }
}
