/*
 * Bound service that fetches and installs an app update APK. A caller first calls the binder's
 * startDownload. It stores the UpdateInfo and the target file, then installs a matching cached APK
 * at once or enqueues a DownloadManager request. The completion receiver registered in onCreate
 * checks the finished file against the same fields and either launches the installer or deletes
 * the file. The static idle flag is cleared when a download starts and set again when install
 * begins or a check fails.
 */
package com.ixnetia.ecs.hospital.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ixnetia.ecs.hospital.beans.UpdateInfo;

import app.support.CommonUtils;
import app.support.LogUtils;

import java.io.File;
import java.io.IOException;

public class DownloadAppService extends Service {

    /**
     * Static, so the value is shared across service instances. It is false from startDownload
     * until startInstall runs or the downloaded file is rejected.
     */
    public static boolean idle = true;
    public DownloadManager downloadManager;
    public UpdateInfo updateInfo;
    public DownloadBinder binder = new DownloadBinder();
    public File apkFile;
    public String apkPath;
    public DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//下载完成
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
    * 下载完成接收广播
    *
    */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A completion broadcast that arrives before startDownload has set these fields is
            // ignored. The broadcast's download id is not read, so the decision rests on the file
            // check alone.
            if (updateInfo == null || apkFile == null) {
                return;
            }
            if (isApkFileComplete()) {
                startInstall(context);
            } else {
                apkFile.delete();
                idle = true;
            }
        }
    }

    private boolean isApkFileComplete() {
        // exists() is evaluated first so the MD5 is never computed for a missing file. Both the
        // MD5 and the byte length must equal the values in UpdateInfo.
        return apkFile.exists()
            && updateInfo.apkMD5.equals(CommonUtils.md5OfFile(apkFile))
            && updateInfo.fileSize == apkFile.length();
    }

    public class DownloadBinder extends Binder {
        public void startDownload(Context context, UpdateInfo updateInfo) {
            DownloadAppService.this.updateInfo = updateInfo;
            idle = false;

            // A fixed file name in the app's external downloads folder lets a later call find and
            // reuse a file that was already downloaded.
            apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "安信盾.apk");
            apkPath = apkFile.getAbsolutePath();
            LogUtils.logInfo("下载安装包存放目录："+apkPath);

            // A cached file that matches is installed without downloading. One that does not match
            // is deleted first, so the new download writes a fresh file at the same path.
            if (apkFile.exists()) {
                if (updateInfo.apkMD5.equals(CommonUtils.md5OfFile(apkFile))
                    && updateInfo.fileSize == apkFile.length()) {
                    startInstall(context);
                } else {
                    apkFile.delete();
                    enqueueDownload();
                }
            } else {
                enqueueDownload();
            }
        }

        public final void enqueueDownload() {
            Uri uri = Uri.parse("http://update.example:1002/wqyd/download/android/axdslyy_android.apk");
            DownloadManager.Request request = new DownloadManager.Request(uri);

            // The destination is the same apkFile that the completion receiver later verifies.
            request.setDestinationUri(Uri.fromFile(apkFile));
            downloadManager.enqueue(request);
        }
    }

    /**
    * 赋予安装包权限
    *
    */
    public final void grantApkPermission() {
        String command = "chmod 777 "+apkPath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
    * 开始安装
    *
    */
    public final void startInstall(Context context) {
        grantApkPermission();//赋予安装包权限
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context,
                "com.ixnetia.ecs.hospital", new File(apkPath));//获取uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        }

        // idle is reset before the installer opens, so a later startDownload call is treated as a
        // new run.
        idle = true;//准备安装
        context.startActivity(intent);//启动安装
    }
}
