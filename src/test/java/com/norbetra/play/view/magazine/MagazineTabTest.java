/*
 * Exercises the Magazine tab of ErHomeActivity against the test server. magazineTab opens the tab
 * and waits for its fragment and view, brands finds one region's brand list inside the tab's
 * ViewPager, and name reads a bound row's title. The tests cover paging and refreshing the first
 * region's list, switching region and reopening on the last chosen one, following a brand (which
 * needs a login and moves the brand to the top), and a load-more that fails and is then requested
 * again.
 */
package com.norbetra.play.view.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.ErApplication;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.view.home.ErHomeActivity;
import com.norbetra.play.view.mine.user.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Magazine tab of the home screen (brands per region, follow), against stubs/server.
 */
public class MagazineTabTest extends ServerTest {

    @After
    public void logOut() {
        UserManger.builder().logout();
    }

    private static Fragment magazineTab(ErHomeActivity home) {
        home.findViewById(R.id.tv_tab_magazine).performClick();
        // The fragment can exist before its view is created, so both are awaited.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("magazine") != null
                && home.getSupportFragmentManager().findFragmentByTag("magazine").getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag("magazine");
    }

    /**
     * The page fragment is found by the "android:switcher:<pager id>:<position>" tag that a
     * FragmentPagerAdapter gives its pages, so only pages the pager has created can be found.
     */
    private static RecyclerView brands(Fragment tab, int region) {
        ViewPager pager = tab.getView().findViewById(R.id.vp_fragment_magazine);
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + region)
                .getView().findViewById(R.id.rv_fragment_magazine);
    }

    /**
     * Works only for a position whose view holder is bound.
     */
    private static String name(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_magazine_view_name)).getText().toString();
    }

    @Test
    public void brandsPerRegionRefreshLoadMoreAndKeepTheLastTab() {
        // Starts every test on the first region, whatever position was stored before.
        SpUtil.setInt(ErApplication.getAppContext(), "magazine_selected_position", 0);
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class).setup().get();
        Fragment tab = magazineTab(home);
        RecyclerView tw = brands(tab, 0);
        // The first page brings 30 brands; the holder check makes sure row 0 is bound before its
        // name is read.
        waitFor(() -> tw.getAdapter().getItemCount() == 30 && tw.findViewHolderForAdapterPosition(0) != null);
        assertEquals("台灣時尚週刊", name(tw, 0));
        SmartRefreshLayout srl = (SmartRefreshLayout) tw.getParent();
        // autoLoadMore returning true shows that a load was started.
        assertTrue(srl.autoLoadMore());
        // The second page brings the total to 40 and marks that there is no more data.
        waitFor(() -> tw.getAdapter().getItemCount() == 40 && srl.isNoMoreData());
        // A refresh goes back to the first 30 brands and clears the no-more-data flag.
        assertTrue(srl.autoRefresh());
        waitFor(() -> tw.getAdapter().getItemCount() == 30 && !srl.isNoMoreData());

        MagicIndicator indicator = tab.getView().findViewById(R.id.indicator_fragment_magazine);
        ((View) ((CommonNavigator) indicator.getNavigator()).getPagerTitleView(3)).performClick();
        // Title 3 selects the fourth region, whose page is created by the click.
        RecyclerView jp = brands(tab, 3);
        waitFor(() -> jp.getAdapter().getItemCount() == 30 && jp.findViewHolderForAdapterPosition(0) != null);
        assertEquals("東京風尚週刊", name(jp, 0));

        // A new home with no extras must reopen the tab on region 3, which was stored when it was
        // chosen.
        ErHomeActivity again = Robolectric.buildActivity(ErHomeActivity.class).setup().get();
        ViewPager pager = magazineTab(again).getView().findViewById(R.id.vp_fragment_magazine);
        waitFor(() -> pager.getCurrentItem() == 3);
    }

    @Test
    public void followingABrandNeedsLoginAndPinsItToTheTop() {
        SpUtil.setInt(ErApplication.getAppContext(), "magazine_selected_position", 0);
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class).setup().get();
        RecyclerView tw = brands(magazineTab(home), 0);
        // Row 1 must be bound because its name and follow button are used.
        waitFor(() -> tw.getAdapter().getItemCount() == 30 && tw.findViewHolderForAdapterPosition(1) != null);
        String second = name(tw, 1);

        // Tapping follow while logged out must show the login hint and start login for a result.
        tw.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_magazine_view_top).performClick();
        assertEquals(home.getString(R.string.expressreader_login_hint), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code is 1000, the same one the home tests use for a login started from home.
        assertEquals(1000, login.requestCode);

        // The login is stored directly rather than through LoginActivity.
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin("magazine.follow@example.com", "pw123456", "", 1)
                .blockingFirst().getData().getUserData());
        // The same row is tapped again, now logged in, so the follow goes through.
        tw.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_magazine_view_top).performClick();
        // Followed brands come first.
        waitFor(() -> tw.findViewHolderForAdapterPosition(0) != null && second.equals(name(tw, 0)));
        // Tapping the follow button of the pinned brand again must return it to position 1.
        tw.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_magazine_view_top).performClick();
        waitFor(() -> tw.findViewHolderForAdapterPosition(1) != null && second.equals(name(tw, 1)));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        SpUtil.setInt(ErApplication.getAppContext(), "magazine_selected_position", 0);
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class).setup().get();
        RecyclerView tw = brands(magazineTab(home), 0);
        waitFor(() -> tw.getAdapter().getItemCount() == 30);
        SmartRefreshLayout srl = (SmartRefreshLayout) tw.getParent();
        // Makes the next load-more fail.
        loadMoreOffline(srl);
        assertTrue(srl.autoLoadMore());
        // Reaching 40 rather than a different count shows that the failed page was requested again
        // and not skipped.
        waitFor(() -> tw.getAdapter().getItemCount() == 40);
    }
}
