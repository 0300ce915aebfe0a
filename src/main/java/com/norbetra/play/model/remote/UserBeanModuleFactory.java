package com.norbetra.play.model.remote;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.net.ApiManager;
import com.norbetra.play.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Login, user info and logout. The user each answer carries is stored in UserManger; logout clears it.
 */
public class UserBeanModuleFactory {

    public static Observable<UserBean> getUserInfo() {
        // Stores the user, then unwraps the answer, so subscribers receive only the UserBean.
        return store(ApiManager.builder().createServiceFrom(ApiService.class).getUserInfo()).map(BaseModel::getData);
    }

    public static Observable<BaseModel<UserBean>> phoneLogin(String mobile, String stateCode, String sms, String sign, int type) {
        return store(ApiManager.builder().createServiceFrom(ApiService.class).phoneLogin(mobile, stateCode, sms, sign, type));
    }

    public static Observable<BaseModel<UserBean>> emailLogin(String email, String passwd, String sign, int type) {
        return store(ApiManager.builder().createServiceFrom(ApiService.class).emailLogin(email, passwd, sign, type));
    }

    public static Observable<BaseModel<UserBean>> authLogin(int authType, String authCode, String authId, String headUrl, String nickName) {
        return store(ApiManager.builder().createServiceFrom(ApiService.class).authLogin(authType, authCode, authId, headUrl, nickName));
    }

    /**
     * ApiManager's converter turns a refused logout into an ApiException, which skips this step
     * and leaves the stored user in place.
     */
    public static Observable<BaseModel> logout() {
        return ApiManager.builder().createServiceFrom(ApiService.class).logout()
                .doOnNext(model -> {
                    if (model.getErrCode() == 0) {
                        UserManger.builder().logout();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * doOnNext runs on the IO thread before BasePresenter moves delivery to the main thread, so
     * the user is stored before the view sees the answer. An answer without data or userData is
     * passed on without being stored.
     */
    private static Observable<BaseModel<UserBean>> store(Observable<BaseModel<UserBean>> request) {
        return request.doOnNext(model -> {
            if (model.getErrCode() == 0 && model.getData() != null && model.getData().getUserData() != null) {
                UserManger.builder().setUserInfo(model.getData().getUserData());
            }
        }).subscribeOn(Schedulers.io());
    }
}
