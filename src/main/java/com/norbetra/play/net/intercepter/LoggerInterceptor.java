/*
 * Forwards each request, timing the round trip, then logs the request body, the request line with
 * its headers, the full response text and the elapsed milliseconds. It returns a copy of the
 * response whose body is rebuilt from the logged text.
 */
package com.norbetra.play.net.intercepter;

import com.norbetra.play.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    private static final String TAG = "LoggerInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        //发送请求
        long t1 = System.currentTimeMillis();
        // The elapsed time covers only the downstream chain, including any interceptors added
        // after this one.
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();
        //打印请求耗时
        long time = t2 - t1;

        MediaType mediaType = response.body().contentType();

        // string() reads the whole body, and a body can be consumed only once. That is why the
        // response returned below carries a new body built from this text and the saved media
        // type.
        String content = response.body().string();

        printParams(request.body());

        LogUtils.e(TAG, "| " + request.toString() + "===========" + request.headers().toString());

        //打印响应结果
        LogUtils.e(content);

        LogUtils.d(TAG, "----------Request End:" + time + "毫秒----------");

        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();

    }

    /**
     * Writes the body into an in-memory buffer and decodes it with its declared charset, or UTF-8
     * when none is declared. A null body, as on a GET, prints nothing.
     */
    private void printParams(RequestBody requestBody) {
        if (null == requestBody) {
            return;
        }

        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            LogUtils.e(TAG, "请求参数： | " + buffer.readString(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
