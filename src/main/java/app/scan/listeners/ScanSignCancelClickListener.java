/*
 * Passes a debounced click on a scan-sign button to the activity's OnBtnClick, a handler shared
 * with the OK listener.
 */
package app.scan.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.scan.ScanSignActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanSignActivity_ViewBinding;

/**
 * 功    能：扫描签名页面按钮的点击监听器
 */
public class ScanSignCancelClickListener extends DebouncingOnClickListener {

    public final ScanSignActivity_ViewBinding binding;
    public final ScanSignActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public ScanSignCancelClickListener(ScanSignActivity_ViewBinding binding, ScanSignActivity target){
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
