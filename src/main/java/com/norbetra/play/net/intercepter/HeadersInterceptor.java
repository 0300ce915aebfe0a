/*
 * Adds a common set of headers to each outgoing OkHttp request: locale id, a fixed app id, the
 * version name, the platform and the current user's token. It then passes the rebuilt request down
 * the chain.
 */
package com.norbetra.play.net.intercepter;

import android.text.TextUtils;

import com.norbetra.play.ErApplication;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.LocaleHelper;
import com.norbetra.play.utils.ManifestUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // A non-empty lcid already on the request is kept, such as one from an ApiService @Header
        // argument. Only a missing or empty one is filled from the device locale. Retrofit omits a
        // header whose argument is null, so a null lcid also lands here.
        if (TextUtils.isEmpty(original.header("lcid"))){
            builder.header("lcid", LocaleHelper.getLCID(ErApplication.getAppContext()));
        }
        builder.header("appId", "02");
        builder.header("version", ManifestUtils.getVersionName(ErApplication.getAppContext()));
        builder.header("platform", "android");
        builder.header("token", UserManger.builder().getToken());
        return chain.proceed(builder.build());
    }

}
