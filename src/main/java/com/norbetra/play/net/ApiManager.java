/*
 * Hands out Retrofit services for ErConstant.HOST from one shared instance. It keeps one OkHttp
 * client with timeouts and header and logging interceptors, and rebuilds Retrofit only when the
 * host has changed since the last build. Its converter chain parses JSON with Gson and turns every
 * BaseModel with a non-zero errCode into an ApiException, so callers see only successful answers
 * in onNext.
 */
package com.norbetra.play.net;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.net.intercepter.HeadersInterceptor;
import com.norbetra.play.net.intercepter.LoggerInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services against ErConstant.HOST, read each time so that a host switch takes effect.
 */
public class ApiManager {
    /**
     * Built once and reused by every rebuilt Retrofit. Interceptors run in the order they are
     * added, so the logger sees the headers that HeadersInterceptor has already added.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(new HeadersInterceptor())
            .addInterceptor(new LoggerInterceptor())
            .build();
    private Retrofit mRetrofit;

    private ApiManager() {
    }

    /**
     * The holder class creates the instance on first use; class initialization makes that
     * thread-safe without a lock.
     */
    public static ApiManager builder() {
        return Holder.instance;
    }

    private static class Holder {
        private static final ApiManager instance = new ApiManager();
    }

    public synchronized <T> T createServiceFrom(Class<T> cls) {
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl())) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(mClient)
                    .addConverterFactory(new ErrorCodeConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit.create(cls);
    }

    private static String baseUrl() {
        // Retrofit requires a base URL ending in "/", hence the added slash.
        return ErConstant.HOST.endsWith("/") ? ErConstant.HOST : ErConstant.HOST + "/";
    }

    /**
     * Raises ApiException for every non-zero errCode, so that BaseObserver hands each refusal to onFailure.
     */
    private static class ErrorCodeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Asks for the converter that comes after this factory (Gson), so this one does not
            // wrap itself.
            final Converter<ResponseBody, Object> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    Object body = next.convert(value);
                    // Bodies that are not a BaseModel pass through unchanged.
                    if (body instanceof BaseModel) {
                        int code = ((BaseModel<?>) body).getErrCode();
                        if (code != 0) {
                            // An exception thrown while converting makes the call's Observable
                            // emit an error instead of a value.
                            throw new ApiException(code, ((BaseModel<?>) body).getErrMsg());
                        }
                    }
                    return body;
                }
            };
        }
    }
}
