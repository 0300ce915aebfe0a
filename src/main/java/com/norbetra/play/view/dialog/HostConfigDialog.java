/*
 * Lets a user pick which server base URL the app talks to, from three fixed URLs or an automatic
 * option that clears the saved choice. init builds the view once at construction and routes each
 * row's click to onClick. onClick calls hostConfig, which updates ErConstant.HOST and the
 * "hostUrl" preference and then dismisses. The shared ErConstant.HOST drives onShow, which
 * highlights the row whose URL matches it, and onDismiss resets those colours before the next
 * showing.
 */
package com.norbetra.play.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.SpUtil;

public class HostConfigDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private Context mContext;
    private TextView tvHostMainland;
    private TextView tvHostMacau;
    private TextView tvHostDebug;
    private TextView tvHostAuto;
    private TextView tvHostCancel;


    public HostConfigDialog(@NonNull Context context) {
        // Every instance uses the translucent grey dialog theme, because the themed constructor is
        // private.
        this(context, R.style.ExpressReader_TranslucentGreyDialog);
    }

    private HostConfigDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Runs on every show, after init has set a MATCH_PARENT width, so the final width is
            // 65% of the screen: a 1080 px wide screen gives (int) 702.0 = 702 px.
            window.setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.expressreader_dialog_host_config, null);

        tvHostMainland = (TextView) view.findViewById(R.id.tv_host_mainland);
        tvHostMacau = (TextView) view.findViewById(R.id.tv_host_macau);
        tvHostDebug = (TextView) view.findViewById(R.id.tv_host_debug);
        tvHostAuto = view.findViewById(R.id.tv_host_auto);
        tvHostCancel = (TextView) view.findViewById(R.id.tv_host_cancel);
        tvHostMainland.setOnClickListener(this);
        tvHostMacau.setOnClickListener(this);
        tvHostDebug.setOnClickListener(this);
        tvHostAuto.setOnClickListener(this);
        tvHostCancel.setOnClickListener(this);

        setView(view);
        // With both cancel paths off, back and outside taps do nothing, and the dialog closes only
        // through dismiss in onClick or hostConfig.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_host_auto:
                // An empty URL selects the automatic option, and hostConfig then only clears the
                // stored URL.
                hostConfig("");
                break;
            case R.id.tv_host_mainland:
                hostConfig("https://intapi.beta.example/");
                break;
            case R.id.tv_host_macau:
                hostConfig("https://api.alpha.example/");
                break;
            case R.id.tv_host_debug:
                // This differs from the Macau URL only by the missing trailing slash. onShow
                // matches exact strings, so that slash alone decides which row is highlighted.
                hostConfig("https://api.alpha.example");
                break;
            case R.id.tv_host_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void hostConfig(String url) {
        // TextUtils.isEmpty is true for null as well as "". In that case ErConstant.HOST keeps its
        // current value and the session is left alone.
        if (TextUtils.isEmpty(url)) {
            SpUtil.setString(mContext, "hostUrl", "");
        } else {
            ErConstant.HOST = url;
            SpUtil.setString(mContext, "hostUrl", url);
            // Switching to a named server logs the user out and blanks the three saved product
            // fields. Choosing the server that is already active still does all of this.
            UserManger.builder().logout();
            SpUtil.setString(mContext, "productPrice", "");
            SpUtil.setString(mContext, "productionId", "");
            SpUtil.setString(mContext, "productDesc", "");
        }

        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        String host = ErConstant.HOST;
        // Only an exact match with one of the three URLs recolours the rows. Any other host leaves
        // them in the normal colour from onDismiss or the layout, and the automatic row is never
        // recoloured.
        switch (host) {
            case "https://api.alpha.example":
                tvHostMacau.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
                tvHostMainland.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
                tvHostDebug.setTextColor(mContext.getResources().getColor(R.color.expressreader_colorPrimary));
                break;
            case "https://intapi.beta.example/":
                tvHostDebug.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
                tvHostMacau.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
                tvHostMainland.setTextColor(mContext.getResources().getColor(R.color.expressreader_colorPrimary));
                break;
            case "https://api.alpha.example/":
                tvHostMainland.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
                tvHostDebug.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
                tvHostMacau.setTextColor(mContext.getResources().getColor(R.color.expressreader_colorPrimary));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the three rows so that, if the next onShow finds no matching host, no row keeps
        // the previous highlight.
        tvHostMainland.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
        tvHostMacau.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
        tvHostDebug.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_normal));
    }
}
