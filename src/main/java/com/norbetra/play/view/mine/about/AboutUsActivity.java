/*
 * Shows an about screen whose four rows each open a web page through UIHelper.startWebPage with a
 * fixed page index, plus a hidden area that opens a host configuration dialog after repeated taps.
 * initView sets a white status bar, wires the back button, then sets up the rows. onClick routes
 * every row and the hidden area by view id. The tap count and the dialog are kept in fields for
 * the life of the activity.
 */
package com.norbetra.play.view.mine.about;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.base.BaseView;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.dialog.HostConfigDialog;

public class AboutUsActivity extends BaseActivity implements BaseView ,View.OnClickListener{

    /**
     * Counts taps on the hidden host area. It goes back to 0 whenever it reaches 10, so the dialog
     * opens on every tenth tap.
     */
    private int mClickTimes; //点击次数
    /**
     * Created on the first tenth tap and then reused, so repeated opens share one dialog.
     */
    private HostConfigDialog hostConfigDialog; //域名选择
    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    public void initView() {
        StatusBarCompatFactory.getInstance().setStatusBarColor(this,mContext.getResources().getColor(R.color.expressreader_white),true,false);
        initAppBar();
        initOptions();
    }

    private void initAppBar(){
        ((ImageView) findViewById(R.id.iv_about_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initOptions() {
        int iconSize = this.getResources().getDimensionPixelOffset(R.dimen.dp_15);
        Drawable drawable = getResources().getDrawable(R.drawable.expressreader_icon_mine_arrow);
        // setCompoundDrawables draws with the drawable's current bounds, so without this the arrow
        // would have empty bounds and not show. One 15dp square drawable is shared by all four
        // rows.
        drawable.setBounds(0, 0, iconSize, iconSize);

        //公司介绍
        TextView tvIntro = (TextView)findViewById(R.id.tv_company_intro);
        tvIntro.setCompoundDrawables(null,null,drawable,null);
        tvIntro.setOnClickListener(this);

        //用户协议
        TextView tvAgreement = (TextView)findViewById(R.id.tv_user_agreement);
        tvAgreement.setCompoundDrawables(null,null,drawable,null);
        tvAgreement.setOnClickListener(this);

        //隐私协议
        TextView tvPrivacy = (TextView)findViewById(R.id.tv_privacy_policy);
        tvPrivacy.setCompoundDrawables(null,null,drawable,null);
        tvPrivacy.setOnClickListener(this);

        //用户答疑
        TextView tvFaq = (TextView)findViewById(R.id.tv_user_faq);
        tvFaq.setCompoundDrawables(null,null,drawable,null);
        tvFaq.setOnClickListener(this);

        //适配域名
        findViewById(R.id.view_host_config).setOnClickListener(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_about_us;
    }

    @Override
    public void onClick(View v) {
        // Page indexes per row: intro 1, agreement 0, privacy 2, FAQ 3.
        switch (v.getId()){
            case R.id.tv_company_intro:
                //公司介绍
                UIHelper.startWebPage(mContext, 1);
                break;
            case R.id.tv_user_agreement:
                //用户协议
                UIHelper.startWebPage(mContext, 0);
                break;
            case R.id.tv_privacy_policy:
                //隐私政策
                UIHelper.startWebPage(mContext, 2);
                break;
            case R.id.tv_user_faq:
                //用户答疑
                UIHelper.startWebPage(mContext, 3);
                break;
            case R.id.view_host_config:
                //域名设置
                mClickTimes++;
                // Taps 1 to 9 only count. On tap 10 the dialog is built if needed and shown, and
                // the count resets even if nothing was shown.
                if (mClickTimes >= 10) {
                    if (hostConfigDialog == null) {
                        hostConfigDialog = new HostConfigDialog(mContext);
                    }
                    // Shows only while the activity is not closing and the dialog is not already
                    // up, so a tenth tap during an open dialog does nothing but reset the count.
                    if (!isFinishing() && !hostConfigDialog.isShowing()) {
                        hostConfigDialog.show();
                    }
                    mClickTimes = 0;
                }
                break;
        }
    }
}
