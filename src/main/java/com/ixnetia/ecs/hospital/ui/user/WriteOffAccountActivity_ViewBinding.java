/*
 * Binds WriteOffAccountActivity's job-number label and password input from the source view. It
 * puts listeners, built from this binding and the activity, on the back and submit views. unbind
 * clears both fields and both listeners and can run only once.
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

import app.user.listeners.WriteOffBackClickListener;
import app.user.listeners.WriteOffSubmitClickListener;

public class WriteOffAccountActivity_ViewBinding implements Unbinder {
  public WriteOffAccountActivity target;

  public View viewBack;

  public View viewSubmit;

  @UiThread
  public WriteOffAccountActivity_ViewBinding(final WriteOffAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvJobNum = Utils.findRequiredViewAsType(source, R.id.tv_job_num, "field 'tvJobNum'", TextView.class);
    // etPassword must be an EditText in the layout; otherwise the lookup throws, quoting the field
    // name.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new WriteOffBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new WriteOffSubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteOffAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJobNum = null;
    target.etPassword = null;

    // Each listener is removed before its view reference is dropped, because once the field is
    // nulled the view can no longer be reached.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
