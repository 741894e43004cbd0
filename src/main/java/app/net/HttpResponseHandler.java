/*
 * An OkHttp callback that runs on OkHttp's worker thread. It posts a SuccessTask or FailureTask to
 * the client's handler, so RequestCallback methods run on that handler's thread. Both IO failures
 * and non-2xx responses become onNetworkError.
 */
package app.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class HttpResponseHandler implements Callback {

    public final HttpClient client;
    public final RequestCallback requestCallback;

    public HttpResponseHandler(HttpClient client, RequestCallback requestCallback) {
        this.client = client;
        this.requestCallback = requestCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HttpClient.handler(client).post(new FailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful means a 2xx status; closing the response frees its connection before the
        // failure is reported.
        if (!response.isSuccessful()) {
            response.close();
            HttpClient.handler(client).post(new FailureTask(this));
            return;
        }
        // string() reads the whole body on the worker thread, so only the text crosses threads.
        String result = response.body().string();
        client.log(" CA后台返回 : ");
        client.log(result);
        client.log(" ");
        HttpClient.handler(client).post(new SuccessTask(this, result));
    }
}
