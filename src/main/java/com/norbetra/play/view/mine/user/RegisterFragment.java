/*
 * Registers a user by phone number. Text watchers copy the number and SMS code into fields, a
 * checkbox records terms acceptance, and the register button's look follows these values. Send
 * code starts the presenter's countdown, whose ticks come back through timeTick. Register calls
 * phoneLogin with login type 1; on success the fragment toasts and notifies the host through
 * LoginEventProxy when the host implements it. The country code starts at a preset and can be
 * changed from a dropdown window, and onDestroy stops the stored countdown.
 */
package com.norbetra.play.view.mine.user;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.interf.StateCodeSelectedListener;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.dialog.StateCodeWindow;
import com.norbetra.play.view.widget.spannable.TextClickableSpan;

import io.reactivex.disposables.Disposable;

public class RegisterFragment extends BaseFragment<LoginView, LoginPresenter>
        implements LoginView, View.OnClickListener {

    /**
     * This value is sent to the presenter as tel_code; mStateText is only the label shown to the
     * user and handed to the dropdown.
     */
    private String mStateCode;

    private String mStateText;
    private String mPhoneNum;
    private String mCode;

    private TextView mTvSendCode;
    private Button mBtnRegister;
    private TextView mTvStateCode;

    private Disposable mTimerDisposable;
    private LoginPresenter mLoginPresenter;
    private LoginEventProxy eventCallback;
    /**
     * Both the code watcher and the register click read this flag, so registration only proceeds
     * after the box has been ticked.
     */
    private boolean isTermsChecked = false;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected LoginPresenter createFragmentPresenter() {
        // The presenter is kept in a field as well as returned, because the click handler calls it
        // directly.
        mLoginPresenter = new LoginPresenter(this);
        return mLoginPresenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_register;
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // eventCallback stays null unless the host implements LoginEventProxy, so loginSuccess
        // checks it first.
        if (context instanceof LoginEventProxy) {
            this.eventCallback = (LoginEventProxy) context;
        }
    }

    @Override
    public void findView() {
        initInputLayout();
        initStateCode();
        initUserTerms();
        initRegisterLayout();
    }

    private void initInputLayout() {
        EditText mEtPhoneNum = mContentView.findViewById(R.id.et_register_phone_input);
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field empties mPhoneNum, so send code and register see no number.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    mPhoneNum = "";
                    return;
                }

                mPhoneNum = editable.toString();
            }
        });

        EditText mEtCode = mContentView.findViewById(R.id.et_register_code_input);
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty code greys the button. A non-empty code brightens it only when terms
                // are ticked; the phone number is not consulted here.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    mCode = "";
                    setButtonState(false);
                } else {
                    mCode = editable.toString();
                    if (isTermsChecked) {
                        setButtonState(true);
                    }
                }
            }
        });

        mTvSendCode = mContentView.findViewById(R.id.tv_register_send_code);
        mTvSendCode.setOnClickListener(this);
    }


    private void initStateCode() {
        mTvStateCode = mContentView.findViewById(R.id.tv_register_tel_code);
        // These are the default country code and its label; the dropdown listener replaces both.
        mStateCode = "886";
        mStateText = getString(R.string.expressreader_tw_code);
        mTvStateCode.setText(mStateText);

        mTvStateCode.setOnClickListener(this);
    }

    private void initUserTerms() {
        CheckBox mCbUserTerms = mContentView.findViewById(R.id.cb_register_user_terms);
        mCbUserTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isTermsChecked = b;

                // All three must hold to brighten the button: terms ticked, a non-empty phone
                // number and a non-empty code.
                if (!isTermsChecked
                        || TextUtils.isEmpty(mPhoneNum)
                        || TextUtils.isEmpty(mCode)) {
                    setButtonState(false);
                } else {
                    setButtonState(true);
                }
            }
        });

        TextView mTvUserTerms = mContentView.findViewById(R.id.tv_register_user_terms);
        mTvUserTerms.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.expressreader_user_register_privacy));
        TextClickableSpan privacyClick = new TextClickableSpan(0,
                getResources().getColor(R.color.expressreader_colorPrimary), new TextClickableSpan.TextClickableListener() {
            @Override
            public void onClick(int flag) {
                // The span's flag, 0 here, is passed on to the web page helper.
                UIHelper.startWebPage(mContext, flag);
            }
        });

        // The clickable, primary-coloured span runs from index 6 to the end of the text; for a
        // 20-character string it covers characters 6 to 19. LinkMovementMethod, set above, is what
        // makes it respond to taps.
        style.setSpan(privacyClick, 6, style.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvUserTerms.setText(style);
    }

    private void initRegisterLayout() {
        mBtnRegister = mContentView.findViewById(R.id.btn_register_phone);
        mBtnRegister.setOnClickListener(this);
    }


    /**
     * Only the background and text colour change; the button stays clickable, so onClick checks
     * the terms box again.
     */
    private void setButtonState(boolean enable) {
        if (enable) {
            mBtnRegister.setBackground(getResources().getDrawable(R.drawable.expressreader_login_button_active_bg));
            mBtnRegister.setTextColor(getResources().getColor(R.color.expressreader_white));
        } else {
            mBtnRegister.setBackground(getResources().getDrawable(R.drawable.expressreader_login_button_normal_bg));
            mBtnRegister.setTextColor(Color.parseColor("#7898E6"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnRegister) {
            // Beyond the terms box nothing is checked here; phoneLogin toasts an empty country
            // code, number or code.
            if (isTermsChecked) {
                mLoginPresenter.phoneLogin(mStateCode, mPhoneNum, mCode, 1);
            } else {
                ToastUtils.showS(mContext, R.string.expressreader_read_terms_first);
            }
        } else if (view == mTvStateCode) {
            StateCodeWindow statePop = new StateCodeWindow(mContext);
            statePop.setStateCodeSelectedListener(new StateCodeSelectedListener() {
                @Override
                public void onTelCode(String stateCode, String stateText) {
                    mStateCode = stateCode;
                    mStateText = stateText;
                    mTvStateCode.setText(mStateText);
                }
            });
            statePop.setStateText(mStateText);

            // A new window is built on every click; -20 shifts the dropdown 20 pixels up from its
            // usual place below the anchor.
            if (!statePop.isShowing()) {
                statePop.showAsDropDown(view, 0, -20);
            }
        } else if (view == mTvSendCode) {
            // With a number present, the label switches to the timer style and a countdown starts
            // with SMS type 0. The label stays clickable until the first tick disables it.
            if (!TextUtils.isEmpty(mPhoneNum)) {
                mTvSendCode.setBackground(mContext.getResources().getDrawable(R.drawable.expressreader_login_tag_timer_bg));
                mTvSendCode.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_hint_color));
                mTimerDisposable = mLoginPresenter.sendSmsCode(mPhoneNum, mStateCode, 0);
            } else {
                ToastUtils.showS(mContext, R.string.expressreader_phone_empty);
            }
        }
    }

    @Override
    public void timeTick(Long second) {
        // Ticks count down from 59. At 0 the send-code label, colour and clickability are
        // restored; any other value, such as 59, shows "59 s" and keeps the label disabled.
        if (second == 0) {
            mTvSendCode.setText(R.string.expressreader_sms_code);
            mTvSendCode.setTextColor(mContext.getResources().getColor(R.color.expressreader_magazine_divider_color));
            mTvSendCode.setBackground(null);
            mTvSendCode.setEnabled(true);
        } else {
            mTvSendCode.setText(second + " s");
            mTvSendCode.setEnabled(false);
        }
    }

    @Override
    public void loginSuccess() {
        // The fragment toasts first, then lets the host finish; with no LoginEventProxy host it
        // only toasts.
        ToastUtils.showS(mContext, R.string.expressreader_register_success);
        if (eventCallback != null) {
            eventCallback.loginFinishForResult();
        }
    }

    @Override
    public void sendCodeSuccess() {
        ToastUtils.showS(mContext, R.string.expressreader_send_code_success);
    }

    @Override
    public void onDestroy() {
        // Stopping the countdown prevents further timeTick calls from reaching this fragment's
        // views after it is destroyed; the SMS request itself goes through the presenter's
        // addDisposable.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        super.onDestroy();
    }
}
