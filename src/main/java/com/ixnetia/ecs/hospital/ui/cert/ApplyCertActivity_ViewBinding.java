/*
 * Wires ApplyCertActivity's views for ButterKnife: the constructor looks up both EditText fields
 * and the code button, stores each in the activity, and attaches debouncing click listeners to the
 * code button, back and confirm views that all forward to onBtnClick. The three clicked views are
 * kept in fields so unbind can detach their listeners. unbind clears the activity's view fields
 * and those listeners, and clearing target first makes a second call throw IllegalStateException.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

public class ApplyCertActivity_ViewBinding implements Unbinder {
  public ApplyCertActivity target;

  /**
   * Holds the tv_valid_code view; this and the next two fields exist only so unbind can remove the
   * listeners.
   */
  public View view2131165561;

  public View view2131165384;

  public View view2131165519;

  @UiThread
  public ApplyCertActivity_ViewBinding(final ApplyCertActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhoneNum'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'etValidCode'", EditText.class);
    // The code button is both a field and a click source, so it is looked up once as a plain View,
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_valid_code, "field 'tvValidCode' and method 'onBtnClick'");
    target.tvValidCode = Utils.castView(view, R.id.tv_valid_code, "field 'tvValidCode'", StsValidCodeButton.class);
    view2131165561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // Back and confirm have no activity fields; they are looked up only to attach listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBtnClick'");
    view2131165384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onBtnClick'");
    view2131165519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyCertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etValidCode = null;
    target.tvValidCode = null;

    view2131165561.setOnClickListener(null);
    view2131165561 = null;
    view2131165384.setOnClickListener(null);
    view2131165384 = null;
    view2131165519.setOnClickListener(null);
    view2131165519 = null;
  }
}
