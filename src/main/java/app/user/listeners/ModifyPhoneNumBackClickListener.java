/*
 * Passes a debounced click on the modify-phone back button to the activity's onClick, which it
 * shares with the submit button.
 */
package app.user.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity_ViewBinding;

/**
 * 功    能：修改手机号页面按钮的点击监听器
 */
public class ModifyPhoneNumBackClickListener extends DebouncingOnClickListener {

    public final ModifyPhoneNumActivity_ViewBinding binding;
    public final ModifyPhoneNumActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public ModifyPhoneNumBackClickListener(ModifyPhoneNumActivity_ViewBinding binding,ModifyPhoneNumActivity target){
        this.binding = binding;
        this.activity = target;
    }

    /**
     * Repeat clicks are filtered by the base class; onClick tells the back and submit buttons
     * apart by the view passed in.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
