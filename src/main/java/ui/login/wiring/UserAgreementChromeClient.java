/*
 * Connects a UserAgreementActivity's WebView to native UI. JavaScript alerts become native
 * dialogs, load progress drives the activity's progress bar, and page titles are logged.
 */
package ui.login.wiring;

import android.app.AlertDialog;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity;

public class UserAgreementChromeClient extends WebChromeClient {
    public final UserAgreementActivity activity;

    public UserAgreementChromeClient(UserAgreementActivity userAgreementActivity) {
        activity = userAgreementActivity;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // There is a single positive button with no click handler, so pressing it only closes the
        // dialog, and cancelable false means back or an outside tap cannot close it.
        builder.setMessage(message).setPositiveButton("确定", null);
        builder.setCancelable(false);
        builder.create().show();
        // Confirming right after show lets the page script continue without waiting for the user
        // to close the dialog. Returning true tells the WebView the alert was handled, so it shows
        // no dialog of its own.
        result.confirm();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports progress from 0 to 100, and it is passed to the bar unchanged.
        activity.progressBar.setProgress(newProgress);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is logged at info level under the tag "TAG".
        Log.i("TAG", "网页标题:" + title);
    }
}
