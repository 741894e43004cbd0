package app.net;

import android.os.Handler;

import app.support.CommonUtils;
import app.support.LogUtils;

import g.L;
import g.g_2;
import g.x;

import java.util.Map;

public class HttpClient {

    public Handler handler = new Handler();
    public static HttpClient instance = new HttpClient();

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
        if (!CommonUtils.isNetworkAvailable()) {
            requestCallback.onNoNetwork();
            return;
        }
        x.a_2 builder = new x.a_2();
        for (String key : params.keySet()) {
            String value = params.get(key) == null ? "" : params.get(key);
            builder.a(key, value);
            log(" key = " + key + " ; value = " + value);
        }
        L request = new L
                .a_2()
                .b(url)
                .a(builder.a())
                .a();
        //创建一个Call
        g_2 call = ApiConfig.httpClient.a(request);
        //执行请求
        call.a(new HttpResponseHandler(this, requestCallback));
    }
}
