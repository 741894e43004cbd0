/*
 * Shows the privacy page from ApiConfig in a WebView with JavaScript, caching and zoom turned off.
 * The hardware back key first steps back through the WebView's history and only closes the screen
 * when there is none. Page and progress events go to two client objects built from this activity
 * when its fields are initialised. The on-screen back arrow just calls onBackPressed.
 */
package com.ixnetia.ecs.hospital.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;

import app.net.ApiConfig;
import ui.login.wiring.UserAgreementWebViewClient;
import ui.login.wiring.UserAgreementChromeClient;

public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.web_view)
    public WebView webView;

    public Unbinder unbinder;

    /**
     * Field initialisers run before onCreate, so both clients already exist when they are set on
     * the WebView.
     */
    public WebViewClient webViewClient = new UserAgreementWebViewClient(this);
    public WebChromeClient webChromeClient = new UserAgreementChromeClient(this);

    /**
     * Only the back arrow is handled; any other id does nothing.
     */
    @OnClick({R.id.iv_back})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // Binding must come before any use of webView, which is null until then.
        unbinder = ButterKnife.bind(this);
        webView.loadUrl(ApiConfig.getPrivacyUrl());
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        //不支持javascript
        webSettings.setJavaScriptEnabled(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //不使用内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        //不显示webView缩放按钮
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls progressBar and webView and removes the back-arrow listener.
        unbinder.unbind();
    }

    /**
     * 返回键：如果webView有上一个页面就返回上一个页面，
     * 否则按默认方式处理。
     *
     * @param keyCode 监听keyCode
     * @param event   监听触发事件
     * @return 是否处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("TAG", "是否有上一个页面:" + webView.canGoBack());
        // Consumes only the back key, and only while there is history. Example: after one followed
        // link, canGoBack is true and the first back returns to the agreement page. A second back
        // falls through to super and closes the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
