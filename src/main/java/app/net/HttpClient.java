/*
 * Sends form-encoded POST requests through the shared OkHttp client and returns each result
 * through a RequestCallback. Replies are delivered on this singleton's Handler thread.
 */
package app.net;

import android.os.Handler;

import app.support.CommonUtils;
import app.support.LogUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

import java.util.Map;

public class HttpClient {

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. Because the static
     * instance creates it, that is the thread that first loads this class.
     */
    public Handler handler = new Handler();
    public static HttpClient instance = new HttpClient();

    /**
     * HttpResponseHandler uses this static accessor to reach the handler it posts results to.
     */
    public static Handler handler(HttpClient client) {
        return client.handler;
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public final void log(String msg) {
        LogUtils.logWarning(msg);
    }

    public void request(Map<String, String> params, String url, RequestCallback requestCallback) {
        log(" ");
        log(" 请求URL = " + url);
        // With no network, onNoNetwork is called on the calling thread and nothing is sent.
        if (!CommonUtils.isNetworkAvailable()) {
            requestCallback.onNoNetwork();
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            // A null value is sent as an empty string; for example {"a": null} becomes a="".
            // params itself must not be null.
            String value = params.get(key) == null ? "" : params.get(key);
            builder.add(key, value);
            log(" key = " + key + " ; value = " + value);
        }
        // enqueue below runs asynchronously, so request returns before any callback fires.
        Request request = new Request
                .Builder()
                .url(url)
                .post(builder.build())
                .build();
        //创建一个Call
        Call call = ApiConfig.httpClient.newCall(request);
        //执行请求
        call.enqueue(new HttpResponseHandler(this, requestCallback));
    }
}
