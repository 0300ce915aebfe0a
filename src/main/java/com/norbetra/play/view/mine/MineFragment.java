/*
 * Runs the "mine" tab: a header that shows the stored user's avatar, nickname and level badge, or
 * a login prompt when no user is stored, and rows for favorites, history, version, about, font
 * size, VIP center and logout. findView assigns every view field that later redraws write into, so
 * it has to run before updateLocalUserInfo or getVersionInfo. Lifecycle hooks either ask
 * MinePresenter for fresh user data or redraw straight from UserManger's stored user. The
 * presenter answers through the MineView callbacks getUserInfo, getVersionInfo and logoutFinish.
 * showVersionToast links a manual version tap to the toast shown when the version result arrives.
 */
package com.norbetra.play.view.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.interf.OnFontOptionListener;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.ManifestUtils;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.transform.GlideCircleTransform;
import com.norbetra.play.view.dialog.ConfirmDialog;
import com.norbetra.play.view.dialog.FontSettingDialog;
import com.norbetra.play.view.home.HomeProxy;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements MineView, View.OnClickListener {
    private static final String TAG = "MineFragment";

    /**
     * Gives a cached AppVersion, the expiry-message check and the user-changed notice to the host.
     */
    private HomeProxy mHomeProxy;
    /**
     * The same instance createFragmentPresenter returns, kept with its concrete type so its own
     * methods can be called.
     */
    private MinePresenter mMinePresenter;
    /**
     * Built again on each logout tap; it is a field so the dialog's own button listeners can
     * dismiss it.
     */
    private ConfirmDialog mExitDialog;
    /**
     * Created on the first font tap and reused afterwards, so its listener is attached only once.
     */
    private FontSettingDialog mFontDialog;

    private FrameLayout mFlUserAvatar;
    private ImageView mIvUserAvatar;
    private TextView mTvUserName;
    private TextView mTvUserType;
    private TextView mBtnLogout;
    private TextView mTvFontSize;
    private View mVersionBadge;  //版本自定义消息提示
    private TextView mTvAppVersion;  //应用版本

    /**
     * Set only by a manual version tap while no badge is shown; getVersionInfo reads it to decide
     * whether to toast "already latest".
     */
    private boolean showVersionToast = false;  //是否弹出最新版本提示

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_mine;
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        // The fragment is passed in as MineView, so every presenter result comes back through this
        // class's callbacks.
        mMinePresenter = new MinePresenter(this);
        return mMinePresenter;
    }

    /**
     * The host may implement HomeProxy. If it does not, mHomeProxy stays null, which is why every
     * use checks it first.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HomeProxy)
            mHomeProxy = (HomeProxy) context;
    }

    @Override
    protected void lazyFetchData() {
        // With no stored user nothing is requested; onResume draws the guest header instead. With
        // a user, the redraw happens when the presenter calls getUserInfo().
        if (UserManger.builder().getUserInfo() != null){
            //获取用户信息
            mMinePresenter.getUserInfo();
        }
    }

    /**
     * A logged-in user triggers a server refresh and is redrawn when it answers. A guest is
     * redrawn at once.
     */
    private void updateUserInfo(){
        if (UserManger.builder().getUserInfo() != null){
            //获取用户信息
            mMinePresenter.getUserInfo();
        }else {
            updateLocalUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: >>> " + hidden);
        // A hide/show transaction does not call onResume, so this is where returning to the tab
        // refreshes the header.
        if (!hidden)
            updateUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from local data only, for example after coming back from the login screen,
        // without a network call.
        updateLocalUserInfo();
    }

    @Override
    public void findView() {
        initUserLayout();
        initOptionLayout();
    }

    private void initOptionLayout() {
        // setCompoundDrawables draws with whatever bounds a drawable already has, so every icon
        // gets explicit size-by-size bounds here.
        final int iconSize = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        //收藏
        TextView mTvFavorite = mContentView.findViewById(R.id.tv_mine_favorite);
        Drawable drawable_favorite = getResources().getDrawable(R.drawable.expressreader_icon_favorite_label);
        drawable_favorite.setBounds(0, 0, iconSize, iconSize);
        // One arrow drawable is shared by the favorite, record, about and font rows; the version
        // row gets none.
        Drawable drawable_right = getResources().getDrawable(R.drawable.expressreader_icon_mine_arrow);
        drawable_right.setBounds(0, 0, iconSize, iconSize);
        mTvFavorite.setCompoundDrawables(drawable_favorite, null, drawable_right, null);
        mTvFavorite.setOnClickListener(this);
        //浏览记录
        TextView mTvRecord = mContentView.findViewById(R.id.tv_mine_record);
        Drawable drawable_record = getResources().getDrawable(R.drawable.expressreader_icon_history_label);
        drawable_record.setBounds(0, 0, iconSize, iconSize);
        mTvRecord.setCompoundDrawables(drawable_record, null, drawable_right, null);
        mTvRecord.setOnClickListener(this);
        //版本更新
        TextView mTvVersion = mContentView.findViewById(R.id.tv_mine_version);
        Drawable drawable_version = getResources().getDrawable(R.drawable.expressreader_icon_version_label);
        drawable_version.setBounds(0, 0, iconSize, iconSize);
        mTvVersion.setCompoundDrawables(drawable_version, null, null, null);
        mTvVersion.setOnClickListener(this);
        mTvAppVersion = mContentView.findViewById(R.id.tv_mine_appVersion);
        mVersionBadge = mContentView.findViewById(R.id.view_version_badge);
        // Reuses the AppVersion the host already holds and asks the server only when the host has
        // none. With no HomeProxy host, the version label keeps its layout default.
        if (mHomeProxy != null) {
            AppVersion appVersion = mHomeProxy.getAppVersion();
            if (appVersion != null) {
                getVersionInfo(appVersion);
            } else {
                checkVersionUpdate();
            }
        }
        //关于我们
        TextView mTvAbout = mContentView.findViewById(R.id.tv_mine_about);
        Drawable drawable_about = getResources().getDrawable(R.drawable.expressreader_icon_user_label);
        drawable_about.setBounds(0, 0, iconSize, iconSize);
        mTvAbout.setCompoundDrawables(drawable_about, null, drawable_right, null);
        mTvAbout.setOnClickListener(this);

        //字号设置
        TextView mTvFont = mContentView.findViewById(R.id.tv_mine_font);
        Drawable drawable_font = getResources().getDrawable(R.drawable.expressreader_icon_font_label);
        drawable_font.setBounds(0, 0, iconSize, iconSize);
        mTvFont.setCompoundDrawables(drawable_font, null, drawable_right, null);
        mTvFont.setOnClickListener(this);
        // Filled in by setFontSelected during each updateLocalUserInfo.
        mTvFontSize = mContentView.findViewById(R.id.tv_mine_fontSize);
    }

    private void initUserLayout() {
        //用户信息布局
        RelativeLayout rlUserInfoLayout = mContentView.findViewById(R.id.rl_mine_user_info);
        //设置顶部padding
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        // The status bar height is added so the header content sits below it. Example: 45 px
        // padding and a 72 px status bar give a top of 117 and a bottom of 40.
        int mTopPadding = padding + ScreenUtils.getStatusBarHeight(mContext);
        rlUserInfoLayout.setPadding(padding, mTopPadding, padding, padding - 5);
        rlUserInfoLayout.setOnClickListener(this);

        //用户头像
        mFlUserAvatar = mContentView.findViewById(R.id.fl_mine_user_avatar);
        mIvUserAvatar = mContentView.findViewById(R.id.iv_mine_user_avatar);
        mTvUserName = mContentView.findViewById(R.id.tv_mine_user_name);
        //设置字体
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf");
        mTvUserName.setTypeface(typeface);
        mTvUserType = mContentView.findViewById(R.id.tv_mine_user_type);
        //退出
        mBtnLogout = mContentView.findViewById(R.id.tv_mine_user_logout);
        mBtnLogout.setOnClickListener(this);
        //VIP中心
        FrameLayout mFlVipCenter = mContentView.findViewById(R.id.fl_vip_center);
        mFlVipCenter.setOnClickListener(this);
    }

    private void checkVersionUpdate() {
        mMinePresenter.checkVersionUpdate();
    }

    /**
     * Switches the header between two states from the stored user. Both branches reset every
     * styled property, because the same views flip between the logged-in and guest looks.
     */
    private void updateLocalUserInfo() {
        Log.d(TAG, "updateLocalUserInfo: >>> ");
        UserBean.UserDataBean user = UserManger.builder().getUserInfo();
        if (user != null) {
            // Loads the head icon, falling back to the default avatar while loading and on error,
            // and rounds it with circleCrop plus GlideCircleTransform.
            GlideApp.with(mContext)
                    .load(user.getHeadIcon())
                    .placeholder(R.drawable.expressreader_icon_user_avatar)
                    .error(R.drawable.expressreader_icon_user_avatar)
                    .centerInside()
                    .circleCrop()
                    .transform(new GlideCircleTransform(mContext))
                    .into(mIvUserAvatar);
            mFlUserAvatar.setVisibility(View.VISIBLE);
            // The logged-in name uses dp_21 and the guest prompt uses dp_24, so the size is set on
            // every redraw.
            mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_21));
            mTvUserName.setText(String.format("Hi, %s", user.getNickName()));
            String levelType = user.getLevelType();
            // Level 1 gets the VIP look: diamond icon, purchased background and VIP color. Any
            // other level gets the normal look. A non-empty levelType from the user replaces the
            // default label in both cases.
            if (user.getLevel() == 1) {  //vip用户
                mTvUserType.setText(TextUtils.isEmpty(levelType) ? getString(R.string.expressreader_vip_user) : levelType);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.expressreader_icon_diamond);
                int size = getResources().getDimensionPixelOffset(R.dimen.dp_9);
                // The diamond is 3 px shorter than it is wide. If dp_9 resolves to 27 px, the
                // bounds are 27 by 24.
                drawable.setBounds(0, 0, size, size - 3);
                mTvUserType.setCompoundDrawables(drawable, null, null, null);
                mTvUserType.setBackground(mContext.getResources().getDrawable(R.drawable.expressreader_user_purchased_bg));
                mTvUserType.setTextColor(mContext.getResources().getColor(R.color.expressreader_vip_color));
            } else {    //普通用户
                mTvUserType.setText(TextUtils.isEmpty(levelType) ? getString(R.string.expressreader_normal_user) : levelType);
                // Clears the diamond and swaps the background so no VIP styling survives after the
                // level changes.
                mTvUserType.setCompoundDrawables(null, null, null, null);
                mTvUserType.setBackground(mContext.getResources().getDrawable(R.drawable.expressreader_user_normal_bg));
                mTvUserType.setTextColor(Color.parseColor("#7C869E"));
            }
            mBtnLogout.setVisibility(View.VISIBLE);
        } else {
            mFlUserAvatar.setVisibility(View.GONE);
            mBtnLogout.setVisibility(View.GONE);
            mTvUserName.setText(R.string.expressreader_user_login_register);
            mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_24));
            // The guest state drops both the drawable and the background that either user style
            // may have left.
            mTvUserType.setCompoundDrawables(null, null, null, null);
            mTvUserType.setBackground(null);
            mTvUserType.setText(R.string.expressreader_user_login_tip);
            mTvUserType.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_hint_color));
        }
        //字号设置
        int fontOption = SpUtil.getInt(mContext, "font_option_setting", 100);
        setFontSelected(fontOption);
    }

    private void setFontSelected(int fontOption) {
        // Only 120, 100 and 80 map to labels; any other value leaves the previous text unchanged.
        switch (fontOption) {
            case 120:
                mTvFontSize.setText(mContext.getString(R.string.expressreader_font_large));
                break;
            case 100:
                mTvFontSize.setText(mContext.getString(R.string.expressreader_font_normal));
                break;
            case 80:
                mTvFontSize.setText(mContext.getString(R.string.expressreader_font_small));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_user_info:
                // Taps on the header act only for guests. Request code 1000 is not among the codes
                // onActivityResult acts on here.
                if (UserManger.builder().getUserInfo() == null)
                    UIHelper.startLoginActivity(getActivity(), false, 1000);
                break;
            case R.id.tv_mine_favorite:
                UIHelper.startLocalActivity(mContext, true);
                break;
            case R.id.tv_mine_record:
                UIHelper.startLocalActivity(mContext, false);
                break;
            case R.id.tv_mine_version:
                // A visible badge means getVersionInfo saw a newer version, so the tap opens
                // Google Play. Otherwise it re-checks and asks for the toast if no update turns
                // up.
                if (mVersionBadge.getVisibility() == View.VISIBLE) {
                    UIHelper.startToGooglePlay(mContext);
                } else {
                    checkVersionUpdate();
                    showVersionToast = true;
                }
                break;
            case R.id.tv_mine_about:
                UIHelper.startAboutActivity(mContext);
                break;
            case R.id.fl_vip_center:
                // Guests get a hint and a login with request 1015, which onActivityResult routes
                // by level once login returns. Logged-in users are routed right away: level 1 goes
                // to VIP info, others to the VIP center.
                UserBean.UserDataBean userInfo = UserManger.builder().getUserInfo();
                if (userInfo == null) {
                    showToast(R.string.expressreader_login_hint);
                    UIHelper.startLoginActivity(getActivity(), false, 1015);
                } else {
                    if (userInfo.getLevel() == 1)
                        UIHelper.startVipInfo(getActivity());
                    else
                        UIHelper.startVipCenter(getActivity());
                }
                break;
            case R.id.tv_mine_font:
                // The listener only refreshes the size label here; the chosen option is not
                // written by this class.
                if (mFontDialog == null) {
                    mFontDialog = new FontSettingDialog(mContext);
                    mFontDialog.setOnFontOptionListener(new OnFontOptionListener() {
                        @Override
                        public void onFontSelected(int fontOption) {
                            setFontSelected(fontOption);
                        }
                    });
                }
                mFontDialog.show();
                break;
            case R.id.tv_mine_user_logout:
                //退出登录
                mExitDialog = new ConfirmDialog.Builder()
                        .setMessage(getString(R.string.expressreader_logout_message))
                        .setCancel(getString(R.string.expressreader_cancel))
                        .setConfirm(getString(R.string.expressreader_logout_confirm))
                        .setConfirmColor(mContext.getResources().getColor(R.color.expressreader_colorPrimary))
                        .setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mExitDialog.dismiss();
                            }
                        })
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMinePresenter.logout();
                                mExitDialog.dismiss();
                            }
                        }).build(mContext);
                // Stops a second show of a dialog that is already visible.
                if (!mExitDialog.isShowing())
                    mExitDialog.show();

                break;
            default:
                break;
        }
    }

    @Override
    public void getUserInfo() {
        //检查过期消息
        if (mHomeProxy != null)
            mHomeProxy.checkExpireMsgDialog();
        //更新用户信息
        updateLocalUserInfo();
    }

    @Override
    public void getVersionInfo(AppVersion version) {
        if (version != null) {
            int update = version.getUpdate();
            if (update == 1 || update == 2) {   //有新版本
                mTvAppVersion.setText(R.string.expressreader_version_newly);
                mVersionBadge.setVisibility(View.VISIBLE);
            } else {
                String appVersion = ManifestUtils.getVersionName(mContext);
                if (!TextUtils.isEmpty(appVersion))
                    mTvAppVersion.setText(String.format("v%s", appVersion));
                mVersionBadge.setVisibility(View.GONE);
                if (showVersionToast)
                    showToast(R.string.expressreader_last_version);
            }
        }
    }

    @Override
    public void logoutFinish() {
        updateLocalUserInfo();
        if (mHomeProxy != null)
            mHomeProxy.userInfoChanged();
        SpUtil.clearUserExpireKey(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login started from the VIP center (1015) that returns result code 1001 is routed,
        // using the same level-1 split as the VIP center tap.
        if (requestCode == 1015 && resultCode == 1001) {
            if (UserManger.builder().getLevel() == 1)  //VIP,跳转VIP信息页面
                UIHelper.startVipInfo(getActivity());
            else
                UIHelper.startVipCenter(getActivity());
        }
    }
}
