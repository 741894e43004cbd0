/*
 * Connects RegisterActivity's six EditText fields and its back and submit click listeners to views
 * found under a root view, and undoes all of it in unbind. The constructor assigns the activity's
 * public fields directly, so those fields must stay public and keep their names. unbind can
 * succeed only once; after that target is null and a further call throws.
 */
package com.ixnetia.ecs.hospital.ui.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import ui.login.wiring.RegisterSubmitButtonListener;
import ui.login.wiring.RegisterBackButtonListener;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  /**
   * Kept so unbind can remove the listener, which otherwise keeps a reference to the activity.
   */
  public View backView;

  public View submitView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is not an
    // EditText; the quoted text names the field in that message.
    target.etIdCardName = Utils.findRequiredViewAsType(source, R.id.et_id_card_name, "field 'etIdCardName'", EditText.class);
    target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_id_card_num, "field 'etIdCardNum'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etJobNum = Utils.findRequiredViewAsType(source, R.id.et_job_num, "field 'etJobNum'", EditText.class);
    target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'etDepartment'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Both buttons lead to onBtnClick; each one gets its own listener object built from this
    // binding and the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBtnClick'");
    backView = view;
    view.setOnClickListener(new RegisterBackButtonListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onBtnClick'");
    submitView = view;
    view.setOnClickListener(new RegisterSubmitButtonListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled right below, so a second unbind always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIdCardName = null;
    target.etIdCardNum = null;
    target.etPhoneNum = null;
    target.etJobNum = null;
    target.etDepartment = null;
    target.etPassword = null;

      // The listener is detached before the reference is dropped, so the view can no longer call
      // into the cleared activity.
      backView.setOnClickListener(null);
    backView = null;
      submitView.setOnClickListener(null);
    submitView = null;
  }
}
