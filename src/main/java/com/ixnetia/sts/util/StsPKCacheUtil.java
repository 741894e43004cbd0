/*
 * Shows a dialog that cannot be cancelled, where the user picks how many hours the private key
 * stays cached, and passes the choice to a StsPKCacheDialogListener. init builds the window, seeds
 * the counter from the caller's value and registers this object on every control, so onClick is
 * the one handler for stepping, jumping to a bound, confirming and cancelling. The fields carry
 * the views and the hour count between the two methods, so init must run before any click. The
 * plus and minus buttons keep the count between 1 and 24, and a control for a bound already
 * reached is shown in gray.
 */
package com.ixnetia.sts.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnetia.sts.R;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;

/**
 * <p>Description:私钥缓存时长选择对话框</p>
 */
public class StsPKCacheUtil implements View.OnClickListener {

    public Context context;
    public AlertDialog alertDialog;
    public StsPKCacheDialogListener listener;
    public TextView tvTime, tvTimeTip, tvMin, tvMax;
    /**
     * Current hour count. The buttons in onClick move it only within 1 to 24, but init stores
     * whatever startHours parses to.
     */
    public int timeNum;
    public ImageView ivAdd, ivSubtract;
    /**
     * Read once in init. Controls that can still move the count use this color, and a bound that
     * has been reached uses stsColorGrayDark.
     */
    public int themeColor;
    public CheckBox cbNotMoreHints, cbAutoExtension;

    /**
     * Builds and shows a dialog that cannot be cancelled, for choosing how long the private key is
     * cached. startHours is the starting value in hours and must parse as a decimal integer, or parseInt
     * throws NumberFormatException.
     */
    @SuppressLint("DefaultLocale")
    public void init(Context context, String startHours, StsPKCacheDialogListener listener) {
        this.context = context;
        this.listener = listener;
        themeColor = StsCacheUtil.getThemeColor(context);

        // Because the dialog is not cancelable, back presses and outside touches do not close it.
        // In this code it closes only in the OK and cancel branches of onClick.
        alertDialog = new AlertDialog.Builder(context).setCancelable(false).create();
        // The dialog is shown before its window is sized and given content. setLayout and
        // setContentView then override what AlertDialog set up when it was shown.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Returning here leaves every view field null and wires no listener, so no click can reach
        // onClick.
        if (window == null) return;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            // getRealMetrics, from API 17, measures the full display including system bars. Older
            // versions fall back to getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                manager.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                manager.getDefaultDisplay().getMetrics(metrics);
            }
            double width = metrics.widthPixels;
            // Sets the width to 80% of the screen, for example 1080 px becomes 864 px, while the
            // height wraps the content.
            window.setLayout((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setContentView(R.layout.sts_dialog_private_key);

        tvTime = window.findViewById(R.id.tv_time);
        tvTime.setText(startHours);
        tvTime.setTextColor(themeColor);
        // The raw startHours text is displayed first; the parsed number drives all later arithmetic.
        timeNum = Integer.parseInt(startHours);
        tvTimeTip = window.findViewById(R.id.tv_time_tip);
        // The tip text formats the parsed number, so a value such as "08" shows as 8 here.
        tvTimeTip.setText(String.format(context.getString(R.string.sts_pk_cache_dialog_content), timeNum));
        tvMin = window.findViewById(R.id.tv_min);
        tvMax = window.findViewById(R.id.tv_max);
        ivAdd = window.findViewById(R.id.iv_add);
        ivAdd = window.findViewById(R.id.iv_add);
        ivSubtract = window.findViewById(R.id.iv_subtract);
        tvMin.setOnClickListener(this);
        tvMax.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivSubtract.setOnClickListener(this);
        // Values below 2 mean the minimum is already reached, so the min label and the minus
        // button turn gray. For example, startHours "1" greys them.
        if (timeNum < 2) {
            tvMin.setTextColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
            ivSubtract.setBackgroundColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
        } else {
            tvMin.setTextColor(themeColor);
            ivSubtract.setBackgroundColor(themeColor);
        }
        // Values above 23 mean the maximum of 24 is reached, so the max label and the plus button
        // turn gray.
        if (timeNum > 23) {
            tvMax.setTextColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
            ivAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
        } else {
            tvMax.setTextColor(themeColor);
            ivAdd.setBackgroundColor(themeColor);
        }

        TextView tvDialogOk = window.findViewById(R.id.tv_dialog_ok);
        GradientDrawable gdOk = new GradientDrawable();
        gdOk.setCornerRadius(context.getResources().getDimension(R.dimen.sts_dp_4));
        gdOk.setColor(themeColor);
        // setBackground exists from API 16. Older versions use the older setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvDialogOk.setBackground(gdOk);
        } else {
            tvDialogOk.setBackgroundDrawable(gdOk);
        }
        tvDialogOk.setOnClickListener(this);
        TextView tvDialogCancel = window.findViewById(R.id.tv_dialog_cancel);
        GradientDrawable gdCancel = new GradientDrawable();
        gdCancel.setCornerRadius(context.getResources().getDimension(R.dimen.sts_dp_4));
        // The cancel button is drawn white with a thin theme-color outline, in contrast to the
        // filled OK button.
        gdCancel.setStroke((int) (context.getResources().getDimension(R.dimen.sts_dp_0_5)), themeColor);
        gdCancel.setColor(ContextCompat.getColor(context, R.color.stsColorWhite));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvDialogCancel.setBackground(gdCancel);
        } else {
            tvDialogCancel.setBackgroundDrawable(gdCancel);
        }
        tvDialogCancel.setTextColor(themeColor);
        tvDialogCancel.setOnClickListener(this);

