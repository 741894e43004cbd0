/*
 * Shows the UserAgreementActivity's progress bar while a page loads and hides it when loading
 * finishes. Because shouldOverrideUrlLoading only defers to the base class, which returns false,
 * links load inside the same WebView. Each new page start makes the bar visible again.
 */
package ui.login.wiring;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity;

public class UserAgreementWebViewClient extends WebViewClient {
    public final UserAgreementActivity activity;

    public UserAgreementWebViewClient(UserAgreementActivity userAgreementActivity) {
        activity = userAgreementActivity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space between loads.
        activity.progressBar.setVisibility(View.GONE);
    }
}
