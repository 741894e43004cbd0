/*
 * Stores the download service's binder on the settings activity while bound and clears it when the
 * connection is lost.
 */
package app.setting.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixnetia.ecs.hospital.service.DownloadAppService;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;

/**
 * 功    能：设置页面与下载服务的连接
 */
public class SettingServiceConnection implements ServiceConnection {

    public final SettingActivity activity;

    public SettingServiceConnection(SettingActivity target){
        this.activity = target;
    }

    /**
     * Casting to DownloadBinder throws ClassCastException if the binder comes from another
     * service.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.downloadService = (DownloadAppService.DownloadBinder)service;
    }

    /**
     * Android calls this when the service's process is lost, not on a normal unbind; afterwards
     * the activity sees a null downloadService.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.downloadService = null;
    }
}
