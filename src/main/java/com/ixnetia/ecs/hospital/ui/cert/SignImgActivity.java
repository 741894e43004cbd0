/*
 * Displays a sign image passed as encoded bytes in the "img" extra, with the view sized from the
 * screen width. The tv_detail button asks SignImagePresenter to query the sign image; showDetail,
 * the DetailView callback of the attached presenter, shows a hint and calls
 * CertManager.setSignImage with this activity as the OnSignImgResult listener. getSignImgCallBack
 * then shows the result message and redraws the image when the result code is 1.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

import app.account.presenter.SignImagePresenter;
import app.user.view.DetailView;
import app.support.CertManager;

import javax.inject.Inject;

public class SignImgActivity extends BaseActivity implements OnSignImgResult, DetailView {

    @BindView(R.id.iv_sign_img)
    public ImageView ivSignImg;

    @OnClick({R.id.iv_back, R.id.tv_detail})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_detail:
                // The query needs the inherited userInfo; without it only a toast appears.
                if (userInfo != null) {
                    signImagePresenter.querySignImage(this);
                } else {
                    showToast("用户信息为空！");
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Inject
    public SignImagePresenter signImagePresenter;

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_img);
        unbinder = ButterKnife.bind(this);
        // Injection comes before attachView, since signImagePresenter is null until then.
        activityComponent.inject(this);
        signImagePresenter.attachView(this);
        // The extra must be present because its length is read directly; if the bytes cannot be
        // decoded, decodeByteArray returns null and the view ends up with no image.
        byte[] imgBytes = getIntent().getByteArrayExtra("img");
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
        ViewGroup.LayoutParams params = ivSignImg.getLayoutParams();
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If the window service is unavailable, the view keeps its layout size and only the bitmap
        // is set.
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metric);
            // (2 / 3) is 0 in integer division, so the width is the full screen width
            params.width = metric.widthPixels * ((2 / 3) + 1);
            // Height is two thirds of the width in integer steps: a 1080-pixel width gives 1080 /
            // 3 * 2 = 720.
            params.height = params.width / 3 * 2;
            ivSignImg.setLayoutParams(params);
        }
        ivSignImg.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        signImagePresenter.detachView();
    }

    @Override
    public void getSignImgCallBack(SignImgResult result) {
        showToast(result.resultMsg);
        // The message appears for every result, but only code 1 replaces the displayed image with
        // the returned bytes.
        if (result.resultCode ==1) {
            byte[] imgBytes = result.signImg;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            ivSignImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showDetail() {
        showToast("手写面板支持自动旋转，将手机横向持握即可");
        CertManager.setSignImage(this, this);
    }

    @Override
    public void hideDetail() {

    }
}
