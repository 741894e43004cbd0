/*
 * Binds UserInfoActivity's job-number label and wires listeners on five clickable views: back,
 * modify phone, modify password, write off and logout. Each listener is built from this binding
 * and the activity, and each view is kept in a field so that unbind can remove its listener.
 * unbind also nulls the label field and fails if run a second time.
 */
package com.ixnetia.ecs.hospital.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import app.user.listeners.UserInfoBackClickListener;
import app.user.listeners.UserInfoModifyPhoneClickListener;
import app.user.listeners.UserInfoModifyPasswordClickListener;
import app.user.listeners.UserInfoWriteOffClickListener;
import app.user.listeners.UserInfoLogoutClickListener;

public class UserInfoActivity_ViewBinding implements Unbinder {
  public UserInfoActivity target;

  public View viewBack;

  public View viewModifyPhone;

  public View viewModifyPassword;

  public View viewWriteOff;

  public View viewLogout;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // This view must be a TextView: a missing id or a wrong type throws, quoting the field name.
    target.tvJobNum = Utils.findRequiredViewAsType(source, R.id.tv_job_num, "field 'tvJobNum'", TextView.class);
    // The view local is reused for each clickable id, so only the field for each id keeps that
    // view.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new UserInfoBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_modify_phone, "method 'onClick'");
    viewModifyPhone = view;
    view.setOnClickListener(new UserInfoModifyPhoneClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_modify_password, "method 'onClick'");
    viewModifyPassword = view;
    view.setOnClickListener(new UserInfoModifyPasswordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_write_off, "method 'onClick'");
    viewWriteOff = view;
    view.setOnClickListener(new UserInfoWriteOffClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new UserInfoLogoutClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first guards the rest, because any later unbind stops at the check above.
    this.target = null;

    target.tvJobNum = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewModifyPhone.setOnClickListener(null);
    viewModifyPhone = null;
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
    viewWriteOff.setOnClickListener(null);
    viewWriteOff = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
