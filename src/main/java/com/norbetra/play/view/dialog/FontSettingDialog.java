/*
 * A dialog with four text buttons. The constructor calls init, which inflates the layout, wires
 * the clicks and sets the window attributes. Each time the dialog is shown, onShow colours the
 * stored choice. onStart narrows the window to 65% of the screen width. A click on one of the
 * three size buttons stores the zoom through SpUtil, tells the optional listener, and then closes
 * the dialog.
 */
package com.norbetra.play.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.norbetra.play.R;
import com.norbetra.play.interf.OnFontOptionListener;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;

/**
 * Lets the user pick the reading font size: large, normal or small, stored as the web text zoom
 * 120, 100 or 80 under the "font_option_setting" preference and handed to the listener.
 */
public class FontSettingDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private Context mContext;
    private TextView tvFontLarge;
    private TextView tvFontNormal;
    private TextView tvFontSmall;
    private TextView tvFontCancel;
    private OnFontOptionListener mListener;

    public FontSettingDialog(@NonNull Context context) {
        this(context, R.style.ExpressReader_TranslucentGreyDialog);
    }

    private FontSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // init runs in the constructor, before any show(), because an AlertDialog uses its setView
        // content only when it is first created.
        init();
    }

    public void setOnFontOptionListener(OnFontOptionListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The width is set in onStart, after the window exists, and replaces the MATCH_PARENT
            // width set in init. On a screen 1080 pixels wide, the dialog is 702 pixels wide.
            window.setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.expressreader_dialog_font_setting, null);

        tvFontLarge = view.findViewById(R.id.tv_font_large);
        tvFontNormal = view.findViewById(R.id.tv_font_normal);
        tvFontSmall = view.findViewById(R.id.tv_font_small);
        tvFontCancel = view.findViewById(R.id.tv_font_cancel);
        tvFontLarge.setOnClickListener(this);
        tvFontNormal.setOnClickListener(this);
        tvFontSmall.setOnClickListener(this);
        tvFontCancel.setOnClickListener(this);

        setView(view);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Clearing the decor view's padding lets the inflated layout reach the window's edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        // With the dialog as its own show listener, the highlight is refreshed on every show and
        // not only the first.
        setOnShowListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel and any other id fall to default, so nothing is stored and the listener is not
        // called, but the dialog still closes below.
        switch (view.getId()) {
            case R.id.tv_font_large:
                fontSelected(120);
                break;
            case R.id.tv_font_normal:
                fontSelected(100);
                break;
            case R.id.tv_font_small:
                fontSelected(80);
                break;
            default:
                break;
        }
        dismiss();
    }

    private void fontSelected(int fontOption) {
        // The value is stored before the listener runs, so a listener that reads
        // font_option_setting already sees the new choice.
        SpUtil.setInt(mContext, "font_option_setting", fontOption);
        if (mListener != null) {
            mListener.onFontSelected(fontOption);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The stored option (default 100) is highlighted, the others drawn in the normal colour.
        int fontOption = SpUtil.getInt(mContext, "font_option_setting", 100);
        int normal = mContext.getResources().getColor(R.color.expressreader_text_normal);
        int primary = mContext.getResources().getColor(R.color.expressreader_colorPrimary);
        // A stored value other than 120, 100 or 80 leaves all three buttons in the normal colour.
        tvFontLarge.setTextColor(fontOption == 120 ? primary : normal);
        tvFontNormal.setTextColor(fontOption == 100 ? primary : normal);
        tvFontSmall.setTextColor(fontOption == 80 ? primary : normal);
    }
}
