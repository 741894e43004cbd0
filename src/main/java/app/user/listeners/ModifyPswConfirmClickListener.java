/*
 * Passes a debounced click on the modify-password confirm button to the activity's onClick, shared
 * with the back button.
 */
package app.user.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.user.ModifyPswActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPswActivity_ViewBinding;

/**
 * 功    能：修改密码的监听器
 */
public class ModifyPswConfirmClickListener extends DebouncingOnClickListener {

    public final ModifyPswActivity_ViewBinding binding;
    public final ModifyPswActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public ModifyPswConfirmClickListener(ModifyPswActivity_ViewBinding binding,ModifyPswActivity target){
        this.binding = binding;
        this.activity = target;
    }

    /**
     * Repeat clicks are filtered by the base class; onClick tells buttons apart by the view passed
     * in.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
