/*
 * Connects SettingActivity's layout to its fields and click handling. The constructor looks up the
 * version label and four clickable views inside the given source view, stores each clickable view
 * in a field, and gives it a listener built from this binding and the activity. unbind reverses
 * this by clearing the activity's field and every listener, so the views no longer reference the
 * binding or the activity.
 */
package com.ixnetia.ecs.hospital.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import app.setting.listeners.SettingBackClickListener;
import app.setting.listeners.SettingCheckUpdateClickListener;
import app.setting.listeners.SettingUserAgreementClickListener;
import app.setting.listeners.SettingServiceCallClickListener;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  public View viewBack;

  public View viewCheckUpdate;

  public View viewUserAgreement;

  public View viewServiceCall;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // quoted string names the member in that error.
    target.versionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'versionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onItemClick'");
    viewBack = view;
    view.setOnClickListener(new SettingBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_check_update, "method 'onItemClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new SettingCheckUpdateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onItemClick'");
    viewUserAgreement = view;
    view.setOnClickListener(new SettingUserAgreementClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_service_call, "method 'onItemClick'");
    viewServiceCall = view;
    view.setOnClickListener(new SettingServiceCallClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Clearing target first makes a second unbind call fail here, instead of going on to use views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionName = null;

    // Removing each listener drops the view's reference to a listener that holds this binding and
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewServiceCall.setOnClickListener(null);
    viewServiceCall = null;
  }
}
