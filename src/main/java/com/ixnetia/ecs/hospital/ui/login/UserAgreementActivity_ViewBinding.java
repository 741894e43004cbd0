/*
 * Fills UserAgreementActivity's progress bar and WebView fields, attaches the back-arrow click
 * listener, and clears all three in unbind. Fields are assigned directly on the target, so they
 * must stay public in the activity under the same names.
 */
package com.ixnetia.ecs.hospital.ui.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import ui.login.wiring.UserAgreementButtonListener;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  public UserAgreementActivity target;

  /**
   * Held only so unbind can remove the back arrow's listener.
   */
  public View backView;

  @UiThread
  public UserAgreementActivity_ViewBinding(final UserAgreementActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Throws if the layout has no web_view or it is not a WebView; the message names the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBtnClick'");
    backView = view;
    view.setOnClickListener(new UserAgreementButtonListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementActivity target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.webView = null;

      // The listener is removed first so the view no longer reaches the activity.
      backView.setOnClickListener(null);
    backView = null;
  }
}
