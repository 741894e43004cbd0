// 替身：代替 cn.bertsir.zbar 扫码库（摄像头设备库，无仓库提供）的识别参数；只含 CropSizeTask 写入的裁剪尺寸。
package cn.bertsir.zbar.Qr;

public class Symbol {

    // 扫描框裁剪宽高
    public static int cropWidth;
    public static int cropHeight;
}
