package app.support;

import android.app.Activity;
import android.graphics.Color;

import com.ixnetia.ecs.hospital.R;

import d.a.a.n;
import d.a.a.q;

/**
 * 全局启动扫码,集成该方法需要自定义跳转
 */
public class QrScanLauncher {

    public static void launchQrScanner(Activity activity) {
        // Both colours come from R.color.colorBtn, so changing that resource restyles the scanner.
        n params = new n.a_2()
                .a("(识别二维码)")
                .i(false)
                .j(true)
                .h(true)
                .a(activity.getResources().getColor(R.color.colorBtn))
                .b(activity.getResources().getColor(R.color.colorBtn))
                .c(3000)
                .d(1)
                .e(1)
                .g(true)
                .f(true)
                .d(false)
                .k(false)
                .c("扫描二维码")
                .g(Color.BLUE)
                .h(Color.BLACK)
                .l(false)
                .a(false)
                .c(false)
                .f(1)
                .b(true)
                .b("选择要识别的图片")
                .e(false)
                .a();
        // Scan results go to QrScanCallback, which picks the screen from the type parameter. Other
        // routing needs a different callback.
        q.a().a(params).a(activity, new QrScanCallback(activity));
    }
}
