/*
 * Posts text, source and target language as form fields to "translate" under the app's host and
 * reports through the callback. Network failures give code -1; a server refusal gives its own
 * errCode and errMsg; an answer that cannot be read as expected gives the HTTP status code. In
 * every case the original text is passed back, so the caller can match the answer to its request.
 */
package com.norbetra.play.model.remote;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.interf.TranslateEventCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Translates text through the translation service under the app's host. The callback runs on OkHttp's thread.
 */
public class TranslatorModuleFactory {

    /**
     * A client of its own, so this request does not go through ApiManager's header and logging
     * interceptors.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void translate(final String text, String from, final String to, final TranslateEventCallback callback) {
        Request request = new Request.Builder()
                .url((ErConstant.HOST.endsWith("/") ? ErConstant.HOST : ErConstant.HOST + "/") + "translate")
                .post(new FormBody.Builder().add("text", text).add("from", from).add("to", to).build())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onTranslateError(-1, e.getMessage(), text);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads and closes the body, so it can be read only once.
                    JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    if (body.get("errCode").getAsInt() == 0) {
                        callback.onTranslateResult(text, body.getAsJsonObject("data").get("text").getAsString(), to);
                    } else {
                        callback.onTranslateError(body.get("errCode").getAsInt(), body.get("errMsg").getAsString(), text);
                    }
                } catch (RuntimeException e) {
                    callback.onTranslateError(response.code(), e.getMessage(), text);
                }
            }
        });
    }
}
