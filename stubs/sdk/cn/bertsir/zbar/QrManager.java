// 替身：代替 cn.bertsir.zbar 扫码库（摄像头设备库，无仓库提供）的扫码入口；不开摄像头，改为用 ZXing 识别设置项 qr.scan.picture 所指图片中的二维码。
package cn.bertsir.zbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

public class QrManager {

    public static QrManager instance = new QrManager();

    public static QrManager getInstance() {
        return instance;
    }

    /**
     * Ignores config; the zbar library keeps it to set up its scan screen.
     */
    public QrManager init(QrConfig config) {
        return this;
    }

    /**
     * 扫码：读取系统属性 qr.scan.picture 给出的图片并识别二维码，结果交给回调；
     * 未设置、无此文件或识别不到时回调空字符串
     */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        callback.onScanSuccess(decodePicture(System.getProperty("qr.scan.picture")));
    }

    public static String decodePicture(String path) {
        if (path == null) {
            return "";
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            // 图片都是生成的整幅二维码，按纯二维码识别（不加此项时个别内容会识别失败）
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 扫码结果回调
     */
    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }
}
