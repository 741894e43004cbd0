package app.net;

import g.O;
import g.g_2;
import g.h_2;

import java.io.IOException;

public class HttpResponseHandler implements h_2 {

    public final HttpClient kernel;
    public final RequestCallback requestCallback;

    public HttpResponseHandler(HttpClient kernel, RequestCallback requestCallback) {
        this.kernel = kernel;
        this.requestCallback = requestCallback;
    }

    @Override
    public void a(g_2 call, IOException e) {
        HttpClient.handler(kernel).post(new FailureTask(this));
    }

    @Override
    public void a(g_2 call, O response) throws IOException {
        String result = response.a().s();
        kernel.log(" CA后台返回 : ");
        kernel.log(result);
        kernel.log(" ");
        HttpClient.handler(kernel).post(new SuccessTask(this, result));
    }
}
