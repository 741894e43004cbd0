/*
 * Shows the app update prompt with version, size, time and notes taken from UpdateInfo. One shared
 * instance is reused, and each show call replaces its activity, type, info and dialog. Pressing OK
 * starts the download through the activity's downloadService, but only while
 * DownloadAppService.idle is true. Cancel closes the dialog.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.beans.UpdateInfo;
import com.ixnetia.ecs.hospital.service.DownloadAppService;

import java.util.Locale;

/**
 * 版本更新对话框
 */
public class UpdateDialog implements View.OnClickListener {

    public UpdateInfo updateInfo;
    public AlertDialog dialog;
    public BaseActivity activity;
    public int type; // 2：显示确定和取消按钮；3：隐藏取消按钮，开始下载后不关闭对话框

    /**
     * The shared instance keeps a reference to the last activity passed to show.
     */
    @SuppressLint("StaticFieldLeak")
    public static UpdateDialog INSTANCE = new UpdateDialog();

    public static UpdateDialog getInstance(){
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // While a download is running, OK does nothing and the dialog stays open.
                if (DownloadAppService.idle) {
                    activity.downloadService.startDownload(activity, updateInfo);
                    // With type 3, the dialog is left open. It cannot be cancelled and the cancel
                    // button is hidden, so nothing in this class closes it.
                    if (type != 3) {
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * @param type 2：显示确定和取消按钮；3：隐藏取消按钮
     */
    public void show(BaseActivity activity, int type, UpdateInfo updateInfo) {
        this.activity = activity;
        this.type = type;
        this.updateInfo = updateInfo;
        // A new dialog is built on each call. setCancelable(false) blocks both the back key and
        // outside taps.
        this.dialog = new AlertDialog.Builder(activity).setCancelable(false).create();
        this.dialog.show();
        // The window is configured only after show(), so the size and custom layout apply to the
        // dialog already on screen.
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(2130968707);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
                // The dialog is 80% of the real screen width. For example, 1080 px gives 864 px.
                window.setLayout((int) (metrics.widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            window.setContentView(R.layout.layout_dialog_update);

            TextView tvVersion = window.findViewById(R.id.tv_app_version);
            TextView tvSize = window.findViewById(R.id.tv_app_size);
            TextView tvTime = window.findViewById(R.id.tv_update_time);
            TextView tvTips = window.findViewById(R.id.tv_update_tips);
            TextView tvConfirm = window.findViewById(R.id.btn_ok);
            TextView tvCancel = window.findViewById(R.id.btn_cancel);

            tvVersion.setText(String.format(Locale.CHINA, "版本：V%s", updateInfo.versionName));
            // fileSize is divided by 1024 twice, so it is treated as bytes. For example, 5,242,880
            // becomes "5.00MB".
            tvSize.setText(String.format(Locale.CHINA, "大小：%.2fMB", updateInfo.fileSize / 1024d / 1024d));
            tvTime.setText(String.format(Locale.CHINA, "时间：%s", updateInfo.time));
            tvTips.setText(updateInfo.content);

            // Any other type value sets no listeners, so both buttons stay visible but taps do
            // nothing.
            if (type == 2) {
                tvConfirm.setOnClickListener(this);
                tvCancel.setOnClickListener(this);
            } else if (type == 3) {
                tvConfirm.setOnClickListener(this);
                tvCancel.setVisibility(View.GONE);
            }
        }
    }
}
