package com.norbetra.play.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.net.intercepter.HeadersInterceptor;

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

@RunWith(RobolectricTestRunner.class)
public class HeadersInterceptorTest {
    private Request sent;

    private Request send(Request request) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                }).build();
        client.newCall(request).execute().close();
        return sent;
    }

    @Test
    public void carriesTheStoredUsersTokenAndTheDefaultLcid() throws IOException {
        UserManger.builder().setUserInfo(new Gson().fromJson("{\"token\":\"t-42\"}", UserBean.UserDataBean.class));
        Request request = send(new Request.Builder().url("http://127.0.0.1/x").build());
        assertEquals("t-42", request.header("token"));
        assertEquals("1028", request.header("lcid"));
        assertEquals("android", request.header("platform"));
        UserManger.builder().logout();
        assertEquals("", send(new Request.Builder().url("http://127.0.0.1/x").build()).header("token"));
    }

    @Test
    public void keepsALcidTheRequestGives() throws IOException {
        Request request = send(new Request.Builder().url("http://127.0.0.1/x").header("lcid", "5124").build());
        assertEquals("5124", request.header("lcid"));
    }
}
