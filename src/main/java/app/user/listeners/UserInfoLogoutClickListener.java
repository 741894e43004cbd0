/*
 * Passes a debounced click on the user-info logout button to the activity's onClick, the handler
 * shared by the page's buttons.
 */
package app.user.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.user.UserInfoActivity;
import com.ixnetia.ecs.hospital.ui.user.UserInfoActivity_ViewBinding;

/**
 * 功    能：个人信息页面的点击监听器
 */
public class UserInfoLogoutClickListener extends DebouncingOnClickListener {
    public final UserInfoActivity_ViewBinding binding;
    public final UserInfoActivity activity;

    /**
     * Both references are final, so one listener serves exactly one binding and activity pair.
     */
    public UserInfoLogoutClickListener(UserInfoActivity_ViewBinding binding, UserInfoActivity target) {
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
