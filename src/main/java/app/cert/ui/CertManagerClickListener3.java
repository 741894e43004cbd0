/*
 * Routes a debounced click on a CertManagerActivity view to the activity's onClick with the tapped
 * view. The DebouncingOnClickListener base from Butter Knife drops any tap that arrives before it
 * has re-enabled itself, so doClick is not reached for it.
 */
package app.cert.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity_ViewBinding;

public class CertManagerClickListener3 extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerClickListener3(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
