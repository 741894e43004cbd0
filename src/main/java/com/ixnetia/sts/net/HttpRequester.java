/*
 * Sends signed, form-encoded POST requests on a new background thread and shows a non-cancelable
 * spinner while each request runs. sendRequest checks connectivity and swaps in a new progress
 * dialog. The worker then strips secret_key from the parameter map, adds an MD5 signature, posts
 * the form and routes either the body or an error text to postSuccess or postFailure. Those two
 * post to the shared handler, so callbacks run on the thread the handler is bound to, and each
 * dismisses the dialog currently held in progressDialog before calling back. Because callers use
 * one static instance, every request shares that dialog field.
 */
package com.ixnetia.sts.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsLogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具
 */
public class HttpRequester {
    /**
     * Holds only the most recently created dialog. sendRequest overwrites it, and posted callbacks
     * dismiss whatever dialog it points to when they run.
     */
    public ProgressDialog progressDialog;
    /**
     * new Handler() binds to the Looper of the thread that constructs this object. For the static
     * instance that is the thread that first initializes the class, and all results are delivered
     * there.
     */
    public Handler handler = new Handler();

    /*-----------------------------  单例模式  ------------------------------*/
    public static HttpRequester instance = new HttpRequester();

    /**
     * Callers share this one object, and with it the handler and the dialog field.
     */
    public static HttpRequester getInstance() {
        return instance;
    }

    public static void logI(String msg) {
        StsLogUtil.logI(msg);
    }

    /**
     * Unlike logI, error logging also takes the Context.
     */
    public static void logE(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }

