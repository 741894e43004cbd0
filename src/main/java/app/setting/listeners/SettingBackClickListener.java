/*
 * Passes a debounced click on the settings back item to the activity's onItemClick, the handler
 * shared by the settings items.
 */
package app.setting.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity_ViewBinding;

/**
 * 功    能：设置页面条目的点击监听器
 */
public class SettingBackClickListener extends DebouncingOnClickListener {

    public final SettingActivity_ViewBinding binding;
    public final SettingActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public SettingBackClickListener(SettingActivity_ViewBinding binding, SettingActivity target){
        this.binding = binding;
        this.activity = target;
    }

    /**
     * Repeat clicks are filtered by the base class; onItemClick distinguishes this item by the
     * view passed in.
     */
    @Override
    public void doClick(View view) {
        activity.onItemClick(view);
    }
}
