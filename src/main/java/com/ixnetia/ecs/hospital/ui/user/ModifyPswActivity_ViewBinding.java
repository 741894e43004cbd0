/*
 * Binds ModifyPswActivity's old and new password inputs from the source view. It attaches
 * listeners, each built from this binding and the activity, to the back and confirm views, and
 * unbind undoes all of it once.
 */
package com.ixnetia.ecs.hospital.ui.user;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import app.user.listeners.ModifyPswBackClickListener;
import app.user.listeners.ModifyPswConfirmClickListener;

public class ModifyPswActivity_ViewBinding implements Unbinder {
  public ModifyPswActivity target;

  public View viewBack;

  public View viewConfirm;

  @UiThread
  public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
    this.target = target;

    View view;
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new ModifyPswBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
    // Both click views are kept in fields so that unbind can remove their listeners later.
    view.setOnClickListener(new ModifyPswConfirmClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPswActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
