/*
 * Passes a debounced click on the write-off page's submit button to the activity's onClick, which
 * it shares with the back button.
 */
package app.user.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.user.WriteOffAccountActivity;
import com.ixnetia.ecs.hospital.ui.user.WriteOffAccountActivity_ViewBinding;

/**
 * 功    能：注销业务界面按钮的点击监听器
 */
public class WriteOffSubmitClickListener extends DebouncingOnClickListener {

    public final WriteOffAccountActivity_ViewBinding binding;
    public final WriteOffAccountActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public WriteOffSubmitClickListener(WriteOffAccountActivity_ViewBinding binding,WriteOffAccountActivity target){
        this.binding = binding;
        this.activity = target;
    }

    /**
     * Repeat clicks are filtered by the base class, which keeps rapid taps from submitting the
     * write-off more than once.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
