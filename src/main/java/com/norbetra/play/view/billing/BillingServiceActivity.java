/*
 * Shows a dialog-sized subscription offer and carries a purchase from the button tap to server
 * confirmation. On setup it uses a price and product ID cached in SpUtil, or, when no price is
 * cached, asks the presenter for product details; these come back through getSkuDetail and are
 * cached for later launches. A tap on the purchase button starts a Google Play purchase for
 * mProductId, a successful store result is forwarded to the presenter, and its outcome returns as
 * onPaySuccess or onPayFailed.
 */
package com.norbetra.play.view.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.billing.GoogleBillingImpl;
import com.norbetra.play.billing.GoogleBillingPurchasesCallBack;
import com.norbetra.play.model.bean.SkuDetail;
import com.norbetra.play.utils.LogUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.iab_helper.Purchase;
import com.norbetra.play.view.widget.spannable.TextClickableSpan;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 订阅购买界面
 */
public class BillingServiceActivity
        extends BaseActivity<BillingView, BillingPresenter>
        implements BillingView, View.OnClickListener {
    private static final String TAG = "BillingService";

    private Button mBtnPurchase;
    private ImageView mIvClose;
    private String mBrandCode;

    /**
     * Default product ID, replaced by the cached value in initPayParams or by the server's first
     * product in getSkuDetail; whatever it holds at tap time is what gets launched and reported.
     */
    private String mProductId = "magv.2.subs.1m.usd.299";

    private Purchase mPurchase;

    private BillingPresenter mBillingPresenter;
    /**
     * Created with the activity and released in onDestroy.
     */
    private final GoogleBillingImpl googleBilling = new GoogleBillingImpl();

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        if (null != intent) {
            // Passed to the product-detail request; stays null when the extra is absent.
            mBrandCode = intent.getStringExtra("BrandCode");
        }
    }

    @Override
    protected void initView() {
        mIvClose = findViewById(R.id.iv_sub_purchase_close);
        mIvClose.setOnClickListener(this);

        // initPayParams calls the presenter, so mBillingPresenter must already be set by
        // initPresenter when this runs.
        initPayParams();
        initPurchaseTip();
        initUserPrivacy();
    }

    private void initPayParams() {
        mBtnPurchase = findViewById(R.id.btn_sub_purchase);
        mBtnPurchase.setOnClickListener(this);

        String price = SpUtil.getString(mContext, "productPrice");
        String productionId = SpUtil.getString(mContext, "productionId");

        // A cached product ID replaces the default even when no price is cached.
        if (!TextUtils.isEmpty(productionId)) {
            mProductId = productionId;
        }

        // With a cached price no lookup is made, so the cached price and ID stay in use until
        // getSkuDetail overwrites them.
        if (TextUtils.isEmpty(price)) {
            mBillingPresenter.getSkuDetail(mBrandCode);
        } else {
            setSkuPrice(price);
        }

    }

    private void initPurchaseTip() {
        TextView tvTip = findViewById(R.id.tv_sub_purchase_tip);

        String sContent = getString(R.string.expressreader_sub_purchase_tip);
        SpannableString spannableString = new SpannableString(sContent);
        // The first line starts at the margin and every later line of the tip is indented by 12dp,
        // giving wrapped text a hanging indent.
        LeadingMarginSpan.Standard leadingMarginSpan
                = new LeadingMarginSpan.Standard(0, ScreenUtils.dip2Px(mContext, 12));
        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTip.setText(spannableString);
    }

    private void initUserPrivacy() {
        TextView tvPrivacy = findViewById(R.id.tv_sub_purchase_privacy);
        String sUserPrivacy = getString(R.string.expressreader_user_service_privacy);

        SpannableStringBuilder builder = new SpannableStringBuilder(sUserPrivacy);
        // LinkMovementMethod is needed for the clickable spans below to receive taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        TextClickableSpan.TextClickableListener textClickableListener = new TextClickableSpan.TextClickableListener() {
            @Override
            public void onClick(int type) {
                // The span's type number is handed straight to UIHelper.startWebPage; the two
                // spans below pass 4 and 5.
                UIHelper.startWebPage(mContext, type);
            }
        };
        // 设置可点击文本颜色
        int color = mContext.getResources().getColor(R.color.expressreader_colorPrimaryDark);
        TextClickableSpan clickableSpanTerms = new TextClickableSpan(
                4, color, textClickableListener);
        // Offsets are fixed, so the string resource must hold the first link in characters 0 to 7
        // and the second from 9 to the end; a string shorter than 9 characters makes setSpan
        // throw.
        builder.setSpan(clickableSpanTerms, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextClickableSpan clickableSpanPrivacy = new TextClickableSpan(
                5, color, textClickableListener);
        builder.setSpan(clickableSpanPrivacy, 9, sUserPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(builder);
    }

    private void setSkuPrice(String price) {
        TextView tvPrice = findViewById(R.id.tv_sub_purchase_price);
        // 美元价格
        tvPrice.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf"));
        // For price "2.99" the text is "$ 2.99", and the size span below covers only its first
        // character, the "$", at 20dp because the true argument makes the size
        // density-independent.
        String priceDisplay = "$ " + price;
        SpannableStringBuilder builder = new SpannableStringBuilder(priceDisplay);
        // 字体绝对大小
        builder.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 加粗
        builder.setSpan(new StyleSpan(Typeface.BOLD), 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置价格
        tvPrice.setText(builder);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowAttrs();
    }

    private void initWindowAttrs() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // On a screen 1080 px wide the window becomes 972 px wide.
        float widthRatio = 0.9f;
        // 宽度为屏幕的 90%
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * widthRatio);
        // 自适应高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
        // A touch outside the narrowed window finishes the activity, which also plays the
        // overridden finish animation.
        setFinishOnTouchOutside(true);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_billing_service;
    }

    @Override
    protected BillingPresenter initPresenter() {
        mBillingPresenter = new BillingPresenter(this);
        return mBillingPresenter;
    }


    /**
     * 发起 Google 订阅购买
     */
    private void queryInventoryAsync() {
        googleBilling.launchGoogleBilling(mProductId, BillingServiceActivity.this, new GoogleBillingPurchasesCallBack() {
            @Override
            public void onError(@NotNull Throwable throwable) {
                LogUtils.e(TAG, throwable.getMessage());
                // Any billing setup or launch error is shown to the user as billing not supported.
                ToastUtils.showS(mContext, R.string.expressreader_billing_not_supported);
            }

            @Override
            public void onPurchasesUpdated(@NotNull BillingResult billingResult,
                    @Nullable com.android.billingclient.api.Purchase purchase) {
                int responseCode = billingResult.getResponseCode();
                // Only an OK response with a non-null purchase goes on; cancellation or any other
                // code is just logged and shows nothing.
                if (responseCode == BillingClient.BillingResponseCode.OK && null != purchase) {
                    // mProductId is sent, not an ID read from the purchase itself.
                    mBillingPresenter.sendPayStatus(mProductId, purchase.getPackageName(), purchase.getPurchaseToken());
                } else {
                    // 支付取消或失败
                    LogUtils.d(TAG, billingResult.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnPurchase) {
            queryInventoryAsync();
        } else if (v == mIvClose) {
            finish();
        }
    }

    /**
     * 获取商品 SKU
     *
     * @param skuDetail
     */
    @Override
    public void getSkuDetail(SkuDetail skuDetail) {
        // Only the first product in the list is used; a null detail, an empty list or a null first
        // entry leaves the price and ID unchanged.
        if (null != skuDetail) {
            List<SkuDetail.ListBean> list = skuDetail.getList();
            if (null != list && list.size() != 0) {
                SkuDetail.ListBean listBean = list.get(0);
                if (null != listBean) {
                    String price = listBean.getPrice();
                    mProductId = listBean.getProductionId();
                    String productionDesc = listBean.getProductDesc();

                    // Caching these lets the next launch skip the lookup in initPayParams.
                    SpUtil.setString(mContext, "productPrice", price);
                    SpUtil.setString(mContext, "productionId", mProductId);
                    SpUtil.setString(mContext, "productDesc", productionDesc);

                    setSkuPrice(price);
                }
            }
        }
    }

    // 支付成功
    @Override
    public void onPaySuccess() {
        ToastUtils.showPurchaseToast(mContext, R.string.expressreader_purchase_success,
                R.drawable.expressreader_icon_success, false);
        // Only this path sets result code 1007; closing any other way leaves the default canceled
        // result.
        setResult(1007);
        finish();
    }

    // 支付失败
    @Override
    public void onPayFailed() {
        // 保存订单
        if (null != mPurchase) {
            mBillingPresenter.insertOrder(mPurchase);
        }
        // Shown both when the status upload fails and when the profile request fails; the activity
        // stays open so the purchase can be tried again.
        ToastUtils.showPurchaseToast(mContext, R.string.expressreader_purchase_error,
                R.drawable.expressreader_icon_error, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the scale-out animation replaces the default exit transition.
        overridePendingTransition(R.anim.expressreader_scale_view_out, 0);
    }

    @Override
    protected void onDestroy() {
        // Releases the billing helper before the base class teardown.
        googleBilling.dispose();
        super.onDestroy();
    }

}
