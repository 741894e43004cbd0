/*
 * Binds a SignImgActivity to its inflated layout. The constructor looks up the signature image
 * view and stores it in the activity's field, then attaches click listeners to the back view and
 * the detail view. It keeps those two views so that unbind can later detach their listeners.
 * Because unbind clears the activity reference first, a second call throws instead of repeating
 * the cleanup.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import app.cert.ui.SignImgDetailClickListener;
import app.cert.ui.SignImgBackClickListener;

public class SignImgActivity_ViewBinding implements Unbinder {
    public SignImgActivity target;
    public View backView;
    public View resetView;

    @UiThread
    public SignImgActivity_ViewBinding(SignImgActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the layout lacks this id or the view is not
        // an ImageView.
        target.ivSignImg = Utils.findRequiredViewAsType(source, R.id.iv_sign_img, "field 'ivSignImg'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
        backView = view;
        view.setOnClickListener(new SignImgBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_detail, "method 'OnClick'");
        resetView = view;
        view.setOnClickListener(new SignImgDetailClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        SignImgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so the null check above rejects any later
        // unbind call.
        this.target = null;
        target.ivSignImg = null;
        backView.setOnClickListener(null);
        backView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
