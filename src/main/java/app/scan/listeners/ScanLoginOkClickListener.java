/*
 * Passes a debounced click on a scan-login button to the activity's OnBtnClick, a handler shared
 * with the cancel listener.
 */
package app.scan.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity_ViewBinding;

/**
 * 功    能：扫描登录页面按钮的点击监听器
 */
public class ScanLoginOkClickListener extends DebouncingOnClickListener {

    public final ScanLoginActivity_ViewBinding binding;
    public final ScanLoginActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public ScanLoginOkClickListener(ScanLoginActivity_ViewBinding binding, ScanLoginActivity target){
        this.binding = binding;
        this.activity = target;
    }

    /**
     * Repeat clicks are filtered by the base class; the handler tells this button apart by the
     * view passed in.
     */
    @Override
    public void doClick(View view) {
        activity.OnBtnClick(view);
    }
}
