/*
 * Collects a handwritten signature on a drawing view placed in the layout's board frame and
 * exports it as PNG bytes, scaled to the width from the caller's SignImgSetting when that width is
 * positive. The intent decides the screen orientation. It also decides whether the bytes are
 * posted Base64-encoded with the device, nonce and time fields through CertApiClient, or handed
 * straight to SignImgLauncher's callback. The board's signed flag gates confirm. Backing out
 * reports a cancel code to the same launcher callback.
 */
package com.ixnetia.sts.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.apply.SignImgLauncher;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.models.SignImgSetting;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 手写签名页：在画板上签名，得到PNG图片数据。
 * withServer 为 true 时上传服务器（CertApiClient.signImageInActivity 回调并关闭本页），否则直接回调 SignImgLauncher。
 */
public class StsSignatureActivity extends StsBaseActivity implements View.OnClickListener {

    public TextView tvTitle, tvConfirm;
    public SignBoardView signBoard;
    /**
     * Both fields are reset from each incoming intent in init.
     */
    public boolean withServer;
    public SignImgSetting signImgSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_signature);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        // The board is created in code and added before init runs, because init clears it.
        signBoard = new SignBoardView(this);
        FrameLayout flSignBoard = findViewById(R.id.fl_sign_board);
        flSignBoard.addView(signBoard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent data) {
        withServer = data.getBooleanExtra("withServer", false);
        signImgSetting = (SignImgSetting) data.getSerializableExtra("signImgSetting");
        // 调用方可传 null，未设置的值为0，均按默认处理
        if (signImgSetting == null) {
            signImgSetting = new SignImgSetting(0);
        }
        // Only the two STShield orientation constants lock the screen; any other value falls
        // through to unspecified, leaving the choice to the system.
        if (signImgSetting.orientation == STShield.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (signImgSetting.orientation == STShield.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Clearing on every init means a reused page never carries an earlier signature into the
        // new request.
        signBoard.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        setThemeColor(tvTitle, tvConfirm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_clear) {
            signBoard.clear();
        } else if (id == R.id.tv_confirm) {
            // signed only turns true once a finger moves, so a single tap is not accepted as a
            // signature.
            if (!signBoard.signed) {
                showToast("请先签名");
                return;
            }
            // A width of 0 or less, as an unset setting gives, exports the board at its own pixel
            // size.
            byte[] signImg = signBoard.getSignImg(signImgSetting.width);
            if (withServer) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("app_key", StsCacheUtil.getAppKey(this));
                hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
                hashMap.put("type", "2");
                hashMap.put("data_id", StsCacheUtil.getUseId(this));
                // NO_WRAP keeps the Base64 text on one line; the default flags would insert line
                // breaks every 76 characters.
                hashMap.put("data_base64", Base64.encodeToString(signImg, Base64.NO_WRAP));
                hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                hashMap.put("nonce", StsBaseUtil.getRandomNumber());
                hashMap.put("time", String.valueOf(System.currentTimeMillis()));
                // Unlike the local branch, finish() is not called here.
                CertApiClient.signImageInActivity(this, signImg, hashMap);
            } else {
                SignImgResult result = new SignImgResult(1, "成功");
                result.signImg = signImg;
                SignImgLauncher.getInstance().signImgCallback.getSignImgCallBack(result);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 10306 is the cancel code also used by the reset pages.
        SignImgLauncher.getInstance().signImgCallback.getSignImgCallBack(new SignImgResult(10306, "用户取消"));
        finish();
    }

    /**
     * 签名画板：记录手指轨迹并绘制，导出时画到透明底的 Bitmap 上压缩为PNG
     */
    public static class SignBoardView extends View {

        /**
         * One Path holds every stroke since the last clear, so onDraw redraws the whole signature
         * each time and getSignImg can replay it onto a bitmap.
         */
        public Path path = new Path();
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public boolean signed;

        public SignBoardView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The stroke is 4 dp converted to pixels, for example 4 × 2.75 = 11 px at density
            // 2.75; the export uses the same paint, so lines keep this pixel width before any
            // scaling.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for ACTION_DOWN is what makes the view receive the following MOVE
            // events; moveTo starts a new sub-path so separate strokes are not joined by a line.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
                signed = true;
            } else {
                // Up, cancel and any other action go to the default handling without touching the
                // path or redrawing.
                return super.onTouchEvent(event);
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        public void clear() {
            path.reset();
            signed = false;
            invalidate();
        }

        /**
         * 画板大小的签名图片；width 大于0时按该宽度等比缩放
         */
        public byte[] getSignImg(int width) {
            // Math.max keeps both sizes at least 1, because Bitmap.createBitmap rejects zero,
            // which getWidth and getHeight return before layout; a new ARGB_8888 bitmap starts
            // fully transparent, so only the strokes are opaque.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPath(path, paint);
            if (width > 0 && width != bitmap.getWidth()) {
                // Height keeps the board's aspect ratio using integer division: a 1080 × 540 board
                // exported at width 540 gives 540 × 540 / 1080 = 270; the max keeps very flat
                // boards at least 1 pixel high.
                int height = Math.max(bitmap.getHeight() * width / bitmap.getWidth(), 1);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }
}
