/*
 * Binds a LoginActivity to its layout. The constructor stores the two input fields and the two
 * status labels in the activity, then wires the login button and the agreement link to their
 * listeners and keeps both views. unbind clears the activity reference first, so a second call
 * throws instead of running again. It then nulls the four view fields and detaches both listeners.
 */
package com.ixnetia.ecs.hospital.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import ui.login.wiring.LoginAgreementButtonListener;
import ui.login.wiring.LoginButtonListener;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;
    public View loginView;
    public View agreementView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if its id is missing or has the wrong view type. The
        // status labels are bound even though the activity shows them only after a status check.
        target.etJobNum = Utils.findRequiredViewAsType(source, R.id.et_job_num, "field 'etJobNum'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
        target.tvReviewStatus = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tvReviewStatus'", TextView.class);
        target.tvRefuseReason = Utils.findRequiredViewAsType(source, R.id.tv_refuse_reason, "field 'tvRefuseReason'", TextView.class);
        View view;
        // Both views route to the activity's onBtnClick through their own listener objects, which
        // receive this binding and the target.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onBtnClick'");
        loginView = view;
        view.setOnClickListener(new LoginButtonListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onBtnClick'");
        agreementView = view;
        view.setOnClickListener(new LoginAgreementButtonListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first is what makes the null check above reject a repeat unbind.
        this.target = null;
        target.etJobNum = null;
        target.etPassword = null;
        target.tvReviewStatus = null;
        target.tvRefuseReason = null;
        // Removing the listeners releases their hold on this binding and the destroyed activity.
        loginView.setOnClickListener(null);
        loginView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
    }
}
