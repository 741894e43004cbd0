/*
 * Holds the single OkHttp client used by every request and the address of the privacy statement
 * page.
 */
package app.net;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class ApiConfig {

    /**
     * Connect fails after 6 seconds; reads and writes each allow 30 seconds.
     */
    public final static OkHttpClient httpClient = new OkHttpClient
            .Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(6, TimeUnit.SECONDS)
            .build();

    public static String getPrivacyUrl() {
        return "http://online.service.example:1002/wqyd/static/docs/UserAgreementPrivacyStatement.html";
    }
}
