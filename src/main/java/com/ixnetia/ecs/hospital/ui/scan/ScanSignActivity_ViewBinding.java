/*
 * Fills ScanSignActivity's message text and confirm button fields, attaches listeners to the
 * confirm and cancel buttons, and clears all of it in unbind. The confirm view is found once and
 * used both as the Button field and as the click target.
 */
package com.ixnetia.ecs.hospital.ui.scan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import app.scan.listeners.ScanSignOkClickListener;
import app.scan.listeners.ScanSignCancelClickListener;

public class ScanSignActivity_ViewBinding implements Unbinder {
  public ScanSignActivity target;

  public View confirmView;

  public View cancelView;

  @UiThread
  public ScanSignActivity_ViewBinding(final ScanSignActivity target, View source) {
    this.target = target;

    View view;
    target.tvPushMsg = Utils.findRequiredViewAsType(source, R.id.tv_push_msg, "field 'tvPushMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_push_ok, "field 'btnPushOk' and method 'OnBtnClick'");
    // Checks that the already found view is a Button; on a mismatch the message names the field.
    target.btnPushOk = Utils.castView(view, R.id.btn_push_ok, "field 'btnPushOk'", Button.class);
    confirmView = view;
    view.setOnClickListener(new ScanSignOkClickListener(this, target));
    // Cancel has no activity field; cancelView is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'OnBtnClick'");
    cancelView = view;
    view.setOnClickListener(new ScanSignCancelClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanSignActivity target = this.target;
    // After the first unbind target is null, so any repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPushMsg = null;
    target.btnPushOk = null;

      // Listeners are cleared so retained views cannot reach the cleared activity.
      confirmView.setOnClickListener(null);
    confirmView = null;
      cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
