// 替身：代替 cn.unitid.liveness 活体检测SDK（带授权的摄像头设备SDK，无仓库提供）的检测参数；只含 PersonalFaceResultActivity 调用的设置项。
package cn.unitid.liveness;

import java.util.List;

public class FaceConfig {

    // 替身不做检测，各项参数不保存

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
    }

    public void setLivenessRandom(boolean random) {
    }

    public void setBlurnessValue(float value) {
    }

    public void setBrightnessValue(float value) {
    }

    public void setCropFaceValue(int value) {
    }

    public void setHeadPitchValue(int value) {
    }

    public void setHeadRollValue(int value) {
    }

    public void setHeadYawValue(int value) {
    }

    public void setMinFaceSize(int value) {
    }

    public void setNotFaceValue(float value) {
    }

    public void setOcclusionValue(float value) {
    }

    public void setCheckFaceQuality(boolean check) {
    }

    public void setFaceDecodeNumberOfThreads(int threads) {
    }
}
