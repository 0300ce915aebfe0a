/*
 * Drives the home screen's Travel tab and the book detail screen against the test server, starting
 * every test logged out. openTravelTab builds home with an AppVersion extra the way the splash
 * does and waits for the first 30 books. openFirstBook taps the first book and builds the detail
 * screen from the recorded intent. The paging checks expect 30 then 36 books in the grid, and a
 * header plus 20 then 36 entries in the detail list. Failure cases point ErConstant.HOST at an
 * unused port, or fail one load-more with loadMoreOffline before retrying.
 */
package com.norbetra.play.view.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.ErApplication;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.bean.TravelBrand;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.view.billing.BillingServiceActivity;
import com.norbetra.play.view.home.ErHomeActivity;
import com.norbetra.play.view.mine.user.LoginActivity;
import com.norbetra.play.view.travel.travel_meta.TravelMetaActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Travel books from the home screen's Travel tab, a book's detail and entries, and the VIP gate's
 * refusal on the detail screen (logged out → login, normal user → subscription sheet).
 */
public class TravelTest extends ServerTest {

    /**
     * Logs out before each test, so the gate test's first tap happens without a user.
     */
    @Before
    public void loggedOut() {
        UserManger.builder().logout();
    }

    @Test
    public void travelTabListsBooksRefreshesAndLoadsMore() {
        ErHomeActivity home = openTravelTab();
        RecyclerView grid = home.findViewById(R.id.rv_fragment_travel);
        SmartRefreshLayout refresh = home.findViewById(R.id.srl_travel_list);
        // The first grid child is the first book of page 1.
        assertEquals("澳門自由行", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_travel_view_name)).getText().toString());
        assertFalse(refresh.isNoMoreData());

        // Load-more adds the second page: 30 + 6 = 36, and no more data follows.
        refresh.autoLoadMore();
        waitFor(() -> grid.getAdapter().getItemCount() == 36);
        assertTrue(refresh.isNoMoreData());

        // Refresh reloads page 1 only. The grid goes back to 30 and the no-more flag clears.
        refresh.autoRefresh();
        waitFor(() -> grid.getAdapter().getItemCount() == 30 && !refresh.isNoMoreData());
    }

    @Test
    public void travelTabRetriesAFailedLoadMoreOnTheSamePage() {
        ErHomeActivity home = openTravelTab();
        RecyclerView grid = home.findViewById(R.id.rv_fragment_travel);
        // The retry reaches 36 books only if it asks for page 2 again.
        loadMoreFailingOnce(home.findViewById(R.id.srl_travel_list));
        waitFor(() -> grid.getAdapter().getItemCount() == 36);
    }

    @Test
    public void travelTabLoadMoreAfterAFailedFirstPageReplacesTheStatePage() {
        // Nothing listens on port 1 of loopback, so the first page fails and a toast reports it.
        ErConstant.HOST = "http://127.0.0.1:1/";
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class, new Intent(ErApplication.getAppContext(),
                ErHomeActivity.class).putExtra("appVersion", new AppVersion())).setup().get();
        home.findViewById(R.id.tv_tab_travel).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The server is restored before the load-more, so only the first page has failed.
        ErConstant.HOST = server.baseUrl();
        RecyclerView grid = home.findViewById(R.id.rv_fragment_travel);
        // The load-more brings in the 6 books of page 2. Every child must be a book row with a
        // name view, so no state row is left among them.
        assertTrue(((SmartRefreshLayout) home.findViewById(R.id.srl_travel_list)).autoLoadMore());
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.getChildCount() > 1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertTrue(grid.getChildAt(i).findViewById(R.id.tv_travel_view_name) != null);
        }
    }

    @Test
    public void travelTabRowClearsTheNameOfTheBookItShowedBefore() {
        ErHomeActivity home = openTravelTab();
        RecyclerView grid = home.findViewById(R.id.rv_fragment_travel);
        // A reference to the first row's name view is kept. The data is then swapped for one empty
        // bean. Rebinding that row must clear the old name instead of leaving "澳門自由行" behind.
        TextView name = grid.getChildAt(0).findViewById(R.id.tv_travel_view_name);
        ((TravelBrandAdapter) grid.getAdapter()).updateData(Collections.singletonList(new TravelBrand.ListBean()), 0);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("", name.getText().toString());
    }

    @Test
    public void bookDetailListsEntriesAndLoadsMore() {
        TravelMetaActivity detail = openFirstBook(openTravelTab());
        assertEquals("澳門自由行", ((TextView) detail.findViewById(R.id.tv_travel_meta_title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.rv_travel_meta);
        // One header row plus the first 20 entries.
        assertEquals(1 + 20, list.getAdapter().getItemCount());
        // Child 0 is the header, so child 1 is the first entry.
        assertEquals("認識澳門・概覽", ((TextView) list.getChildAt(1).findViewById(R.id.tv_travel_meta_title)).getText().toString());

        SmartRefreshLayout refresh = detail.findViewById(R.id.srl_travel_meta);
        refresh.autoLoadMore();
        // After load-more: the header plus 36 entries, with no more data.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 36);
        assertTrue(refresh.isNoMoreData());
    }

    @Test
    public void bookDetailRetriesAFailedLoadMoreOnTheSamePage() {
        TravelMetaActivity detail = openFirstBook(openTravelTab());
        RecyclerView list = detail.findViewById(R.id.rv_travel_meta);
        loadMoreFailingOnce(detail.findViewById(R.id.srl_travel_meta));
        // The retry reaches 1 + 36 only if the failed page is asked for again.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 36);
    }

    @Test
    public void gateSendsLoggedOutToLoginAndNormalUserToSubscription() {
        TravelMetaActivity detail = openFirstBook(openTravelTab());
        RecyclerView list = detail.findViewById(R.id.rv_travel_meta);
        // A logged-out tap on the cover shows the login hint and starts LoginActivity with request
        // code 1000.
        list.getChildAt(0).findViewById(R.id.iv_travel_meta_cover).performClick();
        assertEquals(detail.getString(R.string.expressreader_login_hint), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        // Logs in a normal member. Tapping an entry then offers the subscription, and the
        // BrandCode extra "5001" identifies the book.
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin("reader@example.com", "secret1", "", 0)
                .blockingFirst().getData().getUserData());
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult billing = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(BillingServiceActivity.class.getName(), billing.intent.getComponent().getClassName());
        assertEquals("5001", billing.intent.getStringExtra("BrandCode"));
    }

    /** A load-more that fails on a closed port, then a second one with the server back. */
    private static void loadMoreFailingOnce(SmartRefreshLayout refresh) {
        // The first load-more fails, and the second must start a new load.
        loadMoreOffline(refresh);
        assertTrue(refresh.autoLoadMore());
    }

    /** Home as the splash opens it, switched to the Travel tab, with its first page of books shown. */
    private static ErHomeActivity openTravelTab() {
        AppVersion current = new AppVersion();
        // Version "1.0.0" is given in the extra, as the splash would pass it.
        current.setVersion("1.0.0");
        Intent intent = new Intent(ErApplication.getAppContext(), ErHomeActivity.class).putExtra("appVersion", current);
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class, intent).setup().get();
        home.findViewById(R.id.tv_tab_travel).performClick();
        // Waits for the grid to exist, hold 30 books and lay out more than one child, so
        // getChildAt(0) is a laid-out book.
        waitFor(() -> {
            RecyclerView grid = home.findViewById(R.id.rv_fragment_travel);
            return grid != null && grid.getAdapter().getItemCount() == 30 && grid.getChildCount() > 1;
        });
        return home;
    }

    /** Taps the first book of the grid and opens the detail screen it starts. */
    private static TravelMetaActivity openFirstBook(ErHomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.rv_fragment_travel);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TravelMetaActivity.class.getName(), open.getComponent().getClassName());
        TravelMetaActivity detail = Robolectric.buildActivity(TravelMetaActivity.class, open).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_travel_meta);
        // More than one item means entries are present beside the header. The idle runs posts left
        // over from binding.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }
}
