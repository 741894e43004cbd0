// 替身：代替 cn.unitid.liveness 活体检测SDK（带授权的摄像头设备SDK，无仓库提供）的检测页；只含 PersonalFaceResultActivity 用到的成员，不打开摄像头，授权被拒绝后不会产生检测结果。
package cn.unitid.liveness;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    public View mImageLayout;
    public boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLayout = new FrameLayout(this);
        setContentView(mImageLayout);
    }

    public void stopPreview() {
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
    }
}
