/*
 * Hands every touch event on a CertManagerActivity view to the activity's onItemTouch and returns
 * its boolean as is. Under Android's OnTouchListener contract, returning true consumes the event,
 * so the view's own touch handling, including click detection, does not run.
 */
package app.cert.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity_ViewBinding;

public class CertManagerItemTouchListener implements View.OnTouchListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerItemTouchListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onItemTouch(v, event);
    }
}
