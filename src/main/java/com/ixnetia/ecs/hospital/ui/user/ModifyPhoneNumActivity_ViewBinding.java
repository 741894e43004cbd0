/*
 * Fills ModifyPhoneNumActivity's two labels and two text inputs from the given source view. It
 * also attaches listeners, each built from this binding and the activity, to the back and submit
 * views. unbind throws if called twice; otherwise it nulls the four activity fields, removes both
 * listeners and drops its own references.
 */
package com.ixnetia.ecs.hospital.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import app.user.listeners.ModifyPhoneNumBackClickListener;
import app.user.listeners.ModifyPhoneNumSubmitClickListener;

public class ModifyPhoneNumActivity_ViewBinding implements Unbinder {
  public ModifyPhoneNumActivity target;

  public View viewBack;

  public View viewSubmit;

  @UiThread
  public ModifyPhoneNumActivity_ViewBinding(final ModifyPhoneNumActivity target, View source) {
    this.target = target;

    View view;
    target.tvJobNum = Utils.findRequiredViewAsType(source, R.id.tv_job_num, "field 'tvJobNum'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    // The inputs are fetched as EditText, so a layout view of another type with this id makes the
    // lookup throw instead of binding.
    target.etNewPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_new_phone_num, "field 'etNewPhoneNum'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new ModifyPhoneNumBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new ModifyPhoneNumSubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneNumActivity target = this.target;
    // target is cleared before anything else, so only the first unbind does the cleanup. The
    // activity's onDestroy calls it once through the Unbinder returned by ButterKnife.bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJobNum = null;
    target.tvPhoneNum = null;
    target.etNewPhoneNum = null;
    target.etPassword = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
