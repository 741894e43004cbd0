// 替身：代替 cn.unitid.liveness 活体检测SDK（带授权的摄像头设备SDK，无仓库提供）的管理类；授权校验保留：本替身拒绝一切授权，initialize 永不成功。
package cn.unitid.liveness;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager instance = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return instance;
    }

    /**
     * 授权校验，返回是否通过；替身无法校验任何授权，始终返回 false
     */
    public boolean initialize(Context context, String licenseId, String licenseFileName) {
        return false;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
