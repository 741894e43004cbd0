/*
 * Main screen after login. It shows a three-row menu (account info, certificate, settings), starts
 * and binds DownloadAppService for updates, and asks for storage and camera permissions. It logs
 * out when the launch intent or a LoginEvent on EventBus requests it. onCreate attaches
 * ButterKnife, the injected presenter, EventBus and the service binding, and onDestroy releases
 * each of them. Row clicks are gated by a flag that is cleared on each click and set again in
 * onStart, so one tap opens one screen.
 */
package com.ixnetia.ecs.hospital.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.beans.LoginEvent;
import com.ixnetia.ecs.hospital.beans.UpdateInfo;
import com.ixnetia.ecs.hospital.service.DownloadAppService;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;
import com.ixnetia.ecs.hospital.ui.user.UserInfoActivity;

import app.account.presenter.LogoutPresenter;
import app.user.view.PlainView;
import app.main.CertResultListener;
import app.main.MainServiceConnection;
import app.support.CertManager;
import app.support.UpdateDialog;
import ui.adapter.ImageTextAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements PlainView,AdapterView.OnItemClickListener{
    @BindView(R.id.listView) public ListView listView;
    public Unbinder unbinder;
    @Inject
    public LogoutPresenter logoutPresenter;
    /**
     * Parallel arrays: entry i of each, together with itemDescs entry i, makes row i. Their order
     * must match the cases in onItemClick.
     */
    public int[] itemIconIds = {2131099759,2131099760,
            2131099761};
    public int[] itemTextIds = {2131558489,2131558491,
            2131558492};
    /**
     * serviceBound holds bindService's result, so onDestroy unbinds only a binding that succeeded.
     */
    public boolean itemClickEnabled,serviceBound;

    /**
     * A value of 1 means no update dialog. It is also used when the intent carries no updateFlag
     * extra.
     */
    public final int defaultUpdateFlag=1; //默认更新
    public ServiceConnection serviceConnection = new MainServiceConnection(this); //下载服务连接
    public long lastBackPressTime = 0; //上一次点击返回键时间

    @OnClick(R.id.btn_count)
    public void onBtnClick(View view){
        int viewId=view.getId();
        if(viewId==R.id.btn_count){
            checkNetwork();
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        //小于三秒时回退
        if (currentTime - lastBackPressTime > 3000L) {
            lastBackPressTime = currentTime;
            showToast("再按一次退出");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361827);
        unbinder = ButterKnife.bind(this);
        // Injection must come before attachView, because logoutPresenter is only set by this call.
        activityComponent.inject(this);
        logoutPresenter.attachView(this);
        EventBus.getDefault().register(this);

        //绑定服务用于版本更新
        Intent intent = new Intent(this, DownloadAppService.class);
        // Starting the service before binding keeps it running after this activity unbinds. The
        // download can then finish even if the screen closes.
        startService(intent);
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        ArrayList<String> itemDescs = new ArrayList<>();
        itemDescs.add("点击这里查看您的帐号信息");
        itemDescs.add("点击这里查看您的数字证书信息");
        itemDescs.add("版本号、账号安全、检查更新、联系我们");
        ImageTextAdapter adapter = new ImageTextAdapter(itemIconIds,itemTextIds,itemDescs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        int updateFlag = getIntent().getIntExtra("updateFlag",defaultUpdateFlag);
        boolean autoLogout=getIntent().getBooleanExtra("autoLogout",false);
        UpdateInfo updateInfo = (UpdateInfo)getIntent().getSerializableExtra("updateInfo");
        // With ask set to false, every missing permission is requested without checking for a
        // rationale.
        requestPermissions(false);
        // An automatic logout takes precedence, and the update dialog is skipped in that case.
        if(autoLogout){
            logout();
        }else if(updateFlag!=1){
            UpdateDialog.getInstance().show(this,updateFlag,updateInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        logoutPresenter.detachView();
        // Unbinding a connection that was never bound throws IllegalArgumentException, so the
        // saved bind result guards this call.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(itemClickEnabled){
            // Cleared before acting so rapid repeated taps open only one screen. onStart sets it
            // again when the activity becomes visible.
            itemClickEnabled=false;
            // Maps the zero-based row to cases 1 to 3. Any other position does nothing.
            switch (position+1){
                case 1:
                    startActivity(new Intent(this,UserInfoActivity.class));
                    break;
                case 2:
                    CertManager.getCert(this,new CertResultListener(this));
                    break;
                case 3:
                    startActivity(new Intent(this,SettingActivity.class));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event){
        // LoginEvents without autoLogout set are ignored here.
        if(event.autoLogout){
            logout();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Any denied result repeats the request with ask set to true. An empty result array leaves
        // allGranted true, so nothing more happens.
        boolean allGranted=true;
        for(int i=0;i<permissions.length;i++){
            if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                allGranted=false;
            }
        }
        if(!allGranted){
            requestPermissions(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        itemClickEnabled=true;
    }

    public final void logout(){
        // Nothing happens when userInfo is null. Otherwise the stored user is marked logged out
        // before every activity is finished and the login screen opens.
        if(userInfo!=null){
            logoutPresenter.logout(this);
            userInfo.isLoggedIn=false;
            App.getInstance().setUserInfo(userInfo);
            App.getInstance().finishAllActivities();
            startActivity(new Intent(this,LoginActivity.class));
        }
    }

    public void requestPermissions(boolean ask) {
        // Runtime permissions exist only from API 23; earlier versions grant them at install time.
        if(Build.VERSION.SDK_INT>=23){
            StringBuilder forbiddenText=new StringBuilder();
            List<String> permissions=new ArrayList<>();

            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=
                    PackageManager.PERMISSION_GRANTED){
                // With ask set to true, a missing permission is re-requested only when the system
                // would show a rationale. Otherwise it is added to the blocked list shown in the
                // dialog.
                if(!ask|| shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else{
                    forbiddenText.append("存储").append("、");
                }
            }

            if(checkSelfPermission(Manifest.permission.CAMERA)!=
                    PackageManager.PERMISSION_GRANTED){
                if(!ask|| shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                    permissions.add(Manifest.permission.CAMERA);
                }else{
                    forbiddenText.append("摄像头").append("、");
                }
            }

            // A pending request takes priority. The dialog appears only when nothing can be
            // requested and at least one permission is blocked.
            if(permissions.size()!=0){
                String[] permissionArray=new String[permissions.size()];
                permissions.toArray(permissionArray);
                requestPermissions(permissionArray,0);
            }else if(!TextUtils.isEmpty(forbiddenText.toString())){
                new AlertDialog.Builder(this)
                        .setMessage("您已禁止"+forbiddenText.substring(0,forbiddenText.length()-1)+
                                "权限，请在权限设置里开启权限")
                        .setCancelable(false)
                        .setNegativeButton("确定",null)
                        .create().show();
            }
        }
    }
}
