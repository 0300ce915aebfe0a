/*
 * Callbacks the presenter uses to deliver product details and the final payment outcome to the
 * screen.
 */
package com.norbetra.play.view.billing;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.SkuDetail;

/**
 * 支付
 */
public interface BillingView extends BaseView {

    void getSkuDetail(SkuDetail skuDetail);

    void onPaySuccess();

    void onPayFailed();

}
