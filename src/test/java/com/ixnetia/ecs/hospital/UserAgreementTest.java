/*
 * Checks how the user agreement screen is reached from the login and settings screens. From login,
 * it asserts that the WebView was asked to load the privacy URL and that the stub serves a page
 * with the agreement title. It then calls the WebViewClient and WebChromeClient callbacks by hand,
 * because the shadow WebView loads nothing, and checks the progress bar's visibility and value.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;

import app.net.ApiConfig;
import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * No sign-in is done here; both screens are opened without a user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest extends AppTest {

    /** 登录页的协议链接：WebView 加载服务端的协议页，本页的两个客户端控制进度条 */
    @Test
    public void fromLoginLoadsPrivacyPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_agreement).performClick();
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(ApiConfig.getPrivacyUrl(), web.getLastLoadedUrl());
        // replaceFirst strips the scheme and host, leaving the path, which is then fetched from
        // the stub server directly.
        assertTrue(StubServer.get(ApiConfig.getPrivacyUrl().replaceFirst("http://[^/]*", "")).contains("用户协议与隐私声明"));

        // ShadowWebView keeps the clients the page installed, so calling them here plays one page
        // load: started, 60 percent, finished.
        web.getWebViewClient().onPageStarted(page.webView, ApiConfig.getPrivacyUrl(), null);
        web.getWebChromeClient().onProgressChanged(page.webView, 60);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(60, page.progressBar.getProgress());
        web.getWebViewClient().onPageFinished(page.webView, ApiConfig.getPrivacyUrl());
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }

    /** 设置页的“用户协议”打开同一页 */
    @Test
    public void fromSettings() {
        // SettingActivity is built without an intent; only the agreement row is used.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_user_agreement).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
    }
}
