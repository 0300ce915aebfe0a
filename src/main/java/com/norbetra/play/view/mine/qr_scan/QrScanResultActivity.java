/*
 * Shows the user's scan-activation state and starts the QR scanner. initView sets up the back
 * button, a privacy line whose parts open web pages, and a VIP card styled by initUserPayStatus.
 * When a cached user also has the stored isScanCodeUser flag, the card shows the active background
 * and expiry date with the button disabled; otherwise the scan button is enabled. Tapping it
 * requests camera permission and then opens the scanner, and a return with request 1008 and result
 * 1009 re-runs initUserPayStatus. Permission and activity results are forwarded to a
 * PermissionManager that is created lazily.
 */
package com.norbetra.play.view.mine.qr_scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.dynamicpermission.IPermissionListener;
import com.norbetra.play.dynamicpermission.PermissionManager;
import com.norbetra.play.dynamicpermission.PermissionManagerFactory;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.dialog.ConfirmDialog;
import com.norbetra.play.view.widget.spannable.TextClickableSpan;

import java.util.List;

public class QrScanResultActivity extends BaseActivity implements BaseView, View.OnClickListener {

    private static final String TAG = "QrScanResultActivity";
    private TextView mTvScanHint;
    private TextView mTvExpireTime;
    private TextView mTvQrScan;
    private LinearLayout mLLResultLayout;
    /**
     * Created on the first scan tap and released in onDestroy; the forwarding methods check it for
     * null because it may never have been created.
     */
    private PermissionManager mPermissionManager;
    /**
     * Built once by showSettingDialog and reused on later denials.
     */
    private ConfirmDialog mSettingDialog;


    @Override
    protected BasePresenter initPresenter() {
        // No screen-specific presenter is used; the state shown here comes from UserManger and
        // SpUtil.
        return new BasePresenter();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_scan_result;
    }

    @Override
    public void initView() {
        initAppBar();
        initPrivacyPolicy();
        initVipState();
    }

