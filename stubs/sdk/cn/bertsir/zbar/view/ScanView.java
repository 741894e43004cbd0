// 替身：代替 cn.bertsir.zbar 扫码库（摄像头设备库，无仓库提供）的扫描框视图；只含 CropSizeTask 用到的取框方法。
package cn.bertsir.zbar.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ScanView extends FrameLayout {

    public ScanView(Context context) {
        super(context);
    }

    // 扫描框即本视图
    public static View a(ScanView view) {
        return view;
    }
}
