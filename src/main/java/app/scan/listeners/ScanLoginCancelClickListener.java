/*
 * Passes a debounced click on a scan-login button to the activity's OnBtnClick, a handler shared
 * with the OK listener.
 */
package app.scan.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity_ViewBinding;

/**
 * 功    能：扫描登录页面按钮的点击监听器
 */
public class ScanLoginCancelClickListener extends DebouncingOnClickListener {

    public final ScanLoginActivity_ViewBinding binding;
    public final ScanLoginActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public ScanLoginCancelClickListener(ScanLoginActivity_ViewBinding binding, ScanLoginActivity target){
        this.binding = binding;
        this.activity = target;
    }

    /**
     * The debouncing base class filters rapid repeat clicks before this runs, and the view
     * identifies which button fired.
     */
    @Override
    public void doClick(View view) {
        activity.OnBtnClick(view);
    }
}
