/*
 * Waits in the background until the launch screen is no longer the app's top activity, then starts
 * the stored intent. doInBackground checks the top activity every 500 ms. An interrupted sleep is
 * only printed, and polling goes on. onPostExecute then runs on the main thread once the wait
 * ends.
 */
package com.ixnetia.ecs.hospital.push;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;

import app.support.LogUtils;

public class PushAsyncTask extends AsyncTask<String,Integer,String> {

    public final Intent intent;

    public PushAsyncTask(Intent intent){
        this.intent=intent;
    }

    @Override
    public String doInBackground(String... strings) {
        //等待启动页不再处于栈顶
        while (App.getInstance().getTopActivity().getClass() == LaunchActivity.class) {
            LogUtils.logInfo("轮询");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtils.logInfo("轮询结束");

        return null;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        LogUtils.logInfo("跳转SignActivity");

        // The intent is started through the App instance rather than an activity, so it must carry
        // whatever flags that context needs.
        App.getInstance().startActivity(intent);
    }
}
