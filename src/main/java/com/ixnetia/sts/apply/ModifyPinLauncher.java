/*
 * Opens the PIN change screen. Before starting it, the caller's listener is stored in the static
 * instance's public callback field, because an Intent carries no callback object, and each call
 * replaces the previous listener.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.view.StsModifyPinActivity;

public class ModifyPinLauncher {
    @SuppressLint("StaticFieldLeak")
    public static ModifyPinLauncher instance = new ModifyPinLauncher();

    public OnModifyPinResult callback;

    public static ModifyPinLauncher getInstance() {
        return instance;
    }

    public void startModifyPin(Context context, OnModifyPinResult listener) {
        callback = listener;
        Intent intent = new Intent(context, StsModifyPinActivity.class);
        context.startActivity(intent);
    }
}
