package app.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class HttpResponseHandler implements Callback {

    public final HttpClient kernel;
    public final RequestCallback requestCallback;

    public HttpResponseHandler(HttpClient kernel, RequestCallback requestCallback) {
        this.kernel = kernel;
        this.requestCallback = requestCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HttpClient.handler(kernel).post(new FailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            HttpClient.handler(kernel).post(new FailureTask(this));
            return;
        }
        String result = response.body().string();
        kernel.log(" CA后台返回 : ");
        kernel.log(result);
        kernel.log(" ");
        HttpClient.handler(kernel).post(new SuccessTask(this, result));
    }
}