    /**
     * 初始化对话框
     */
    private void initProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        //设置进度条风格为旋转样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //禁止点击屏幕和按键取消
        progressDialog.setCancelable(false);
        //禁止点击屏幕外部取消
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 开始显示对话框
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("请求服务中···");
            progressDialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest(final Context context, final Map<String, String> params,
                            final String urlStr, final RequestCallback callback) {
        // When offline, the failure is reported synchronously on the caller's thread, before any
        // dialog is shown or any thread is started.
        if (!StsBaseUtil.isNetworkConnected(context)) {
            logE(context, "网络连接异常");
            callback.onFailure("网络连接异常");
            return;
        }
        // 先销毁对话框，再新建对话框显示
        hideProgress();
        // The old dialog is dismissed before the field is replaced, so it is not left on screen
        // with nothing referring to it. The new dialog uses the caller's Context.
        initProgressDialog(context);
        showProgress();
        // Each request gets its own thread, so the network I/O stays off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder strBuilder = new StringBuilder();
                BufferedReader br = null;
                HttpURLConnection urlConnection = null;
                try {
                    // 加入签名字段
                    String secretKey = params.get("secret_key");
                    //移除secret_key字段后再请求
                    params.remove("secret_key");
                    //对参数进行过滤
                    for (String key : params.keySet()) {
                        // The caller's map is changed in place: secret_key is removed, nulls
                        // become empty strings and signature is added. For HashMap or TreeMap,
                        // replacing the value of an existing key inside the keySet loop is not a
                        // structural change, so the iteration continues.
                        String value = params.get(key);
                        value = null == value ? "" : value;
                        params.put(key, value);
                    }
                    String sortedValues = StsBaseUtil.joinSortedValues(params);
                    // The signature is computed before it is put into the map, so it never signs
                    // itself. With secret S and joinSortedValues output V, the result is
                    // getMd5Str(S + V).
                    String secretWithValues = secretKey + sortedValues;
                    String md5Sign = StsBaseUtil.getMd5Str(secretWithValues);
                    params.put("signature", md5Sign);

                    logI(" ");
                    logI("发送 \r\n");
                    logI(urlStr);

                    URL url = new URL(urlStr);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // 设置请求方式为post
                    urlConnection.setRequestMethod("POST");
                    //连接超时 单位毫秒
                    urlConnection.setConnectTimeout(5000);
                    if (urlStr.contains("certApply")) {
                        // 证书申请时，读取超时期限为1分钟
                        urlConnection.setReadTimeout(60000);
                    } else {
                        // 非申请证书时，读取超时期限为30秒
                        urlConnection.setReadTimeout(30000);
                    }
                    // post请求，参数要写到输出流中
                    urlConnection.setDoOutput(true);
                    // 允许读取响应内容
                    urlConnection.setDoInput(true);
                    // Post 请求不能使用缓存
                    urlConnection.setUseCaches(false);
                    // 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
                    urlConnection.setInstanceFollowRedirects(true);
                    // Content-Type
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 获取一个DataOutputStream类型，其实就是字节流
                    DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                    // 拼接表单参数
                    StringBuilder paramStr = new StringBuilder();
                    // Keys are appended as they are. Values are URL-encoded as UTF-8 into ASCII,
                    // which writeBytes keeps intact because it writes each char's low byte. Pairs
                    // follow the map's iteration order and end with a trailing '&', so {a=1, b=x
                    // y} becomes a=1&b=x+y&.
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        logI(key + " = " + value);
                        paramStr
                                .append(key)
                                .append("=")
                                .append(URLEncoder.encode(value, "UTF-8"))
                                .append("&");
                    }

                    // 将参数输出到DataOutputStream中
                    dos.writeBytes(paramStr.toString());
                    // 刷新
                    dos.flush();
                    // 释放
                    dos.close();
                    // 返回码
                    int mResultCode = urlConnection.getResponseCode();
                    // 如果请求成功，
                    if (mResultCode == HttpURLConnection.HTTP_OK) {
                        // 把返回的数据流存成BufferedReader类型
                        InputStream inputStream = urlConnection.getInputStream();
                        // The reader uses the platform default charset. readLine drops line
                        // breaks, so a multi-line body is joined into one string.
                        br = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        // 判断必须在buff不等于空的时候
                        while ((line = br.readLine()) != null) {
                            // 保存获取到的数据
                            strBuilder.append(line);
                        }
                        logI("接收 \r\n");
                        String resultJson = strBuilder.toString();
                        logI("resultJson = " + resultJson);
                        postSuccess(callback, resultJson);
                    } else {
                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, reports the code followed by the server's message, and the
                        // response body is not read.
                        logE(context, "服务连接异常：" + mResultCode);
                        logE(context, "错误信息：" + urlConnection.getResponseMessage());
                        postFailure(callback, "服务连接异常：" + mResultCode + urlConnection.getResponseMessage());
                    }
                } catch (UnsupportedEncodingException e) {
                    // UnsupportedEncodingException, ProtocolException and MalformedURLException
                    // all extend IOException, so these clauses must come before the general
                    // IOException clause or the code will not compile.
                    e.printStackTrace();
                    logE(context, "UnsupportedEncodingException : " + e.getMessage());
                    postFailure(callback, "编码异常：" + e.getMessage());
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    logE(context, "ProtocolException : " + e.getMessage());
                    postFailure(callback, "协议异常：" + e.getMessage());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    logE(context, "MalformedURLException : " + e.getMessage());
                    postFailure(callback, "URL异常：" + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    logE(context, "IOException : " + e.getMessage());
                    // Only an exception whose message is exactly "timeout" gets the short timeout
                    // text. Any other IO failure passes its own message through.
                    if ("timeout".equals(e.getMessage())) {
                        postFailure(callback, "连接超时");
                    } else {
                        postFailure(callback, "IO异常：" + e.getMessage());
                    }
                } finally {
                    // Runs on every exit from the try block, so the reader is closed and the
                    // connection released after failures as well as after success.
                    try {
                        if (null != br) {
                            br.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        logE(context, "IOException_Close : " + e.getMessage());
                    }
                    if (null != urlConnection) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * 请求成功，返回结果
     *
     * @param callback   回调
     * @param resultJson json串
     */
    private void postSuccess(final RequestCallback callback, final String resultJson) {
        // Runs on the handler's thread, where the dialog can be touched, and hides the spinner
        // before the body reaches the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                callback.onSuccess(resultJson);
            }
        });
    }

    /**
     * 返回错误信息
     *
     * @param callback 回调
     * @param errorMsg 错误信息
     */
    private void postFailure(final RequestCallback callback, final String errorMsg) {
        // Mirrors postSuccess, so the failure callback also sees the dialog already dismissed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                callback.onFailure(errorMsg);
            }
        });
    }
}
