// 替身：代替 cn.unitid.liveness 活体检测SDK（带授权的摄像头设备SDK，无仓库提供）的活体动作类型；只含 PersonalFaceResultActivity 用到的值。
package cn.unitid.liveness;

public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight,
    HeadLeftOrRight
}
