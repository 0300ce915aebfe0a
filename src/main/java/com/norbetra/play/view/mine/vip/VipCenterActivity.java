/*
 * Shows the VIP purchase screen: it renders the subscription price and a description image, starts
 * a Google Play billing flow for the current product id, and opens a QR scanner after a camera
 * permission check. Product price, id and description URL are read from SpUtil on start. When no
 * price is cached, they are requested from the presenter, whose getSkuDetail callback caches the
 * first entry and refreshes the views. A successful purchase is reported to the presenter through
 * sendPayStatus, and the BillingView callbacks onPaySuccess and onPayFailed show a toast; success
 * moves on to the VIP info screen. Scanner and settings results come back through
 * onActivityResult.
 */
package com.norbetra.play.view.mine.vip;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.Priority;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.billing.GoogleBillingImpl;
import com.norbetra.play.billing.GoogleBillingPurchasesCallBack;
import com.norbetra.play.dynamicpermission.IPermissionListener;
import com.norbetra.play.dynamicpermission.PermissionManager;
import com.norbetra.play.dynamicpermission.PermissionManagerFactory;
import com.norbetra.play.model.bean.SkuDetail;
import com.norbetra.play.utils.LogUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.iab_helper.Purchase;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.billing.BillingPresenter;
import com.norbetra.play.view.billing.BillingView;
import com.norbetra.play.view.dialog.ConfirmDialog;
import com.norbetra.play.view.widget.spannable.TextClickableSpan;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VipCenterActivity extends BaseActivity<BillingView, BillingPresenter> implements BillingView, View.OnClickListener {
    private static final String TAG = "VipInfoActivity";
    /**
     * One billing wrapper per activity; it is launched on each billing click and released in
     * onDestroy.
     */
    private final GoogleBillingImpl googleBilling = new GoogleBillingImpl();
    private ImageView mIvVipDesc;
    private TextView mTvVipPrice;
    /**
     * Default product id, replaced by a cached id in initPayType or by the fetched id in
     * getSkuDetail. Whatever it holds when billing is clicked is both launched and reported to the
     * presenter.
     */
    private String mProductId = "magv.2.subs.1m.usd.299";
    /**
     * Created lazily on the first scan click, so the permission and activity-result forwarders
     * below must tolerate null.
     */
    private PermissionManager mPermissionManager;
    private ConfirmDialog mSettingDialog;
    private Purchase mPurchase;
    /**
     * The same object returned from initPresenter, kept so click handlers and callbacks can call
     * presenter methods directly.
     */
    private BillingPresenter mBillingPresenter;

    @Override
    protected BillingPresenter initPresenter() {
        mBillingPresenter = new BillingPresenter(this);
        return mBillingPresenter;
    }

    /**
     * Starts the purchase flow for mProductId. Response code 0 is the billing library's OK code,
     * and only with that code and a non-null purchase is the token sent on. Any other result only
     * logs the debug message, so for example a cancelled purchase shows nothing to the user.
     */
    private void queryInventoryAsync() {
        googleBilling.launchGoogleBilling(mProductId, this, new GoogleBillingPurchasesCallBack() {
            @Override
            public void onPurchasesUpdated(@NotNull BillingResult result, @Nullable com.android.billingclient.api.Purchase purchases) {
                if (result.getResponseCode() == 0 && purchases != null) {
                    mBillingPresenter.sendPayStatus(mProductId, purchases.getPackageName(), purchases.getPurchaseToken());
                } else {
                    LogUtils.d(TAG, result.getDebugMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                LogUtils.e(TAG, throwable.getMessage());
                // Every error from the billing wrapper is shown to the user as billing not
                // supported.
                ToastUtils.showS(mContext, R.string.expressreader_billing_not_supported);
            }
        });
    }

    @Override
    public void initView() {
        initTitleBar();
        initPayType();
        initPrivacyPolicy();
    }

    /**
     * Makes the status bar transparent and pads the top bar by the status-bar height, so the back
     * button sits below the system icons instead of under them.
     */
    private void initTitleBar() {
        StatusBarCompatFactory.getInstance()
                .setStatusBarColor(this, Color.parseColor("#00000000"), false, true);
        FrameLayout flVipBar = findViewById(R.id.fl_vip_immerse_bar);
        flVipBar.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
        ImageView back = findViewById(R.id.iv_vip_immerse_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NestedScrollView scrollView = findViewById(R.id.nsv_vip_center);
        // This listener only logs the scroll offset; it changes no view.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d(TAG, "onScrollChange: scrollY >>> " + scrollY);
            }
        });
    }

    /**
     * Reads cached product data first so the screen can render without waiting for the network.
     * The description URL is loaded even when empty, in which case Glide shows the error drawable.
     * An empty cached price triggers a fetch whose result arrives in getSkuDetail, while a
     * non-empty one is shown at once. The cached id replaces the default only when it is present.
     */
    private void initPayType() {
        mIvVipDesc = findViewById(R.id.iv_vip_center);
        mTvVipPrice = findViewById(R.id.tv_vip_center_price);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "DIN_Alternate_Bold.ttf");
        mTvVipPrice.setTypeface(typeface);
        String spPrice = SpUtil.getString(mContext, "productPrice");
        String spId = SpUtil.getString(mContext, "productionId");
        String spDesc = SpUtil.getString(mContext, "productDesc");
        GlideApp.with(mContext).load(spDesc).priority(Priority.HIGH).error(R.drawable.expressreader_vip_info).placeholder(R.drawable.expressreader_vip_info).into(mIvVipDesc);
        if (!TextUtils.isEmpty(spId)) mProductId = spId;
        if (TextUtils.isEmpty(spPrice)) {
            mBillingPresenter.getSkuDetail("");
        } else {
            setSkuPrice(spPrice);
        }
        View flVipCenterBilling = findViewById(R.id.fl_vip_center_billing);
        flVipCenterBilling.setOnClickListener(this);
        TextView tvVipCenterBilling = findViewById(R.id.tv_vip_center_billing);
        SpannableStringBuilder billing = new SpannableStringBuilder();
        billing.append(getResources().getString(R.string.expressreader_vip_billing));
        // Greys and shrinks the last 8 characters of the billing label, so the label string must
        // be at least 8 long or setSpan throws. For a 20-character label the spans cover indices
        // 12 to 20.
        billing.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.expressreader_text_info)), billing.length() - 8, billing.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        billing.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_12)), billing.length() - 8, billing.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVipCenterBilling.setText(billing);
        View flVipCenterScan = findViewById(R.id.fl_vip_center_scan);
        flVipCenterScan.setOnClickListener(this);
        TextView tvVipCenterScan = findViewById(R.id.tv_vip_center_scan);
        SpannableStringBuilder scan = new SpannableStringBuilder();
        scan.append(getResources().getString(R.string.expressreader_vip_scan));
        // Same styling for the scan label, applied to its last 10 characters.
        scan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.expressreader_text_info)), scan.length() - 10, scan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_12)), scan.length() - 10, scan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVipCenterScan.setText(scan);
    }

    private void setSkuPrice(String skuPrice) {
        SpannableStringBuilder price = new SpannableStringBuilder();
        // The template is filled with String.format, so it must hold exactly the placeholder
        // layout the span indices below expect.
        String priceText = String.format(getString(R.string.expressreader_vip_price), skuPrice);
        price.append(priceText);
        // Enlarges and bolds skuPrice, assuming the format puts it right after one leading
        // character. For example, with one symbol followed by "2.99", the span covers indices 1 to 5.
        price.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_24)), 1, skuPrice.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setSpan(new StyleSpan(Typeface.BOLD), 1, skuPrice.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvVipPrice.setText(price);
    }

    /**
     * Turns the policy string into two tappable regions. Characters 0 to 6 open web page type 4,
     * characters 9 to the end open type 5, and index 8 is tinted as a separator. The indices are
     * fixed, so a shorter or reordered string resource misplaces the links or makes setSpan throw.
     * LinkMovementMethod is what lets the clickable spans react to taps.
     */
    private void initPrivacyPolicy() {
        TextView privacy = findViewById(R.id.tv_vip_info_privacy);
        String text = getString(R.string.expressreader_policy_service);
        SpannableStringBuilder privacyStr = new SpannableStringBuilder(text);
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        TextClickableSpan.TextClickableListener listener = new TextClickableSpan.TextClickableListener() {
            @Override
            public void onClick(int webType) {
                UIHelper.startWebPage(mContext, webType);
            }
        };
        privacyStr.setSpan(new TextClickableSpan(4, Color.parseColor("#A3A3A3"), listener), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(new ForegroundColorSpan(Color.parseColor("#EBEBEB")), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(new TextClickableSpan(5, Color.parseColor("#A3A3A3"), listener), 9, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setText(privacyStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_vip_center_billing:
                queryInventoryAsync();
                break;
            case R.id.fl_vip_center_scan:
                if (mPermissionManager == null) {
                    mPermissionManager = PermissionManagerFactory.getPermissionManager();
                }
                // Asks for the camera on every scan tap. On grant the QR scanner opens; on denial
                // the settings dialog is offered.
                mPermissionManager.requestRuntimePermission(this, new String[]{Manifest.permission.CAMERA}, new IPermissionListener() {
                    @Override
                    public void onGranted() {
                        Log.d(TAG, "onGranted: >>>>");
                        UIHelper.startQrCode(VipCenterActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        Log.d(TAG, "onDenied: >>>>");
                        showSettingDialog();
                    }
                });
                break;

        }
    }

    /**
     * The dialog is built once and then reused, and the isShowing check stops a second show if a
     * denial arrives while it is already up. Confirm opens this app's system details page with
     * request code 1010, whose result onActivityResult passes on to the permission manager.
     */
    private void showSettingDialog() {
        if (mSettingDialog == null) {
            mSettingDialog = new ConfirmDialog.Builder().setMessage(getString(R.string.expressreader_camera_setting_open))
                    .setCancel(getString(R.string.expressreader_cancel)).setConfirm(getString(R.string.expressreader_open_setting))
                    .setCancelable(false).setTouchFocusCancelable(false)
                    .setConfirmColor(mContext.getResources().getColor(R.color.expressreader_colorPrimary))
                    .setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSettingDialog.dismiss();
                        }
                    }).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 1010);
                            mSettingDialog.dismiss();
                        }
                    }).build(mContext);
        }
        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }
    }

    /**
     * Forwards results to the permission manager that issued the request. Before the first scan
     * tap there is no manager, hence the null check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles scanner results here, and a successful scan replaces this screen with the VIP info
     * screen. Every other request code goes to the permission manager, including the settings
     * request from showSettingDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) { //当前是扫码的结果
            if (resultCode == 1009) { //扫码成功
                UIHelper.startVipInfo(this);
                finish();
            }
        } else if (mPermissionManager != null) {
            mPermissionManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_vip_center;
    }

    /**
     * Presenter callback carrying product data. Only the first list entry is used. It overwrites
     * the cached price, id and description URL so a later visit can skip the fetch, updates
     * mProductId for the next billing click, and refreshes the image and price. Null data, an
     * empty list or a null first entry leave the screen unchanged.
     */
    @Override
    public void getSkuDetail(SkuDetail skuDetail) {
        if (null != skuDetail) {
            List<SkuDetail.ListBean> list = skuDetail.getList();
            if (null != list && !list.isEmpty()) {
                SkuDetail.ListBean listBean = list.get(0);
                if (null != listBean) {
                    String price = listBean.getPrice();
                    mProductId = listBean.getProductionId();
                    String productDesc = listBean.getProductDesc();
                    SpUtil.setString(mContext, "productPrice", price);
                    SpUtil.setString(mContext, "productionId", mProductId);
                    SpUtil.setString(mContext, "productDesc", productDesc);
                    GlideApp.with(mContext).load(productDesc).priority(Priority.HIGH).error(R.drawable.expressreader_vip_info).placeholder(R.drawable.expressreader_vip_info).into(mIvVipDesc);
                    setSkuPrice(price);
                }
            }
        }
    }

    /**
     * Shows the success toast, then swaps this screen for the VIP info screen.
     */
    @Override
    public void onPaySuccess() {
        ToastUtils.showPurchaseToast(mContext, R.string.expressreader_purchase_success, R.drawable.expressreader_icon_success, false);
        UIHelper.startVipInfo(this);
        finish();
    }

    @Override
    public void onPayFailed() {
        if (mPurchase != null) {
            mBillingPresenter.insertOrder(mPurchase);
        }
        // The failure path shows its toast and leaves this screen open.
        ToastUtils.showPurchaseToast(mContext, R.string.expressreader_purchase_error, R.drawable.expressreader_icon_error, false);
    }

    /**
     * Releases the billing wrapper before the base activity tears down its own state.
     */
    @Override
    protected void onDestroy() {
        googleBilling.dispose();
        super.onDestroy();
    }
}
