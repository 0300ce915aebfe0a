/*
 * Runs the subscription screen's server calls and reports each outcome to the BillingView it was
 * built with. A finished store purchase goes through sendPayStatus, and only if that succeeds does
 * getUserInfo run; only its success reaches onPaySuccess, while a failure at either step reaches
 * onPayFailed.
 */
package com.norbetra.play.view.billing;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.LevelInfo;
import com.norbetra.play.model.bean.SkuDetail;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.dao.PurchaseDaoImpl;
import com.norbetra.play.model.remote.PayStatusModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.iab_helper.Purchase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

/**
 * 订阅
 */
public class BillingPresenter extends BasePresenter<BillingView> {

    private BillingView mView;

    public BillingPresenter(BillingView mView) {
        this.mView = mView;
    }

    /**
     * 更新订单状态
     */
    public void sendPayStatus(String skuId, String packageName, String token) {
        // Loading is shown here and hidden in both onNext and onError, so either outcome of the
        // request clears it.
        mView.showLoading();
        PayStatusModuleFactory.sendPayStatus(skuId, packageName, token)
                .map(new Function<BaseModel<LevelInfo>, LevelInfo>() {
                    @Override
                    public LevelInfo apply(BaseModel<LevelInfo> baseModel) {
                        return baseModel.getData();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<LevelInfo>() {
            @Override
            public void onNext(LevelInfo levelInfo) {
                mView.hideLoading();
                // The returned LevelInfo is not used; success is reported only after the profile
                // request in getUserInfo also succeeds.
                getUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.onPayFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getUserInfo() {
        addDisposable(UserBeanModuleFactory.getUserInfo(), new BaseObserver<UserBean>(mView) {
            @Override
            public void onResponse(UserBean response) {
                // The fetched UserBean is discarded; this request only serves as the last
                // confirmation step of a payment.
                mView.onPaySuccess();
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mView.onPayFailed();
            }
        });
    }

    /**
     * 获取商品 ID 和 price
     */
    public void getSkuDetail(String brandCode) {
        addDisposable(PayStatusModuleFactory.getSkuDetail(brandCode), new BaseObserver<BaseModel<SkuDetail>>(mView) {
            @Override
            public void onResponse(BaseModel<SkuDetail> baseModel) {
                SkuDetail data = baseModel.getData();
                mView.getSkuDetail(data);
            }

            // A failed product lookup leaves the view untouched, so the screen keeps whatever
            // price it already shows.
            @Override
            public void onFailure(String msg, int errorCode) {
            }
        });
    }

    public void insertOrder(Purchase purchase) {
        // Both outcomes are ignored, so the caller gets no signal whether the order was stored.
        addDisposable(PurchaseDaoImpl.insertOrder(purchase), new BaseObserver<Object>(mView) {
            @Override
            public void onResponse(Object response) {
            }

            @Override
            public void onFailure(String msg, int errorCode) {
            }
        });
    }
}
