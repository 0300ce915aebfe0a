/*
 * Runs a login form for two modes, phone number with SMS code or email with password, plus
 * third-party sign-in through four ShareSDK platforms. TextWatchers copy both inputs into mAccount
 * and mPsd, and login and SMS requests use these copies together with the mPhoneType flag. The
 * email/phone link flips mPhoneType and then reconfigures the inputs, the privacy text and,
 * through LoginEventProxy, the host's tab title. LoginPresenter carries out phone, email, SMS and
 * auth login and reports back through timeTick, loginSuccess and sendCodeSuccess. Third-party auth
 * stores the channel number before the asynchronous authorize call, so onComplete can send that
 * number along with the returned token.
 */
package com.norbetra.play.view.mine.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.line.Line;
import cn.sharesdk.wechat.friends.Wechat;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.interf.StateCodeSelectedListener;
import com.norbetra.play.mob_sdk.MobAuth;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.dialog.StateCodeWindow;
import com.norbetra.play.view.widget.spannable.TextClickableSpan;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;

/**
 * 登录 Fragment
 */
public class LoginFragment extends BaseFragment<LoginView, LoginPresenter> implements LoginView, PlatformActionListener,
        View.OnClickListener {
    private static final String TAG = "LoginFragment";

    /**
     * The same instance is returned to the base class from createFragmentPresenter and is kept
     * here to call the login methods directly.
     */
    private LoginPresenter mLoginPresenter;
    /**
     * Set in onAttach only when the host implements LoginEventProxy. Otherwise it stays null, and
     * each use checks for that first.
     */
    private LoginEventProxy eventCallback;

    /**
     * Mirrors the account field. Its TextWatcher updates it and a mode switch resets it. It starts
     * as an empty string, so setButtonState and the emptiness checks work before any typing.
     */
    private String mAccount = "";
    private String mPsd = "";
    /**
     * The dialing code sent with phone login and SMS requests. It starts as "886" with the display
     * text set in initStateCode, and the StateCodeWindow callback replaces both together.
     */
    private String mStateCode;
    private String mStateText;

    private EditText mEtAccountInput;
    private EditText mEtCodeInput;
    private TextView mTvStateCode;
    private TextView mTvSendCode;
    private ImageView mIvPsdShow;
    private Button mBtnLogin;
    private TextView mTvLoginPrivacy;
    private TextView mTvLoginEmail;
    /**
     * The SMS countdown subscription returned by sendSmsCode, disposed in onDestroy so ticks stop
     * once the fragment is destroyed.
     */
    private Disposable mTimerDisposable;

    /**
     * Whether the email password is currently shown in plain text. The eye-icon toggle flips it,
     * and entering email mode resets it to false.
     */
    private boolean showPassword = false;
    /**
     * true for phone and SMS code login, false for email and password login. The fragment starts
     * in phone mode.
     */
    private boolean mPhoneType = true;

    /**
     * Channel number of the pending third-party auth, as passed by the handlers in
     * initThirdLayout: 0 WeChat, 1 Facebook, 2 Google, 3 LINE.
     */
    private int mAuthType = 0;

    /**
     * 创建实例
     * @return LoginFragment
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected LoginPresenter createFragmentPresenter() {
        // The presenter receives this fragment as its view.
        mLoginPresenter = new LoginPresenter(this);
        return mLoginPresenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_login;
    }

    /**
     * Nothing is fetched lazily, because the form needs no data before the user acts.
     */
    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LoginEventProxy) {
            eventCallback = (LoginEventProxy) context;
        }
    }

    @Override
    public void findView() {
        initInputLayout();

        initStateCode();

        initEmailLayout();

        initThirdLayout();

        // 隐私说明设置
        mTvLoginPrivacy = mContentView.findViewById(R.id.tv_login_privacy);
        // The privacy text depends on mPhoneType, so it is built here for the starting mode and
        // rebuilt on every mode switch.
        initUserPrivacy();
    }

    /**
     * 设置登录按钮的状态
     */
    private void setButtonState() {
        // The active style needs both values non-empty. For example, account "0912" with an empty
        // mPsd keeps the normal style. Only the look changes here; the button's enabled state is
        // not touched.
        if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPsd)) {
            mBtnLogin.setBackground(getResources().getDrawable(R.drawable.expressreader_login_button_active_bg));
            mBtnLogin.setTextColor(getResources().getColor(R.color.expressreader_white));
        } else {
            mBtnLogin.setBackground(getResources().getDrawable(R.drawable.expressreader_login_button_normal_bg));
            mBtnLogin.setTextColor(Color.parseColor("#7898E6"));
        }
    }

    /**
     * 初始化输入框
     */
    private void initInputLayout() {
        mEtAccountInput = mContentView.findViewById(R.id.et_login_account);
        mEtAccountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null editable keeps the previous value, and the button style is refreshed
                // either way.
                if (s != null) {
                    mAccount = s.toString();
                }
                // 处理按钮状态
                setButtonState();
            }
        });

        mEtCodeInput = mContentView.findViewById(R.id.et_login_code);
        mEtCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    mPsd = editable.toString();
                }
                // 处理按钮状态
                setButtonState();
            }
        });
    }

    /**
     * 初始化区号选择
     */
    private void initStateCode() {
        mTvStateCode = mContentView.findViewById(R.id.tv_login_tel_code);
        setStateTextDrawableEnd(R.drawable.expressreader_state_code_select);
        mTvStateCode.setOnClickListener(this);
        mStateText = getString(R.string.expressreader_tw_code);
        // The default code pairs with the display string set just above.
        mStateCode = "886";

        mTvSendCode = mContentView.findViewById(R.id.tv_login_send_code);
        mTvSendCode.setOnClickListener(this);

        // 密码显示/隐藏
        mIvPsdShow = mContentView.findViewById(R.id.iv_login_psd_show);
        // The icon starts as hidden, matching showPassword = false.
        setPsdImageDrawable(R.drawable.expressreader_icon_psd_hidden);
        mIvPsdShow.setOnClickListener(this);

        // 登录按钮
        mBtnLogin = mContentView.findViewById(R.id.btn_login_phone);
        mBtnLogin.setOnClickListener(this);

    }

    /**
     * 设置区号文本右侧的图标
     * @param resId 图标资源
     */
    private void setStateTextDrawableEnd(@DrawableRes int resId) {
        Drawable drawableRight = getResources().getDrawable(resId);
        // setCompoundDrawables draws a drawable only with bounds already set, so a 15dp square is
        // set first.
        int size = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        drawableRight.setBounds(0, 0, size, size);
        mTvStateCode.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * 设置密码是否可见的图标
     * @param resId 图标资源
     */
    private void setPsdImageDrawable(int resId) {
        Drawable drawableLeft = getResources().getDrawable(resId);
        mIvPsdShow.setImageDrawable(drawableLeft);
    }

    /**
     * 初始化 邮箱登录 layout
     */
    private void initEmailLayout() {
        mTvLoginEmail = mContentView.findViewById(R.id.tv_login_email);
        Drawable drawableRight = getResources().getDrawable(R.drawable.expressreader_icon_mine_arrow);
        int size = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        drawableRight.setBounds(0, 0, size, size);
        mTvLoginEmail.setCompoundDrawables(null, null, drawableRight, null);
        mTvLoginEmail.setOnClickListener(this);
    }

    /**
     * 初始化第三方登录layout
     */
    private void initThirdLayout() {
        TextView facebookView = mContentView.findViewById(R.id.tv_login_facebook);
        // One 35dp size is shared by all four platform icons.
        int size = getResources().getDimensionPixelOffset(R.dimen.dp_35);
        Drawable faceBook = getResources().getDrawable(R.drawable.expressreader_icon_facebook);
        faceBook.setBounds(0, 0, size, size);
        facebookView.setCompoundDrawables(null, faceBook, null, null);
        facebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorize(1, Facebook.NAME);
            }
        });

        TextView wechatView = mContentView.findViewById(R.id.tv_login_wechat);
        Drawable wechat = getResources().getDrawable(R.drawable.ssdk_oks_classic_wechat);
        wechat.setBounds(0, 0, size, size);
        wechatView.setCompoundDrawables(null, wechat, null, null);
        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorize(0, Wechat.NAME);
            }
        });

        TextView lineView = mContentView.findViewById(R.id.tv_login_line);
        Drawable line = getResources().getDrawable(R.drawable.expressreader_icon_line);
        line.setBounds(0, 0, size, size);
        lineView.setCompoundDrawables(null, line, null, null);
        lineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorize(3, Line.NAME);
            }
        });

        TextView googleView = mContentView.findViewById(R.id.tv_login_google);
        Drawable google = getResources().getDrawable(R.drawable.expressreader_icon_google);
        google.setBounds(0, 0, size, size);
        googleView.setCompoundDrawables(null, google, null, null);
        googleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorize(2, GooglePlus.NAME);
            }
        });
    }

    /**
     * 第三方授权登录
     *
     * @param authType     授权渠道的类型
     * @param platformName 第三方渠道名称
     */
    private void authorize(int authType, String platformName) {
        // The loading state shows before the auth starts, and onError and onCancel hide it again.
        showLoading();

        // Stored before authorize because the result arrives later in onComplete, which reads
        // mAuthType.
        mAuthType = authType;

        // This fragment is the PlatformActionListener that receives onComplete, onError or
        // onCancel.
        MobAuth.Holder.instance.authorize(platformName, this);
    }

    /**
     * 初始化隐私说明高亮显示
     */
    private void initUserPrivacy() {

        // Both branches build the same two clickable spans (type 0 and type 2, each opened through
        // UIHelper.startWebPage) over different string resources.
        if (mPhoneType) {
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.expressreader_user_login_register_privacy));

            // LinkMovementMethod lets taps on the spans reach their click listener.
            mTvLoginPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            TextClickableSpan.TextClickableListener clickableListener = new TextClickableSpan.TextClickableListener() {
                @Override
                public void onClick(int type) {
                    Log.d(TAG, "onClick: type >>> " + type);
                    UIHelper.startWebPage(mContext, type);
                }
            };
            // Offsets 15 to 19, and 21 to the end, are fixed character positions in the phone-mode
            // string, so they must change whenever that resource's text changes.
            builder.setSpan(new TextClickableSpan(0,
                            mContext.getResources().getColor(R.color.expressreader_colorPrimaryDark),
                            clickableListener),
                    15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TextClickableSpan(2,
                            mContext.getResources().getColor(R.color.expressreader_colorPrimaryDark),
                            clickableListener),
                    21, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvLoginPrivacy.setText(builder);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.expressreader_user_login_privacy));

            mTvLoginPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            TextClickableSpan.TextClickableListener clickableListener = new TextClickableSpan.TextClickableListener() {
                @Override
                public void onClick(int type) {
                    Log.d(TAG, "onClick: type >>> " + type);
                    UIHelper.startWebPage(mContext, type);
                }
            };

            // The same two spans sit at offsets 12 to 16 and 19 to the end of the email-mode
            // string, tied to that resource's text in the same way.
            builder.setSpan(new TextClickableSpan(0,
                            mContext.getResources().getColor(R.color.expressreader_colorPrimaryDark),
                            clickableListener),
                    12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TextClickableSpan(2,
                            mContext.getResources().getColor(R.color.expressreader_colorPrimaryDark),
                            clickableListener),
                    19, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvLoginPrivacy.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the stored fields, and each branch handles one
        // view.
        if (v == mTvStateCode) {
            // 更换地区编码
            if (mPhoneType) {
                StateCodeWindow stateCodeWindow = new StateCodeWindow(mContext);
                stateCodeWindow.setStateCodeSelectedListener(new StateCodeSelectedListener() {
                    @Override
                    public void onTelCode(String code, String stateText) {
                        mStateCode = code;
                        mStateText = stateText;
                        mTvStateCode.setText(mStateText);
                    }
                });
                stateCodeWindow.setStateText(mStateText);
                if (!stateCodeWindow.isShowing()) {
                    // Drops the popup below the label, shifted up by 20 pixels.
                    stateCodeWindow.showAsDropDown(v, 0, -20);
                }
            } else {
                mEtAccountInput.setText("");
            }
        } else if (v == mTvLoginEmail) {
            // 切换邮箱/手机登录
            mPhoneType = !mPhoneType;

            // The privacy text is rebuilt right after the flip so it matches the new mode.
            initUserPrivacy();

            // Clearing the fields also fires the TextWatchers. mAccount and mPsd are then also set
            // to "" explicitly, which leaves the login button in its normal style.
            mEtAccountInput.setText("");
            mEtAccountInput.clearFocus();
            mAccount = "";
            mEtCodeInput.setText("");
            mEtCodeInput.clearFocus();
            mPsd = "";

            if (mPhoneType) {
                // A phone keypad is used for the number. SMS codes are numeric and shown in plain
                // text, so the eye icon is hidden.
                mEtAccountInput.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                mEtAccountInput.setHint(R.string.expressreader_phone_fill_hints);
                mEtCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEtCodeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtCodeInput.setHint(R.string.expressreader_code_fill_hints);
                mTvSendCode.setVisibility(View.VISIBLE);
                // Restores the saved dialing-code text that email mode blanked.
                mTvStateCode.setText(mStateText);
                setStateTextDrawableEnd(R.drawable.expressreader_state_code_select);
                mIvPsdShow.setVisibility(View.GONE);

                mTvLoginEmail.setText(mContext.getString(R.string.expressreader_user_login_email));

                if (eventCallback != null) {
                    // true asks the host to show the phone login/register tab title.
                    eventCallback.setPageTitleView(true);
                }
            } else {
                mEtAccountInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_NORMAL);
                mEtAccountInput.setHint(R.string.expressreader_email_fill_hints);
                mEtCodeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Email passwords start masked, and the eye icon says so. As above, this must
                // follow setInputType.
                mEtCodeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPassword = false;
                setPsdImageDrawable(R.drawable.expressreader_icon_psd_hidden);
                mEtCodeInput.setHint(R.string.expressreader_psd_fill_hints);
                mTvSendCode.setVisibility(View.GONE);
                // The clear icon replaces the picker arrow, and the label text is blanked so only
                // the icon shows.
                setStateTextDrawableEnd(R.drawable.expressreader_icon_clear_text);
                mTvStateCode.setText("");
                mIvPsdShow.setVisibility(View.VISIBLE);

                mTvLoginEmail.setText(mContext.getString(R.string.expressreader_user_login_phone));

                if (eventCallback != null) {
                    // false asks the host to show the email login tab title.
                    eventCallback.setPageTitleView(false);
                }
            }

        } else if (v == mIvPsdShow) {
            // 设置密码明暗文显示
            if (showPassword) {
                mEtCodeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                setPsdImageDrawable(R.drawable.expressreader_icon_psd_hidden);
            } else {
                mEtCodeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                setPsdImageDrawable(R.drawable.expressreader_icon_psd_show);
            }

            // The flag flips after the change is applied, so it records the mode now on screen.
            showPassword = !showPassword;

            // 设置明暗文隐藏后光标向后移位
            if (!TextUtils.isEmpty(mPsd)) {
                try {
                    mEtCodeInput.setSelection(mPsd.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v == mBtnLogin) {
            // 登录
            if (mPhoneType) {
                // Each mode sends its own fields: phone login adds the dialing code, email login
                // sends only the address and password.
                mLoginPresenter.phoneLogin(mStateCode, mAccount, mPsd, 0);
            } else {
                mLoginPresenter.emailLogin(mAccount, mPsd, 0);
            }
        } else if (v == mTvSendCode) {
            // 发送验证码并开始倒计时
            if (!TextUtils.isEmpty(mAccount)) {
                mTvSendCode.setBackground(mContext.getResources().getDrawable(R.drawable.expressreader_login_tag_timer_bg));
                mTvSendCode.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_hint_color));
                // The Disposable is kept so onDestroy can stop the countdown.
                mTimerDisposable = mLoginPresenter.sendSmsCode(mAccount, mStateCode, 0);
            } else {
                showToast(R.string.expressreader_phone_empty);
            }
        }
    }

    @Override
    public void timeTick(Long time) {
        // Zero ends the countdown: label, color and background are reset and the label is enabled
        // again. Any other value, for example 42, shows as "42 s" and keeps the label disabled.
        // Locale.ENGLISH keeps the digits ASCII on every device locale.
        if (time == 0L) {
            mTvSendCode.setText(R.string.expressreader_sms_code);
            mTvSendCode.setTextColor(mContext.getResources().getColor(R.color.expressreader_magazine_divider_color));
            mTvSendCode.setBackground(null);
            mTvSendCode.setEnabled(true);
        } else {
            mTvSendCode.setText(String.format(Locale.ENGLISH, "%d s", time));
            mTvSendCode.setEnabled(false);
        }
    }

    @Override
    public void loginSuccess() {
        // The toast comes first, then the host closes itself with its result. With no
        // LoginEventProxy host, the fragment stays open.
        showToast(R.string.expressreader_login_success);
        // 登录成功后关闭登录界面
        if (eventCallback != null) {
            eventCallback.loginFinishForResult();
        }
    }

    @Override
    public void sendCodeSuccess() {
        showToast(R.string.expressreader_send_code_success);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // User id, name, icon and token are read from the platform's stored account data and
        // passed on with the mAuthType saved in authorize.
        String uid = platform.getDb().getUserId();
        String nickname = platform.getDb().getUserName();
        String imageUri = platform.getDb().getUserIcon();
        String token = platform.getDb().getToken();
        mLoginPresenter.authLogin(mAuthType, token, uid, imageUri, nickname);
    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        Log.d(TAG, "onFailure: message >> " + throwable.getLocalizedMessage());
        throwable.printStackTrace();
        // post queues the toast and hideLoading on the UI thread through the button's handler,
        // whichever thread delivers this callback.
        mBtnLogin.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showL(mContext, R.string.expressreader_auth_failed);
                hideLoading();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(TAG, "onCancel: message >> " + platform.getName());
        // Same UI-thread hand-off as onError, with the cancel message.
        mBtnLogin.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showL(mContext, R.string.expressreader_auth_cancel);
                hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null when no SMS was ever requested. Disposing it before super.onDestroy stops further
        // timeTick calls.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        super.onDestroy();
    }
}
