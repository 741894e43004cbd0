/*
 * Forwards view clicks to MainActivity.onBtnClick through Butter Knife's debouncing listener.
 */
package app.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.MainActivity_ViewBinding;

public class MainClickListener extends DebouncingOnClickListener {

    public final MainActivity_ViewBinding binding;
    public final MainActivity activity;

    public MainClickListener(MainActivity_ViewBinding binding, MainActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * DebouncingOnClickListener calls this only for clicks it does not drop as rapid repeats.
     */
    @Override
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
