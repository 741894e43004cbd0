/*
 * Passes a debounced click on the modify-phone submit button to the activity's onClick, which it
 * shares with the back button.
 */
package app.user.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity_ViewBinding;

/**
 * 功    能：修改手机号页面按钮的点击监听器
 */
public class ModifyPhoneNumSubmitClickListener extends DebouncingOnClickListener {

    public final ModifyPhoneNumActivity_ViewBinding binding;
    public final ModifyPhoneNumActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public ModifyPhoneNumSubmitClickListener(ModifyPhoneNumActivity_ViewBinding binding,ModifyPhoneNumActivity target){
        this.binding = binding;
        this.activity = target;
    }

    /**
     * Repeat clicks are filtered by the base class, which keeps rapid taps from submitting more
     * than once.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
