/*
 * Connects a MainActivity to its layout. The constructor fills listView and routes btn_count
 * clicks through MainClickListener. unbind clears the field and the listener, and it throws if
 * called a second time.
 */
package com.ixnetia.ecs.hospital.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

import app.main.MainClickListener;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity activity;

  public View buttonView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    activity.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    buttonView = Utils.findRequiredView(source, R.id.btn_count, "method 'onBtnClick'");
    // The listener gets both this binding and the activity.
    buttonView.setOnClickListener(new MainClickListener(this, activity));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing activity first is what makes a second unbind call throw.
    this.activity = null;

    activity.listView = null;

    buttonView.setOnClickListener(null);
    buttonView = null;

  }
}
