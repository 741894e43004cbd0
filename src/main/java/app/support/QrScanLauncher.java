/*
 * Starts the zbar QR scanner with a fixed configuration and routes the result through
 * QrScanCallback. That callback opens the login or signing screen for the given activity. Callers
 * that need other handling must start the scanner themselves with their own callback.
 */
package app.support;

import android.app.Activity;
import android.graphics.Color;

import com.ixnetia.ecs.hospital.R;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

/**
 * 全局启动扫码,集成该方法需要自定义跳转
 */
public class QrScanLauncher {

    public static void launchQrScanner(Activity activity) {
        // The corner and scan-line colours come from the app's button colour resource. The other
        // options are fixed for every launch.
        QrConfig params = new QrConfig.Builder()
                .setDesText("(识别二维码)")
                .setShowDes(false)
                .setShowLight(true)
                .setShowAlbum(true)
                .setCornerColor(activity.getResources().getColor(R.color.colorBtn))
                .setLineColor(activity.getResources().getColor(R.color.colorBtn))
                .setLineSpeed(3000)
                .setScanType(1)
                .setScanViewType(1)
                .setPlaySound(true)
                .setNeedCrop(true)
                .setIsOnlyCenter(false)
                .setShowTitle(false)
                .setTitleText("扫描二维码")
                .setTitleBackgroudColor(Color.BLUE)
                .setTitleTextColor(Color.BLACK)
                .setShowZoom(false)
                .setAutoZoom(false)
                .setFingerZoom(false)
                .setScreenOrientation(1)
                .setDoubleEngine(true)
                .setOpenAlbumText("选择要识别的图片")
                .setLooperScan(false)
                .create();
        // The shared QrManager is re-initialised with this configuration on each launch, and a new
        // callback is bound to this activity.
        QrManager.getInstance().init(params).startScan(activity, new QrScanCallback(activity));
    }
}
