/*
 * Connects CertManagerActivity's views for ButterKnife: the fingerprint switch is stored in the
 * activity and gets a click listener to onItemClick and a touch listener to onItemTouch,
 * fl_fingerprint also goes to onItemClick, and the back button and six menu entries go to onClick.
 * Each clicked view is kept in its own field so unbind can detach exactly the listeners set here.
 * Click listeners are debounced; the touch listener is not. unbind clears target first, so a
 * second call throws IllegalStateException.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

public class CertManagerActivity_ViewBinding implements Unbinder {
  public CertManagerActivity target;

  /**
   * Holds the switch view for unbind; each of the following view fields likewise holds one view
   * whose listener must be removed later.
   */
  public View view2131165495;

  public View view2131165264;

  public View view2131165384;

  public View view2131165253;

  public View view2131165265;

  public View view2131165263;

  public View view2131165255;

  public View view2131165262;

  public View view2131165258;

  /**
   * The lint warning is suppressed because a touch listener is set on a view without a
   * performClick override; clicks still arrive through the separate click listener.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CertManagerActivity_ViewBinding(final CertManagerActivity target, View source) {
    this.target = target;

    View view;
    // The switch is looked up once and used for the field, the click listener and the touch
    // listener alike.
    view = Utils.findRequiredView(source, R.id.switch_fingerprint, "field 'switchFingerprint', method 'onItemClick', and method 'onItemTouch'");
    target.switchFingerprint = Utils.castView(view, R.id.switch_fingerprint, "field 'switchFingerprint'", Switch.class);
    view2131165495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // onItemTouch's return value goes straight back to the view: true on move events stops the
    // switch from handling them, false lets down and up through to form the click.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onItemTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131165384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cert_info, "method 'onClick'");
    view2131165253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onClick'");
    view2131165265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_signature, "method 'onClick'");
    view2131165263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onClick'");
    view2131165255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_pin, "method 'onClick'");
    view2131165262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_pin, "method 'onClick'");
    view2131165258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_fingerprint is bound last but calls the same onItemClick as the switch.
    view = Utils.findRequiredView(source, R.id.fl_fingerprint, "method 'onItemClick'");
    view2131165264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchFingerprint = null;

    view2131165495.setOnClickListener(null);
    // The switch is the only view carrying two listeners, so both are removed before its reference
    // is dropped.
    view2131165495.setOnTouchListener(null);
    view2131165495 = null;
    view2131165264.setOnClickListener(null);
    view2131165264 = null;
    view2131165384.setOnClickListener(null);
    view2131165384 = null;
    view2131165253.setOnClickListener(null);
    view2131165253 = null;
    view2131165265.setOnClickListener(null);
    view2131165265 = null;
    view2131165263.setOnClickListener(null);
    view2131165263 = null;
    view2131165255.setOnClickListener(null);
    view2131165255 = null;
    view2131165262.setOnClickListener(null);
    view2131165262 = null;
    view2131165258.setOnClickListener(null);
    view2131165258 = null;
  }
}
