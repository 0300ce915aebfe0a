/*
 * Home-screen presenter that re-sends locally stored purchases to the server, refreshes user data,
 * checks for an app update and caches product pricing. checkPurchaseOrder submits each stored
 * purchase. When the server returns errCode 0, the presenter refreshes user info and deletes that
 * local record, so failed submissions remain for the next check. A user-info refresh, reached from
 * a confirmed purchase or a failed version check, ends by asking the view to check for the expiry
 * dialog. Results reach the view only through the HomeProxy held in mView.
 */
package com.norbetra.play.view.home;

import android.util.Log;

import com.norbetra.play.ErApplication;
import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BaseObserver;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.bean.SkuDetail;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.dao.PurchaseDaoImpl;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.AppVersionModuleFactory;
import com.norbetra.play.model.remote.PayStatusModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.iab_helper.Purchase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class ErHomePresenter extends BasePresenter {
    private static final String TAG = ErHomePresenter.class.getSimpleName();
    private HomeProxy mView;

    ErHomePresenter(HomeProxy view) {
        this.mView = view;
    }

    /**
     * A null or empty list ends silently. Each stored purchase is submitted on its own, so three
     * records mean three independent requests.
     */
    void checkPurchaseOrder() {
        Observable<List<Purchase>> observable = PurchaseDaoImpl.queryAllPurchase();
        observable.subscribe(new DisposableObserver<List<Purchase>>() {
            @Override
            public void onNext(List<Purchase> purchaseList) {
                if (purchaseList == null || purchaseList.size() == 0) {
                    return;
                }
                Log.d(TAG, "onNext: checkPurchaseOrder >>> size ??? " + purchaseList.size());
                for (int i = 0; i < purchaseList.size(); i++) {
                    submitOrder(purchaseList.get(i));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onFailure: checkPurchaseOrder  >>>");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only errCode 0 counts as accepted, and the record is deleted after the user-info refresh is
     * started. Errors or other codes leave the record stored. Each accepted order starts its own
     * refresh, so several orders produce several checkExpireMsgDialog calls.
     */
    private void submitOrder(final Purchase order) {
        if (order != null) {
            Observable<? extends BaseModel> orderBaseModuleObservable = PayStatusModuleFactory
                    .sendPayStatus(order.getSku(), order.getPackageName(), order.getToken());
            orderBaseModuleObservable.subscribe(new DisposableObserver<BaseModel>() {
                @Override
                public void onNext(BaseModel baseModel) {
                    if (baseModel.getErrCode() == 0) {
                        getUserInfo();
                        deleteOrder(order.getOrderId());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * The returned count is only logged, and errors are ignored.
     */
    private void deleteOrder(String orderId) {
        Observable<Long> orderDao = PurchaseDaoImpl.removeOrderById(orderId);
        orderDao.subscribe(new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                Log.d(TAG, "onNext: deleteOrder aLong>>> " + aLong);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void getUserInfo() {
        //只有用户登录后才调用用户信息接口
        if (UserManger.builder().getUserInfo() == null) {
            return;
        }
        // The fetched UserBean is not used here. The main-thread callback only asks the view to
        // check whether the expiry dialog is needed.
        Observable<UserBean> userBeanObservable = UserBeanModuleFactory.getUserInfo();
        userBeanObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                mView.checkExpireMsgDialog();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The update dialog is shown on the main thread for any successful response. If getData
     * returns null, RxJava 2's map turns that into a NullPointerException delivered to onError. A
     * missing payload therefore takes the same path as a network failure: it is logged, and a
     * user-info refresh runs instead.
     */
    void checkAppVersionUpdate() {
        Observable<AppVersion> appVersionObservable = AppVersionModuleFactory.checkAppVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseModel<AppVersion>, AppVersion>() {
                    @Override
                    public AppVersion apply(BaseModel<AppVersion> model) {
                        return model.getData();
                    }
                });

        appVersionObservable.subscribe(new DisposableObserver<AppVersion>() {
            @Override
            public void onNext(AppVersion appVersion) {
                mView.showVersionUpdateDialog(appVersion);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onFailure: >>> " + e.getMessage());
                getUserInfo();

            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Callbacks run on an I/O thread, where the preference writes happen. Only the first list
     * entry is stored, under productPrice, productionId and productDesc. A null body, an empty
     * list or a failure leaves earlier stored values unchanged.
     */
    public void getSkuDetail(String skuName) {
        PayStatusModuleFactory.getSkuDetail(skuName)
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<SkuDetail>>(mView) {
                    @Override
                    public void onFailure(String msg, int code) {

                    }

                    @Override
                    public void onResponse(BaseModel<SkuDetail> skuDetailBaseModel) {
                        SkuDetail detail = skuDetailBaseModel.getData();
                        if (detail != null) {
                            List<SkuDetail.ListBean> list = detail.getList();
                            if (list != null && list.size() != 0) {
                                SkuDetail.ListBean listBean = list.get(0);
                                if (listBean != null) {
                                    String price = listBean.getPrice();
                                    String productionId = listBean.getProductionId();
                                    String productDesc = listBean.getProductDesc();
                                    SpUtil.setString(ErApplication.getAppContext(), "productPrice", price);
                                    SpUtil.setString(ErApplication.getAppContext(), "productionId", productionId);
                                    SpUtil.setString(ErApplication.getAppContext(), "productDesc", productDesc);
                                }
                            }
                        }

                    }
                });
    }
}
