/*
 * Runs on the UI thread once the launch delay ends. It asks the launch activity's version
 * presenter to check the version, passing the fixed value 46 as a string.
 */
package ui.launch.wiring;

public class LaunchFinishTask implements Runnable {
    public final LaunchDelayTask delayTask;

    public LaunchFinishTask(LaunchDelayTask thisObject) {
        delayTask = thisObject;
    }

    @Override
    public void run() {
        delayTask.activity.versionPresenter.checkVersion(delayTask.activity, String.valueOf(46));
    }
}
