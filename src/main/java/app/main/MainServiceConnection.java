/*
 * Keeps MainActivity.downloadService in step with the bound download service. The field is set
 * from the binder on connect and set back to null on disconnect, so callers can test it for null.
 */
package app.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixnetia.ecs.hospital.service.DownloadAppService;
import com.ixnetia.ecs.hospital.ui.MainActivity;

public class MainServiceConnection implements ServiceConnection {

    public final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the service to return a DownloadBinder; any other binder type throws
        // ClassCastException.
        activity.downloadService = (DownloadAppService.DownloadBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.downloadService = null;
    }
}
