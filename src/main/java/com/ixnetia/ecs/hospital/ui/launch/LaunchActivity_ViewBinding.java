/*
 * Binds a LaunchActivity to its layout. The constructor stores the button container in the
 * activity, then wires the register and login buttons to their listeners and keeps both views.
 * unbind clears the activity reference first, empties the container field, and detaches both
 * listeners. A second unbind therefore throws instead of running again.
 */
package com.ixnetia.ecs.hospital.ui.launch;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import ui.launch.wiring.LaunchLoginButtonListener;
import ui.launch.wiring.LaunchRegisterButtonListener;

public class LaunchActivity_ViewBinding implements Unbinder {
    public LaunchActivity target;
    public View registerView;
    public View loginView;

    @UiThread
    public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
        this.target = target;

        // The activity's llLoginAndRegister field is filled here, before onCreate's later steps
        // can use it.
        target.llLoginAndRegister = Utils.findRequiredViewAsType(source, R.id.ll_login_and_register, "field 'llLoginAndRegister'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_register, "method 'onBtnCLick'");
        registerView = view;
        view.setOnClickListener(new LaunchRegisterButtonListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onBtnCLick'");
        loginView = view;
        view.setOnClickListener(new LaunchLoginButtonListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        LaunchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any repeat unbind fail the null check above.
        this.target = null;
        target.llLoginAndRegister = null;
        // Removing the listeners drops their references to this binding and the activity once the
        // screen is gone.
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
