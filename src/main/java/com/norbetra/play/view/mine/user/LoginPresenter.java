/*
 * Runs the sign-in requests for the login screens. phoneLogin and emailLogin check their inputs in
 * order, toast the first empty one, and otherwise show loading and subscribe to the remote login
 * call; authLogin passes its arguments on unchecked. Each login observer hides loading, then
 * either calls loginSuccess or toasts the server message. sendSmsCode starts a 60-tick countdown
 * whose first tick fires the SMS request, and returns the countdown's Disposable to the caller.
 */
package com.norbetra.play.view.mine.user;

import android.text.TextUtils;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.remote.SendSmsCodeFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class LoginPresenter extends BasePresenter<LoginView> {
    private LoginView mView;

    LoginPresenter(LoginView view) {
        this.mView = view;
    }


    /**
     * The checks run country code, then number, then SMS code, so only the first empty value is
     * toasted and no request is made. The factory takes the number before the country code.
     */
    void phoneLogin(final String tel_code, final String phoneNum, final String code, final int loginType) {
        if (TextUtils.isEmpty(tel_code)) {
            mView.showToast(R.string.expressreader_state_code_illegal);
            return;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            mView.showToast(R.string.expressreader_account_illegal);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            mView.showToast(R.string.expressreader_sms_code_empty);
            return;
        }

        // Loading is shown before subscribing so that both observer callbacks can hide it.
        mView.showLoading();
        addDisposable(UserBeanModuleFactory.phoneLogin(phoneNum, tel_code, code, "", loginType), new BaseObserver(mView) {
            @Override
            public void onResponse(Object o) {
                mView.hideLoading();
                mView.loginSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.hideLoading();
                mView.showToast(msg);
            }
        });
    }

    /**
     * This follows the same pattern as phoneLogin with two checks, email and then password; an
     * empty email reuses the account-illegal message.
     */
    void emailLogin(final String email, final String psd, final int nLoginType) {
        if (TextUtils.isEmpty(email)) {
            mView.showToast(R.string.expressreader_account_illegal);
            return;
        }

        if (TextUtils.isEmpty(psd)) {
            mView.showToast(R.string.expressreader_psd_empty);
            return;
        }

        mView.showLoading();
        addDisposable(UserBeanModuleFactory.emailLogin(email, psd, "", nLoginType), new BaseObserver(mView) {
            @Override
            public void onResponse(Object o) {
                mView.hideLoading();
                mView.loginSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.hideLoading();
                mView.showToast(msg);
            }
        });
    }

    /**
     * No input is checked and showLoading is not called here, but the observer still hides loading
     * on either outcome.
     */
    void authLogin(int authType, String authCode, String authId, String headUrl, String nickName) {
        addDisposable(UserBeanModuleFactory.authLogin(authType, authCode, authId, headUrl, nickName), new BaseObserver(mView) {
            @Override
            public void onResponse(Object o) {
                mView.hideLoading();
                mView.loginSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.hideLoading();
                mView.showToast(msg);
            }
        });
    }


    /**
     * The returned Disposable is not passed to addDisposable, so the caller owns it and disposes
     * it to stop the countdown, as RegisterFragment does in onDestroy.
     */
    Disposable sendSmsCode(final String phoneNum, final String area_code, final int smsType) {
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first at once and then one
        // per second, and then completes.
        return Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long second) throws Exception {
                        // The raw tick 0 is the immediate first emission, so the SMS request goes
                        // out once per countdown; this step runs before observeOn, so it is off
                        // the main thread.
                        if (second == 0) {
                            sendCode(phoneNum, area_code, smsType);
                        }
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // This turns the rising tick into seconds left: tick 0 becomes 59 and tick
                        // 59 becomes 0, which the view treats as the end of the countdown.
                        return 59 - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long second) {
                        mView.timeTick(second);
                    }
                });
    }


    private void sendCode(final String phoneNum, final String area_code, final int smsType) {
        addDisposable(SendSmsCodeFactory.sendSmsCode(phoneNum, area_code, smsType, ""), new BaseObserver(mView) {
            @Override
            public void onResponse(Object o) {
                mView.showToast(R.string.expressreader_send_code_success);
            }

            @Override
            public void onFailure(String msg, int code) {
                mView.showToast(msg);
            }
        });
    }
}
