package com.norbetra.play.view.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.dialog.ConfirmDialog;
import com.norbetra.play.view.magazine.MagazineFragment;
import com.norbetra.play.view.mine.MineFragment;
import com.norbetra.play.view.news.NewsFragment;
import com.norbetra.play.view.travel.TravelFragment;

/**
 * Home screen after the splash: hosts the News, Magazine, Travel and Mine tabs by show/hide, resends
 * stored purchase receipts, shows the version update dialog and caches the product price.
 */
public class ErHomeActivity extends BaseActivity implements HomeProxy, View.OnClickListener {

    private static final String[] TAB_TAGS = {"news", "magazine", "travel", "mine"};

    private ErHomePresenter mPresenter;
    private AppVersion mAppVersion;
    private ConfirmDialog mUpdateDialog;
    private TextView[] mTabs;
    private int mCurrentTab = -1;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_home;
    }

    @Override
    protected ErHomePresenter initPresenter() {
        mPresenter = new ErHomePresenter(this);
        return mPresenter;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        // Null when the splash's version check failed.
        mAppVersion = (AppVersion) intent.getSerializableExtra("appVersion");
    }

    @Override
    protected void initView() {
        mTabs = new TextView[]{findViewById(R.id.tv_tab_news), findViewById(R.id.tv_tab_magazine),
                findViewById(R.id.tv_tab_travel), findViewById(R.id.tv_tab_mine)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);

        mPresenter.checkPurchaseOrder();
        // The splash already asked for the version; ask again only when it could not.
        if (mAppVersion != null) {
            showVersionUpdateDialog(mAppVersion);
        } else {
            mPresenter.checkAppVersionUpdate();
        }
        mPresenter.getSkuDetail("");
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Home is the bottom of the stack: a swipe would close the app.
        return false;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Shows the tab's fragment (added on first use) and hides the others.
     */
    private void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.fl_home_container, newTab(i), TAB_TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            mTabs[i].setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return NewsFragment.newInstance();
            case 1:
                return MagazineFragment.newInstance();
            case 2:
                return TravelFragment.newInstance();
            default:
                return MineFragment.newInstance();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tabs start screens through this activity, so their results arrive here: Mine's login
        // (1015, 1000), the magazine focus login (1000) and the searches (1017, 1018).
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void userInfoChanged() {
        // Called after a logout; MineFragment has already redrawn its header, and the other tabs
        // read the user again when they next load.
    }

    @Override
    public void checkExpireMsgDialog() {
        checkShowExpireMsgDialog();
    }

    @Override
    public void showVersionUpdateDialog(AppVersion appVersion) {
        mAppVersion = appVersion;
        int update = appVersion.getUpdate();
        // 1 is a forced update (no way to dismiss), 2 an optional one; 0 means up to date.
        if ((update == 1 || update == 2) && !isFinishing()) {
            String msg = getString(R.string.expressreader_version_newly) + " v" + appVersion.getVersion();
            if (!TextUtils.isEmpty(appVersion.getUpdateMsg())) {
                msg += "<br>" + appVersion.getUpdateMsg().replace("\n", "<br>");
            }
            mUpdateDialog = new ConfirmDialog.Builder()
                    .setMessage(msg)
                    .setCancel(update == 1 ? "" : getString(R.string.expressreader_shell_update_later))
                    .setConfirm(getString(R.string.expressreader_shell_update_now))
                    .setConfirmColor(getResources().getColor(R.color.expressreader_colorPrimary))
                    .setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUpdateDialog.dismiss();
                        }
                    })
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.startToGooglePlay(mContext);
                            if (update != 1) {
                                mUpdateDialog.dismiss();
                            }
                        }
                    }).build(mContext);
            mUpdateDialog.show();
        }
        // The presenter refreshes the user only when the version check fails, so it is done here
        // for the expiry notices.
        mPresenter.getUserInfo();
    }

    @Override
    public AppVersion getAppVersion() {
        return mAppVersion;
    }
}