        cbNotMoreHints = window.findViewById(R.id.cb_not_more_hints);
        cbAutoExtension = window.findViewById(R.id.cb_auto_extension);
        // The checkbox starts from the stored flag. It is written back only when the user cancels.
        cbNotMoreHints.setChecked(StsCacheUtil.getPKCacheDialogHintFlag(context));
    }

    /**
     * Dispatches on the clicked view's id. Each stepping branch first restores the theme color on
     * the opposite bound, because moving toward one end always leaves the other.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_min) {
            tvMax.setTextColor(themeColor);
            ivAdd.setBackgroundColor(themeColor);
            // Jumps straight to the lower bound of 1 hour.
            timeNum = 1;
            tvTime.setText(String.valueOf(timeNum));
            tvTimeTip.setText(String.format(context.getString(R.string.sts_pk_cache_dialog_content), timeNum));
            tvMin.setTextColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
            ivSubtract.setBackgroundColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
        } else if (id == R.id.tv_max) {
            tvMin.setTextColor(themeColor);
            ivSubtract.setBackgroundColor(themeColor);
            // Jumps straight to the upper bound of 24 hours.
            timeNum = 24;
            tvTime.setText(String.valueOf(timeNum));
            tvTimeTip.setText(String.format(context.getString(R.string.sts_pk_cache_dialog_content), timeNum));
            tvMax.setTextColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
            ivAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
        } else if (id == R.id.iv_subtract) {
            tvMax.setTextColor(themeColor);
            ivAdd.setBackgroundColor(themeColor);
            // At 1 hour the click changes nothing except re-enabling the max side.
            if (timeNum > 1) {
                timeNum--;
                tvTime.setText(String.valueOf(timeNum));
                tvTimeTip.setText(String.format(context.getString(R.string.sts_pk_cache_dialog_content), timeNum));
                if (timeNum < 2) {
                    tvMin.setTextColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
                    ivSubtract.setBackgroundColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
                }
            }
        } else if (id == R.id.iv_add) {
            tvMin.setTextColor(themeColor);
            ivSubtract.setBackgroundColor(themeColor);
            // The cap stops at 24. Stepping from 23 to 24 greys the plus side in the check below.
            if (timeNum < 24) {
                timeNum++;
                tvTime.setText(String.valueOf(timeNum));
                tvTimeTip.setText(String.format(context.getString(R.string.sts_pk_cache_dialog_content), timeNum));
                if (timeNum > 23) {
                    tvMax.setTextColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
                    ivAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.stsColorGrayDark));
                }
            }
        } else if (id == R.id.tv_dialog_ok) {
            // The dialog is dismissed before the listener runs, so the listener can open other UI.
            alertDialog.dismiss();
            // Hours are converted to seconds and passed as text, for example 8 becomes 8 * 3600 =
            // "28800", together with the auto-extension checkbox state.
            listener.pkCacheResult(String.valueOf(timeNum * 60 * 60), cbAutoExtension.isChecked());
        } else if (id == R.id.tv_dialog_cancel) {
            alertDialog.dismiss();
            // The no-more-hints choice is persisted only on this cancel path.
            StsCacheUtil.setPKCacheDialogHintFlag(context, cbNotMoreHints.isChecked());
            // A value of -1 tells the listener the user cancelled, and auto-extension is reported
            // as off.
            listener.pkCacheResult(String.valueOf(-1), false);
        }
    }
}
