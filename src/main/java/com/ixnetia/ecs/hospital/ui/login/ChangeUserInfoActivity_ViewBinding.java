/*
 * Binds a ChangeUserInfoActivity to its layout. The constructor stores five edit fields in the
 * activity, then wires the back and submit buttons to their listeners and keeps both views. unbind
 * clears the activity reference first, so a repeat call throws. It then nulls the five fields and
 * detaches both listeners.
 */
package com.ixnetia.ecs.hospital.ui.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import ui.login.wiring.ChangeUserInfoSubmitButtonListener;
import ui.login.wiring.ChangeUserInfoBackButtonListener;

public class ChangeUserInfoActivity_ViewBinding implements Unbinder {
    public ChangeUserInfoActivity target;
    public View backView;
    public View submitView;

    @UiThread
    public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if its id is absent or is not an EditText. All five
        // fields exist even when onCreate leaves them hidden.
        target.etIdCardName = Utils.findRequiredViewAsType(source, R.id.et_id_card_name, "field 'etIdCardName'", EditText.class);
        target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_id_card_num, "field 'etIdCardNum'", EditText.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
        target.etJobNum = Utils.findRequiredViewAsType(source, R.id.et_job_num, "field 'etJobNum'", EditText.class);
        target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'etDepartment'", EditText.class);
        View view;
        // Both buttons route to the activity's onBtnClick through their own listener objects,
        // which receive this binding and the target.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBtnClick'");
        backView = view;
        view.setOnClickListener(new ChangeUserInfoBackButtonListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onBtnClick'");
        submitView = view;
        view.setOnClickListener(new ChangeUserInfoSubmitButtonListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeUserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes the null check above reject a second unbind.
        this.target = null;
        target.etIdCardName = null;
        target.etIdCardNum = null;
        target.etPhoneNum = null;
        target.etJobNum = null;
        target.etDepartment = null;
        // Detaching the listeners stops them from holding the binding and activity after destroy.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
