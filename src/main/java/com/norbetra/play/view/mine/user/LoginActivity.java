/*
 * Hosts the login screen as a ViewPager holding one LoginFragment page under a MagicIndicator
 * title strip, and ViewPagerHelper keeps the strip and the pager in step. The activity implements
 * LoginEventProxy so the attached fragment can do two things: rename the single tab when it
 * switches between phone and email login, and close the screen with result code 1001 after a
 * successful login. A boolean intent extra can raise an expiry dialog whose button clears the
 * stored user info. The close icon finishes without setting any result.
 */
package com.norbetra.play.view.mine.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.view.widget.indicator.ScaleTransitionIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements LoginEventProxy {

    /**
     * Kept as a field because each title view's click listener switches the pager's current item.
     */
    private ViewPager mViewPager;
    /**
     * Kept so setPageTitleView can later fetch the title view already created at index 0 and
     * change its text.
     */
    private CommonNavigator commonNavigator;

    @Override
    protected void getExtraFromBundle(Intent intent) {
        // Base handling runs first, and the expiry dialog only adds to it.
        super.getExtraFromBundle(intent);
        // A missing extra defaults to false, so a normal launch shows no dialog.
        boolean showExpDialog = intent.getBooleanExtra("showExpireDialog", false);
        if (showExpDialog) {
            // The dialog's button sets the stored user info to null before dismissing, so the user
            // continues from a logged-out state.
            showInfoDialog(getString(R.string.expressreader_user_token_expire), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 用户身份过期，清空本地个人信息
                    UserManger.builder().setUserInfo(null);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_login;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        initTabWithViewPager();

        initAction();
    }

    private void initTabWithViewPager() {
        mViewPager = findViewById(R.id.vp_login_register);
        MagicIndicator indicator = findViewById(R.id.indicator_activity_login);

        commonNavigator = new CommonNavigator(mContext);

        final List<Fragment> list = new ArrayList<>();
        // titles and list run in parallel: one title and one fragment, so both the strip and the
        // pager count one page.
        final String[] titles = new String[]{getResources().getString(R.string.expressreader_user_login_register)};
        list.add(LoginFragment.newInstance());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The strip's count comes from titles while the pager's count comes from the
                // fragment list, so both must keep the same length for tab index and page index to
                // match.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionIndicator simplePagerTitleView = new ScaleTransitionIndicator(context);

                simplePagerTitleView.setText(titles[index]);
                // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so density
                // scaling is not applied twice.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_24));
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.expressreader_text_hint_color));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.expressreader_text_selected));
                // 点击事件
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured as final, so each title view switches the pager to its
                        // own page.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the strip without an indicator shape, so only the normal
                // and selected title colors mark the current tab.
                return null;
            }
        });

        indicator.setNavigator(commonNavigator);

        // The adapter uses titles for page titles and the list for the pages themselves.
        LoginPaperAdapter paperAdapter = new LoginPaperAdapter(getSupportFragmentManager(), titles, list);
        mViewPager.setAdapter(paperAdapter);

        // Binding forwards the pager's scroll and selection events to the strip, so the selected
        // title color follows the visible page.
        ViewPagerHelper.bind(indicator, mViewPager);

    }

    private void initAction() {
        ImageView closeView = findViewById(R.id.iv_login_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, unlike loginFinishForResult.
                finish();
            }
        });
    }

    @Override
    public void setPageTitleView(boolean phoneType) {
        // Index 0 is the only title the navigator creates, and the cast holds because getTitleView
        // always returns a ScaleTransitionIndicator.
        ScaleTransitionIndicator simplePagerTitleView = (ScaleTransitionIndicator) commonNavigator.getPagerTitleView(0);
        // true restores the login/register title and false shows the email login title.
        simplePagerTitleView.setText(phoneType ? getResources().getString(R.string.expressreader_user_login_register)
                : getResources().getString(R.string.expressreader_user_login_email));
    }

    @Override
    public void loginFinishForResult() {
        // The fixed result code 1001 is set before finish, so it is the result the launching
        // screen receives.
        setResult(1001);
        finish();
    }

}
