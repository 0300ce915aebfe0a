/*
 * Dialog with a confirm button that opens the VIP center and a close icon; both dismiss it.
 */
package com.norbetra.play.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.norbetra.play.R;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.UIHelper;

public class VipExpireDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public VipExpireDialog(Context context) {
        super(context, R.style.ExpressReader_TranslucentGreyDialog);
        this.mContext = context;

        setContentView(R.layout.expressreader_dialog_vip_expire);

        Button confirm = findViewById(R.id.btn_vip_expire_confirm);
        confirm.setOnClickListener(this);
        ImageView close = findViewById(R.id.iv_vip_expire_close);
        close.setOnClickListener(this);
    }

    /**
     * Runs on each show, so the size is reapplied every time. On a 1080-pixel screen the width is
     * 756 pixels, and the height follows the content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            //设置dialog弹窗大小
            window.setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_vip_expire_confirm) {
            // The cast requires the dialog to have been built with an Activity context; any other
            // Context throws ClassCastException here.
            UIHelper.startVipCenter((Activity) mContext);
            dismiss();
        } else if (viewId == R.id.iv_vip_expire_close) {
            dismiss();
        }
    }
}
