/*
 * Builds a message dialog with a confirm button and an optional cancel button, set up through a
 * fluent Builder. Builder setters fill one DialogParam that starts from getDefault, and build
 * creates the dialog and copies those values onto its views and cancel behaviour in apply. Neither
 * button dismisses the dialog by itself, so the listeners must do that.
 */
package com.norbetra.play.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norbetra.play.R;

public class ConfirmDialog extends Dialog {

    private TextView mTvMessage;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private View mViewLine;

    /**
     * Private so dialogs are made through Builder.build, which always follows with apply; the
     * layout must be set before the findViewById calls.
     */
    private ConfirmDialog(Context context) {
        super(context);
        Window window = this.getWindow();
        if (null != window) {
            // A transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.expressreader_dialog_confirm);

        mTvMessage = findViewById(R.id.tv_confirm_message);
        mTvCancel = findViewById(R.id.tv_confirm_cancel);
        mViewLine = findViewById(R.id.view);
        mTvConfirm = findViewById(R.id.tv_confirm_okay);
    }

    private void apply(@NonNull DialogParam p) {
        // The message is parsed as HTML, so "<b>Note</b>" shows in bold and stray angle brackets
        // may be read as tags.
        mTvMessage.setText(Html.fromHtml(p.message));
        mTvConfirm.setText(p.confirm);
        // An empty cancel text hides the cancel button and its divider, leaving one confirm
        // button; the default cancel text keeps both.
        if (TextUtils.isEmpty(p.cancel)) {
            mViewLine.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvCancel.setText(p.cancel);
        }
        mTvConfirm.setTextColor(p.confirmColor);

        // The defaults leave both false, so back presses and outside taps do nothing unless the
        // builder turns them on.
        setCancelable(p.onCancelable);
        setCanceledOnTouchOutside(p.onTouchFocusCancelable);

        // With a null listener the button does nothing when tapped, since no dismiss is wired
        // here.
        mTvCancel.setOnClickListener(p.onCancelListener);
        mTvConfirm.setOnClickListener(p.onConfirmListener);
    }

    public static class Builder {

        /**
         * Each builder holds one parameter object; calling build again reuses it with every
         * earlier setting.
         */
        private DialogParam P = DialogParam.getDefault();

        public Builder setMessage(@NonNull String message) {
            P.message = message;
            return this;
        }

        public Builder setCancel(@NonNull String cancel) {
            P.cancel = cancel;
            return this;
        }

        public Builder setConfirm(@NonNull String confirm) {
            P.confirm = confirm;
            return this;
        }

        public Builder setConfirmColor(int confirmColor) {
            P.confirmColor = confirmColor;
            return this;
        }

        public Builder setOnCancelListener(View.OnClickListener listener) {
            P.onCancelListener = listener;
            return this;
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            P.onConfirmListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.onCancelable = cancelable;
            return this;
        }

        public Builder setTouchFocusCancelable(boolean cancelable) {
            P.onTouchFocusCancelable = cancelable;
            return this;
        }

        public ConfirmDialog build(Context context) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.apply(P);
            return confirmDialog;
        }
    }

    public static class DialogParam {
        public int style;
        public String message;
        public String cancel;
        public String confirm;
        public int confirmColor = Color.WHITE;
        public View.OnClickListener onCancelListener;
        public View.OnClickListener onConfirmListener;
        public boolean onCancelable;
        public boolean onTouchFocusCancelable;

        public static DialogParam getDefault() {
            DialogParam param = new DialogParam();
            param.style = R.style.DialogAnimation_BottomSheet;
            param.message = "";
            param.cancel = "取消";
            param.confirm = "確認";
            // Replaces the field's white default, so a builder that never sets a color gets this
            // one.
            param.confirmColor = Color.parseColor("#E94340");
            param.onCancelable = false;
            param.onTouchFocusCancelable = false;
            return param;
        }
    }
}
