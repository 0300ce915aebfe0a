/*
 * Runs HeadersInterceptor in an OkHttpClient whose second interceptor records the request it
 * receives and answers with a canned 200 "{}" response, so nothing goes over the network.
 * Application interceptors run in the order they are added, so the recorded request is the one
 * HeadersInterceptor has already rewritten. The tests check the token, lcid and platform headers,
 * that an lcid the request already carries is kept, and the headers and body type of ApiService's
 * speech-token call.
 */
package com.norbetra.play.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.net.intercepter.HeadersInterceptor;
import com.norbetra.play.net.service.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@RunWith(RobolectricTestRunner.class)
public class HeadersInterceptorTest {
    /**
     * Written by the recording interceptor and read by send and the tests; each call overwrites
     * it.
     */
    private Request sent;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HeadersInterceptor())
            .addInterceptor(chain -> {
                sent = chain.request();
                return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
            }).build();

    private Request send(Request request) throws IOException {
        // Closing releases the canned response body; the result only matters through sent.
        client.newCall(request).execute().close();
        return sent;
    }

    @Test
    public void carriesTheStoredUsersTokenAndTheDefaultLcid() throws IOException {
        // A user whose only field is the token is enough for the interceptor to read it.
        UserManger.builder().setUserInfo(new Gson().fromJson("{\"token\":\"t-42\"}", UserBean.UserDataBean.class));
        Request request = send(new Request.Builder().url("http://127.0.0.1/x").build());
        assertEquals("t-42", request.header("token"));
        // 1028 is the lcid the interceptor adds when the request has none.
        assertEquals("1028", request.header("lcid"));
        assertEquals("android", request.header("platform"));
        UserManger.builder().logout();
        // After logout the header is still sent, with an empty value rather than left out.
        assertEquals("", send(new Request.Builder().url("http://127.0.0.1/x").build()).header("token"));
    }

    @Test
    public void keepsALcidTheRequestGives() throws IOException {
        // An lcid given by the request wins over the default.
        Request request = send(new Request.Builder().url("http://127.0.0.1/x").header("lcid", "5124").build());
        assertEquals("5124", request.header("lcid"));
    }

    @Test
    public void speechTokenCallSendsEachOfItsHeaders() throws IOException {
        // Retrofit uses the same client, so the service's own headers and the interceptor's
        // headers both reach the recorder.
        ApiService api = new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
        // The canned response means the token address is never contacted.
        api.getAccessToken("https://token.example/", "key").blockingFirst();
        assertEquals("Bearer", sent.header("Authorization"));
        assertEquals("audio-16khz-64kbitrate-mono-mp3", sent.header("X-Microsoft-OutputFormat"));
        assertEquals("ExpressReader", sent.header("User-Agent"));
        // The request body must be typed as SSML.
        assertEquals("application/ssml+xml", sent.body().contentType().toString());
    }
}
