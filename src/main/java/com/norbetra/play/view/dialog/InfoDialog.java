/*
 * Shows a single-button message dialog configured through Builder: the setters fill a DialogParam,
 * and build creates the dialog and copies the parameters onto its views with apply. The click
 * handlers keep a reference to that DialogParam and read the listeners at click time. A setter
 * called after build therefore still changes which listener runs, while title, message and button
 * text stay as applied.
 */
package com.norbetra.play.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norbetra.play.R;
import com.norbetra.play.utils.ScreenUtils;

public class InfoDialog extends Dialog {

    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnConfirm;

    /**
     * Private, so instances come only from Builder.build. The views looked up here must exist in
     * the inflated layout before apply uses them.
     */
    private InfoDialog(Context context) {
        super(context, R.style.ExpressReader_TranslucentGreyDialog);
        this.mContext = context;
        this.setContentView(R.layout.expressreader_dialog_info);
        mIvClose = (ImageView) findViewById(R.id.iv_dialog_info_close);
        mTvTitle = (TextView) findViewById(R.id.iv_dialog_info_title);
        mTvMessage = (TextView) findViewById(R.id.iv_dialog_info_message);
        mBtnConfirm = findViewById(R.id.btn_dialog_info_confirm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Applied each time the dialog starts, fixing the width at 70% of the screen: a 720 px
            // wide screen gives 504 px.
            window.setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void apply(@NonNull final DialogParam P) {
        mTvTitle.setText(P.title);
        // The message is parsed as HTML, so tags such as <b> are rendered rather than shown. The
        // default empty message yields empty text.
        mTvMessage.setText(Html.fromHtml(P.message));
        mBtnConfirm.setText(P.confirm);
        setCancelable(P.onCancelable);
        setCanceledOnTouchOutside(P.onTouchFocusCancelable);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button does not dismiss the dialog itself; the listener must do
                // that, and with no listener the tap does nothing.
                if (P.onConfirmListener != null) {
                    P.onConfirmListener.onClick(InfoDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (P.onCancelListener != null) {
                    // The close icon reports through the cancel listener's onDismiss. Like the
                    // confirm button, it leaves the dialog open unless the listener closes it.
                    P.onCancelListener.onDismiss(InfoDialog.this);
                }
            }
        });
    }

    public static class Builder {

        private DialogParam P;

        public Builder() {
            // Each Builder owns one DialogParam, so building twice from the same Builder gives
            // dialogs that share it.
            P = DialogParam.getDefault();
        }

        public Builder setTitle(@NonNull String title) {
            P.title = title;
            return this;
        }

        public Builder setMessage(@NonNull String message) {
            P.message = message;
            return this;
        }

        public Builder setConfirm(@NonNull String confirm) {
            P.confirm = confirm;
            return this;
        }

        public Builder setOnCancelListener(OnDismissListener onCancelListener) {
            P.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnConfirmListener(OnClickListener onConfirmListener) {
            P.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.onCancelable = cancelable;
            return this;
        }

        /**
         * 设置所在界面其他区域的可点击性，默认false不允许
         */
        public Builder setTouchFocusCancelable(boolean cancelable) {
            P.onTouchFocusCancelable = cancelable;
            return this;
        }

        public InfoDialog build(Context context) {
            InfoDialog infoDialog = new InfoDialog(context);
            infoDialog.apply(P);
            return infoDialog;
        }
    }

    public static class DialogParam {

        public String title;

        public String message;

        public String confirm;

        public OnDismissListener onCancelListener;

        public OnClickListener onConfirmListener;

        public boolean onCancelable;

        public boolean onTouchFocusCancelable;

        /**
         * By default back and outside taps cannot cancel the dialog. Unless the caller enables
         * them, only code, such as a listener, can close it.
         */
        public static DialogParam getDefault() {
            DialogParam d = new DialogParam();
            d.title = "溫馨提示";
            d.message = "";
            d.confirm = "我知道了";
            d.onCancelable = false;
            d.onTouchFocusCancelable = false;
            return d;
        }
    }
}
