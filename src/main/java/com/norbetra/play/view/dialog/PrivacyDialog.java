/*
 * Shows a non-cancelable privacy notice whose tips text contains two linked phrases, each coloured
 * blue, enlarged and clickable to open a web page. The constructor builds that text and finds the
 * agree and exit buttons. Builder.build then passes the caller's click listeners to those buttons
 * through apply. With back and outside taps disabled, the dialog stays up until code dismisses it.
 */
package com.norbetra.play.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norbetra.play.R;
import com.norbetra.play.utils.UIHelper;

public class PrivacyDialog extends Dialog {

    private Context mContext;
    private Button mBtnAgree;
    private Button mBtnExit;

    public PrivacyDialog(Context context) {
        super(context, R.style.ExpressReader_PrivayDialog);
        this.mContext = context;
        this.setContentView(R.layout.expressreader_dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvPrivacyTips = (TextView) findViewById(R.id.tv_privacy_tips);
        String total = mContext.getResources().getString(R.string.expressreader_privacy_tips);
        String member = mContext.getResources().getString(R.string.expressreader__tips_member);
        String privacy = mContext.getResources().getString(R.string.expressreader__tips_privacy);
        // Both phrases must appear in the full tips string: indexOf gives -1 when one is missing,
        // and setSpan then rejects the range. Only the first occurrence is linked; for "Read X and
        // Y" with member "X", the span covers 5 to 6.
        int indexM = total.indexOf(member);
        int indexP = total.indexOf(privacy);
        SpannableString spannableString = new SpannableString(total);
        // Two separate colour spans are needed, because setting the same span object a second time
        // moves it rather than adding a copy.
        ForegroundColorSpan span_blue_m = new ForegroundColorSpan(mContext.getResources().getColor(R.color.expressreader_blue));
        ForegroundColorSpan span_blue_p = new ForegroundColorSpan(mContext.getResources().getColor(R.color.expressreader_blue));
        spannableString.setSpan(span_blue_m, indexM, indexM + member.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span_blue_p, indexP, indexP + privacy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The size is 18 with dip set to true, so it scales with screen density rather than being
        // raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), indexM, indexM + member.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), indexP, indexP + privacy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //用户协议条款
                UIHelper.startWebPage(mContext, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link colour and underline are not applied;
                // the blue comes from the ForegroundColorSpan above.
                ds.setUnderlineText(false);
            }
        }, indexM, indexM + member.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //隐私政策
                UIHelper.startWebPage(mContext, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexP, indexP + privacy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the background it would otherwise draw behind a pressed link.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannableString);

        mBtnAgree = (Button) findViewById(R.id.btn_enter);
        mBtnExit = (Button) findViewById(R.id.btn_exit);
    }

    private void apply(@NonNull final DialogParam P) {
        // A listener left unset stays null, so that button does nothing when tapped. The
        // constructor is public, so a dialog made without Builder has no button listeners at all.
        mBtnAgree.setOnClickListener(P.onAgreeListener);
        mBtnExit.setOnClickListener(P.onExitListener);
    }


    public static class Builder {

        private DialogParam P;

        public Builder() {
            P = DialogParam.getDefault();
        }

        public Builder setOnExitListener(View.OnClickListener onExitListener) {
            P.onExitListener = onExitListener;
            return this;
        }

        public Builder setOnAgreeListener(View.OnClickListener onAgreeListener) {
            P.onAgreeListener = onAgreeListener;
            return this;
        }

        public PrivacyDialog build(Context context) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context);
            privacyDialog.apply(P);
            return privacyDialog;
        }
    }

    public static class DialogParam {

        public View.OnClickListener onExitListener;

        public View.OnClickListener onAgreeListener;

        public static DialogParam getDefault() {
            return new DialogParam();
        }
    }
}
