/*
 * Adapts an RxJava observer to a success/failure pair: each emitted value is logged and passed to
 * onResponse, and each error becomes one onFailure call with a user-facing message and an app
 * error code. Errors are classified first by connectivity, then by exception type, and
 * ApiException codes are mapped further. A token-expiry ApiException instead goes to the BaseView
 * given at construction and calls no onFailure. onStart and onComplete do nothing.
 */
package com.norbetra.play.base;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.norbetra.play.net.ApiException;
import com.norbetra.play.utils.NetWorkUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {
    private static final String TAG = "BaseObserver";
    private BaseView baseView;
    private static final int ERROR_CODE_DATA_EMPTY = 402001; // 错误码-数据返回为空
    private static final int ERROR_CODE_TOKEN_EXPIRE = 100002; // 错误码-Token失效
    private static final int ERROR_CODE_API_EXCEPTION = 100006; // 错误码-接口数据返回异常
    private static final int ERROR_CODE_CONNECT_TIMEOUT = 100003; //错误码-连接超时
    private static final int ERROR_CODE_CONNECT_ERROR = 100004; //错误码-连接错误
    private static final int ERROR_CODE_NETWORK_DISCONNECTED = 100001; //错误码-网络不可用
    private static final int ERROR_CODE_PARSE_ERROR = 100005; // 错误码-返回数据解析失败

    public BaseObserver(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onNext(final T t) {
        Log.d(TAG, "onNext: >>>" + t.toString());
        onResponse(t);
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onFailure: e >>>" + e.toString());
        // Connectivity is checked first, so while offline every error reports code 100001 whatever
        // its type.
        if (!NetWorkUtils.isConnected()) {
            handleExceptions("當前網絡不可用，請檢查網絡設置", ERROR_CODE_NETWORK_DISCONNECTED);
        } else if (e instanceof HttpException) {
            handleExceptions("網絡鏈接超時，請檢查網絡設置", ERROR_CODE_CONNECT_TIMEOUT);
        } else if (e instanceof ConnectException
            || e instanceof UnknownHostException
            || e instanceof SSLException) {
            handleExceptions("連接異常，請稍後再試", ERROR_CODE_CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            handleExceptions("網絡鏈接超時，請檢查網絡設置", ERROR_CODE_CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
            || e instanceof JSONException
            || e instanceof ParseException) {
            handleExceptions("服務開小差，請稍後再試", ERROR_CODE_PARSE_ERROR);
        } else if(e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            String msg = exception.getLocalizedMessage();
            int code = exception.getErrorCode();

            switch (code){
                // Empty data (402001) gets a fixed message, and any other ApiException code is
                // passed on with the exception's own message.
                case ERROR_CODE_DATA_EMPTY:
                    handleExceptions("暫無數據", code);
                    break;
                case ERROR_CODE_TOKEN_EXPIRE:
                    // For token expiry onFailure is not called, so the subscriber's failure
                    // handling does not run; nothing happens if no view was given.
                    if (baseView != null) {
                        baseView.showTokenExpireDialog();
                    }
                    break;
                default:
                    handleExceptions(msg, code);
                    break;
            }
        } else {
            // Any unmatched throwable is reported with the connection-error code 100004.
            handleExceptions("服務開小差，請稍後再試", ERROR_CODE_CONNECT_ERROR);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功
     * @param response 服务器返回的数据
     */
    public abstract void onResponse(T response);

    public abstract void onFailure(String msg, int code);

    private void handleExceptions(String msg, int errorCode) {
        onFailure(msg, errorCode);
    }

}