    private void initAppBar() {
        StatusBarCompatFactory.getInstance().setStatusBarColor(this, Color.parseColor("#00000000"), false, true);
        ImageView imgBack = findViewById(R.id.iv_about_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 底部隐私协议
     */
    private void initPrivacyPolicy() {
        TextView tvScanPrivacy = findViewById(R.id.tv_scan_privacy);
        SpannableStringBuilder spannable = new SpannableStringBuilder(mContext.getString(R.string.expressreader_privacy_user_agreement));

        // LinkMovementMethod is what lets the clickable spans receive taps.
        tvScanPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        //用户服务协议
        TextClickableSpan.TextClickableListener listener = new TextClickableSpan.TextClickableListener() {
            @Override
            public void onClick(int type) {
                UIHelper.startWebPage(mContext, type);
            }
        };
        // Spans use fixed character offsets into the string: characters 0 to 3 open page type 0,
        // character 5 is a separator that is recoloured and resized, and 7 to the end opens type
        // 2. These are the same type numbers onClick passes for the user-agreement and
        // privacy-policy views, so the string must keep these positions.
        TextClickableSpan privacySpan = new TextClickableSpan(0, Color.parseColor("#FFA3A3A3"), listener);
        spannable.setSpan(privacySpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextClickableSpan privacyAgreement = new TextClickableSpan(2, Color.parseColor("#FFA3A3A3"), listener);
        spannable.setSpan(privacyAgreement, 7, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD7D7D7")), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        spannable.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelOffset(R.dimen.sp_11)), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字号大小

        tvScanPrivacy.setText(spannable);
    }


    /**
     * 初始化会员状态
     */
    private void initVipState() {
        mLLResultLayout = findViewById(R.id.fl_active_code);
        mTvQrScan = findViewById(R.id.tv_active_code);
        mTvQrScan.setOnClickListener(this);
        mTvExpireTime = findViewById(R.id.tv_vip_expire_data);
        // Loads the digit font for the expiry date from assets; createFromAsset fails if the file
        // is missing.
        Typeface fontType = Typeface.createFromAsset(getAssets(), "DIN_Alternate_Bold.ttf");
        mTvExpireTime.setTypeface(fontType);
        mTvScanHint = findViewById(R.id.tv_qr_scan_hint);
        // Called last, so every view it styles is already bound.
        initUserPayStatus();
    }

    /**
     * 区分是仅登录还是扫码激活状态
     */
    private void initUserPayStatus() {
        UserBean.UserDataBean userInfo = UserManger.builder().getUserInfo();
        // The active look needs both a cached user and the stored flag; if either is missing, the
        // default card is shown.
        boolean isScanCodeUser = SpUtil.getBoolean(mContext, "isScanCodeUser");
        // Each branch sets every property it touches, so the method can be re-run from
        // onActivityResult without leftovers from the other state.
        if (userInfo != null && isScanCodeUser) {
            //VIP激活背景
            mLLResultLayout.setBackground(getResources().getDrawable(R.drawable.expressreader_vip_active_bg));
            //标题标签选中状态，即是扫码激活状态
            mTvScanHint.setBackground(getResources().getDrawable(R.drawable.expressreader_scan_title_active_bg));
            //扫码激活标题颜色变化
            mTvScanHint.setTextColor(Color.parseColor("#FFAD7D31"));
            //设置成VIP到期背景颜色，不要显示立即激活按钮
            mTvQrScan.setBackground(null);
            // Disabled so that an activated user cannot start another scan from the card.
            mTvQrScan.setEnabled(false);
            //VIP到期标题
            String expiryTitle = getString(R.string.expressreader_vip_expiry);
            mTvQrScan.setText(expiryTitle);
            //VIP有效期
            String date = TimeUtils.getFormatTimeYY(userInfo.getPayExpireDate());
            mTvExpireTime.setText(date);
            mTvExpireTime.setVisibility(View.VISIBLE);


        } else {
            //VIP默认灰色背景
            mLLResultLayout.setBackground(getResources().getDrawable(R.drawable.expressreader_vip_normal_bg));
            //清空按钮文字
            mTvQrScan.setText(null);
            //设置VIP按钮背景为立即扫码bg
            mTvQrScan.setBackground(getResources().getDrawable(R.drawable.expressreader_icon_qr_scan));
            mTvQrScan.setEnabled(true);
            //扫码绑定导入标题---默认颜色
            mTvScanHint.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
            mTvScanHint.setBackground(getResources().getDrawable(R.drawable.expressreader_scan_title_normal_bg));
            //隐藏VIP到期时间
            mTvExpireTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_policy:
                UIHelper.startWebPage(mContext, 2);
                break;
            case R.id.tv_user_agreement:
                UIHelper.startWebPage(mContext, 0);
                break;
            case R.id.tv_active_code:
                if (mPermissionManager == null) {
                    mPermissionManager = PermissionManagerFactory.getPermissionManager();
                }
                // A listener is created per tap: granted opens the scanner through UIHelper, while
                // denied shows the settings dialog.
                mPermissionManager.requestRuntimePermission(this, new String[]{Manifest.permission.CAMERA}, new IPermissionListener() {
                    @Override
                    public void onGranted() {
                        Log.d(TAG, "onGranted: >>>>");
                        UIHelper.startQrCode(QrScanResultActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        Log.d(TAG, "onDenied: >>>>");
                        showSettingDialog();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showSettingDialog() {
        // Built only once; later calls just show the existing dialog if it is not already visible.
        if (mSettingDialog == null) {
            mSettingDialog = new ConfirmDialog.Builder()
                    .setMessage(getString(R.string.expressreader_camera_setting_open))
                    .setCancel(getString(R.string.expressreader_cancel))
                    .setConfirm(getString(R.string.expressreader_open_setting))
                    .setCancelable(false)
                    .setTouchFocusCancelable(false)
                    .setConfirmColor(mContext.getResources().getColor(R.color.expressreader_colorPrimary))
                    .setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSettingDialog.dismiss();
                        }
                    })
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            // Opens this app's details page in system settings with request 1010,
                            // so the user can grant the camera there.
                            startActivityForResult(intent, 1010);
                            mSettingDialog.dismiss();

                        }
                    })
                    .build(mContext);

        }
        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the manager dispatch onGranted or onDenied to the listener created in
        // onClick.
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 扫码激活成功回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPermissionManager != null) {
            mPermissionManager.onActivityResult(requestCode, resultCode, data);
        }
        //扫码激活结果回调
        if (requestCode == 1008) {
            if (resultCode == 1009) {
                initUserPayStatus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports 1009 to the screen that opened this one, whether or not a scan
        // happened.
        setResult(1009);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager and drops the reference, so the null checks in the forwarding
        // methods skip it afterwards.
        if (mPermissionManager != null) {
            mPermissionManager.onDestroy();
            mPermissionManager = null;
        }
    }
}
