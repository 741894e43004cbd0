/*
 * Blocks the thread running it for 1000 ms, then posts a LaunchFinishTask to the activity's UI
 * thread. If the sleep is interrupted or anything else throws, the trace is printed and nothing is
 * posted.
 */
package ui.launch.wiring;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;

public class LaunchDelayTask implements Runnable {
    public final LaunchActivity activity;

    public LaunchDelayTask(LaunchActivity thisObject) {
        activity = thisObject;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            activity.runOnUiThread(new LaunchFinishTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
