/*
 * Shows the signed-in user's VIP card: the description image cached by the purchase screen, the
 * nickname, and either a manage-subscription link or an expiry date, depending on how the
 * membership was bought. The card is sized from the screen width, and the user data comes from
 * UserManger. The privacy footer reuses the same fixed-index clickable-span layout as the purchase
 * screen. Only a plain BasePresenter is created here, and no presenter methods are called in this
 * class.
 */
package com.norbetra.play.view.mine.vip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.widget.spannable.TextClickableSpan;
import com.norbetra.play.view.widget.spannable.TypefaceTextSpan;

public class VipInfoActivity extends BaseActivity implements BaseView, View.OnClickListener {

    /**
     * Found in initTitleBar and later shown or hidden by initUserVipInfo, so initTitleBar must run
     * first, as initView does.
     */
    private TextView mTvImmerseSubscribe;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    public void initView() {
        initTitleBar();
        initUserVipInfo();
        initPrivacyPolicy();
    }

    /**
     * Makes the status bar transparent and pads the top bar by its height. It also wires the
     * subscribe link, which starts hidden or shown according to the user's buy type.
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
        mTvImmerseSubscribe = findViewById(R.id.tv_vip_immerse_subscribe);
        mTvImmerseSubscribe.setOnClickListener(this);
    }

    /**
     * Sizes the card to the screen width minus twice dp_20, with a 3:2 aspect ratio. For example,
     * on a 1080 px screen where dp_20 is 60 px, the width is 960 and the height 640.
     */
    private void initUserVipInfo() {
        FrameLayout flVipInfo = findViewById(R.id.fl_vip_info);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flVipInfo.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) -
                getResources().getDimensionPixelOffset(R.dimen.dp_20) * 2;
        layoutParams.height = (int) (layoutParams.width / 1.5f);
        flVipInfo.setLayoutParams(layoutParams);
        TextView vipName = findViewById(R.id.tv_vip_info_name);
        TextView vipExpire = findViewById(R.id.tv_vip_info_expire_data);
        ImageView ivVipInfo = findViewById(R.id.iv_vip_info);
        // Uses the description URL cached by VipCenterActivity; if none was cached, Glide falls
        // back to the error drawable.
        String spDesc = SpUtil.getString(mContext, "productDesc");
        GlideApp.with(mContext).load(spDesc).priority(Priority.HIGH).error(R.drawable.expressreader_vip_info).placeholder(R.drawable.expressreader_vip_info).into(ivVipInfo);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "DIN_Alternate_Bold.ttf");
        vipName.setTypeface(typeface);
        // With no stored user, the name keeps its layout text, and neither the subscribe link nor
        // the expiry row changes visibility.
        UserBean.UserDataBean userInfo = UserManger.builder().getUserInfo();
        if (null != userInfo) {
            String nickName = userInfo.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                vipName.setText(nickName);
            }
            String buyType = userInfo.getBuyType();
            // A null buyType is mapped to an empty string so the switch cannot throw and instead
            // falls to the default, which hides both views. Play purchases get the
            // manage-subscription link, while QR-code memberships get the expiry date instead.
            switch (buyType == null ? "" : buyType) {
                case "android":
                    mTvImmerseSubscribe.setVisibility(View.VISIBLE);
                    vipExpire.setVisibility(View.GONE);
                    break;
                case "ent_qrcode":
                    mTvImmerseSubscribe.setVisibility(View.GONE);
                    vipExpire.setVisibility(View.VISIBLE);
                    SpannableStringBuilder expire = new SpannableStringBuilder();
                    expire.append(getResources().getString(R.string.expressreader_vip_expiry));
                    // A full-width space separates the label from the date.
                    expire.append("　");
                    String endTime = TimeUtils.getFormatTimeYY(userInfo.getPayExpireDate());
                    expire.append(endTime);
                    // The colour and font spans cover exactly the date at the end. For a
                    // 5-character label, the separator and a 10-character date, the total length
                    // is 16 and the spans cover 6 to 16.
                    expire.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.expressreader_vip_expiry_color)), expire.length() - endTime.length(), expire.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    expire.setSpan(new TypefaceTextSpan(endTime, typeface), expire.length() - endTime.length(), expire.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vipExpire.setText(expire);
                    break;
                default:
                    mTvImmerseSubscribe.setVisibility(View.GONE);
                    vipExpire.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Same layout as the purchase screen's footer: characters 0 to 6 open type 4, index 8 is
     * tinted, and 9 to the end open type 5. The fixed indices depend on the string resource's
     * length and order.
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
            case R.id.tv_user_agreement:
                UIHelper.startWebPage(mContext, 0);
                break;
            case R.id.tv_privacy_policy:
                UIHelper.startWebPage(mContext, 2);
                break;
            case R.id.tv_vip_immerse_subscribe:
                // Opens the Google Play subscription management page in whichever app handles the
                // view intent.
                Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?hl");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_vip_info;
    }
}
