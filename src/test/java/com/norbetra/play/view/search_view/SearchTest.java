/*
 * Drives the search screen end to end under Robolectric against the test server. Each test reaches
 * SearchViewActivity through a home tab's search icon or directly, submits a query through the
 * SearchView, then waits on the result lists. openSearch checks the intent the icon starts and
 * builds the screen from it. results digs the per-tab list out of the result fragment's pager.
 * title and issue read rows so that assertions can compare them with data fetched straight from
 * HotSpotSearchModuleFactory. The tests cover paging and retry after a failed load-more,
 * recreation, the older single-list screen, the keyword history and the magazine VIP gate.
 */
package com.norbetra.play.view.search_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.model.bean.QueryKey;
import com.norbetra.play.model.dao.QueryKeyDaoImpl;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.HotSpotSearchModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.view.billing.BillingServiceActivity;
import com.norbetra.play.view.home.ErHomeActivity;
import com.norbetra.play.view.news.news_detail.NewsDetailActivity;
import com.norbetra.play.view.search_view.search_result.SearchResultFragment;
import com.norbetra.play.view.widget.cloud_tag.TagLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Search from the News or Magazine tab of the home screen, against stubs/server.
 */
public class SearchTest extends ServerTest {

    /**
     * Runs after every test and clears any user a test set, such as the normal member logged in by
     * the magazine gate test, so the next test starts logged out.
     */
    @After
    public void logOut() {
        UserManger.builder().logout();
    }

    /** Opens the home tab, taps its search icon and opens the search screen it starts. */
    private static SearchViewActivity openSearch(int homeTab, int expectedFrom) {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before the click.
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class).setup().get();
        home.findViewById(homeTab).performClick();
        // Only the news tab id maps to "news". Any other id, tv_tab_magazine included, is looked
        // up under "magazine".
        String tag = homeTab == R.id.tv_tab_news ? "news" : "magazine";
        // The tab fragment and its view can appear later than the click. Both are checked, because
        // calling findViewById on a null view would throw.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        home.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.iv_fragment_news_search).performClick();
        // Robolectric records started intents instead of launching them. This call takes the next
        // recorded one off the queue.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchViewActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing search_from extra fail the assertion instead of matching.
        assertEquals(expectedFrom, intent.getIntExtra("search_from", -1));
        // The screen is built from the recorded intent, so it sees the same search_from extra that
        // the tab sent.
        return Robolectric.buildActivity(SearchViewActivity.class, intent).setup().get();
    }

    /**
     * Waits for the SearchResultFragment, which is tagged with its simple class name, then returns
     * the RecyclerView of one pager page. The tests use page 0 for news and page 1 for magazines.
     */
    private static RecyclerView results(SearchViewActivity search, int tab) {
        String tag = SearchResultFragment.class.getSimpleName();
        waitFor(() -> search.getSupportFragmentManager().findFragmentByTag(tag) != null
                && search.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment result = search.getSupportFragmentManager().findFragmentByTag(tag);
        ViewPager pager = result.getView().findViewById(R.id.vp_search_result);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment, so the tab index picks the page by position.
        return result.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab)
                .getView().findViewById(R.id.rv_fragment_search);
    }

    /**
     * Rows come in three title layouts. The ids are tried in order and the first one found is
     * returned, or null if the row has none.
     */
    private static TextView title(View row) {
        for (int id : new int[]{R.id.tv_news_title_one, R.id.tv_news_title_none, R.id.tv_news_title_three}) {
            if (row.findViewById(id) != null) {
                return row.findViewById(id);
            }
        }
        return null;
    }

    /** A magazine row's brand name and issue number. */
    private static String issue(View row) {
        // The issue-number text ends with the magazine unit string. Cutting that many characters
        // off the end leaves the bare number. If the text were shorter than the unit, substring
        // would throw.
        String no = ((TextView) row.findViewById(R.id.tv_issue_local_issueNo)).getText().toString();
        return ((TextView) row.findViewById(R.id.tv_issue_local_issueName)).getText()
                + no.substring(0, no.length() - row.getContext().getString(R.string.expressreader_magazine_unit).length());
    }

    private static TagLayout tags(SearchViewActivity search) {
        return search.findViewById(R.id.tcl_search_tag);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // 1017 is the search_from value the news tab is expected to send.
        SearchViewActivity search = openSearch(R.id.tv_tab_news, 1017);
        ((SearchView) search.findViewById(R.id.sv_search_view)).setQuery("完成", true);
        RecyclerView news = results(search, 0);
        // The first page holds 10 rows.
        waitFor(() -> news.getAdapter().getItemCount() == 10);
        SmartRefreshLayout srl = (SmartRefreshLayout) news.getParent();
        // The first load-more is made to fail. The second one must ask for page 2 again: 10 + 8 =
        // 18 rows with no more data. The count only comes to 18 that way.
        loadMoreOffline(srl);
        // autoLoadMore returns true only when it actually starts a load.
        assertTrue(srl.autoLoadMore());
        waitFor(() -> news.getAdapter().getItemCount() == 18 && srl.isNoMoreData());

        // The same retry check on the magazine side: search_from 1018, pager page 1.
        SearchViewActivity byMagazine = openSearch(R.id.tv_tab_magazine, 1018);
        ((SearchView) byMagazine.findViewById(R.id.sv_search_view)).setQuery("鐵道迷", true);
        RecyclerView magazines = results(byMagazine, 1);
        waitFor(() -> magazines.getAdapter().getItemCount() == 10);
        SmartRefreshLayout mazSrl = (SmartRefreshLayout) magazines.getParent();
        loadMoreOffline(mazSrl);
        assertTrue(mazSrl.autoLoadMore());
        // Two full magazine pages of 10 rows each give 20.
        waitFor(() -> magazines.getAdapter().getItemCount() == 20);
        // Scrolling brings row 10, the first row of page 2, into layout.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        magazines.scrollToPosition(10);
        waitFor(() -> magazines.findViewHolderForAdapterPosition(10) != null);
        // Page 2 is fetched directly with the same keyword and page size 10. Its first item must
        // be row 10. A repeated page 1 or a skipped page would show a different issue there.
        IssueCollect.ListBean second = HotSpotSearchModuleFactory.getMazByKeyword("鐵道迷", "", 2, 10)
                .blockingFirst().getData().getList().get(0);
        assertEquals(second.getMgName() + second.getIssueNo(), issue(magazines.findViewHolderForAdapterPosition(10).itemView));
    }

    @Test
    public void recreatingTheScreenKeepsOneHistoryAndOneResultPanel() {
        // The screen is built without an intent, so it gets no search_from extra.
        ActivityController<SearchViewActivity> screen = Robolectric.buildActivity(SearchViewActivity.class).setup();
        ((SearchView) screen.get().findViewById(R.id.sv_search_view)).setQuery("完成", true);
        // Idling runs the query's fragment transactions before the recreate, so there is a result
        // panel to restore.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one, and the fragments come back from
        // saved state.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragments in fl_search_container are counted. Any duplicate added on recreate would
        // push the count above 2.
        int panels = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            panels += f.getId() == R.id.fl_search_container ? 1 : 0;
        }
        assertEquals(2, panels);
        // The restored result panel starts hidden, and a fresh query must still bring up 10 news
        // rows.
        assertTrue(screen.get().getSupportFragmentManager()
                .findFragmentByTag(SearchResultFragment.class.getSimpleName()).isHidden());
        ((SearchView) screen.get().findViewById(R.id.sv_search_view)).setQuery("完成", true);
        RecyclerView news = results(screen.get(), 0);
        waitFor(() -> news.getAdapter().getItemCount() == 10);
    }

    @Test
    public void singleListSearchShowsHotKeywordsAndAsksForAFailedPageAgain() {
        // The fully qualified name picks the SearchViewActivity in the view.search package, which
        // has a single result list, rather than the one in this package.
        com.norbetra.play.view.search.SearchViewActivity search =
                Robolectric.buildActivity(com.norbetra.play.view.search.SearchViewActivity.class).setup().get();
        // Hot keywords are handed to the screen directly. Tapping the first one, "完成", runs its
        // search.
        search.getHotKeywords(Arrays.asList("完成", "鐵道迷"));
        RecyclerView hot = search.findViewById(R.id.rv_search_hot);
        waitFor(() -> hot.findViewHolderForAdapterPosition(0) != null);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        waitFor(() -> results.getAdapter().getItemCount() == 10);
        SmartRefreshLayout srl = search.findViewById(R.id.srl_search_more);
        loadMoreOffline(srl);
        assertTrue(srl.autoLoadMore());
        // 10 + 8 = 18 rows again, which shows the failed page was asked for a second time.
        waitFor(() -> results.getAdapter().getItemCount() == 18 && srl.isNoMoreData());
    }

    @Test
    public void newsSearchKeepsHistoryPagesResultsAndOpensThem() {
        // Ten history keywords are inserted in order 1 to 10. blockingFirst waits for each insert
        // before the screen opens.
        for (int i = 1; i <= 10; i++) {
            QueryKeyDaoImpl.insertQueryKey(new QueryKey("舊" + i, i)).blockingFirst();
        }
        SearchViewActivity search = openSearch(R.id.tv_tab_news, 1017);
        // The newest nine keywords, newest first.
        waitFor(() -> tags(search).getChildCount() == 9);
        assertEquals("舊10", ((TextView) tags(search).getChildAt(0)).getText().toString());
        assertEquals("舊2", ((TextView) tags(search).getChildAt(8)).getText().toString());

        ((SearchView) search.findViewById(R.id.sv_search_view)).setQuery("完成", true);
        RecyclerView news = results(search, 0);
        waitFor(() -> news.getAdapter().getItemCount() == 10 && news.findViewHolderForAdapterPosition(0) != null);
        // The cast assumes the title text is a Spanned. Exactly one ForegroundColorSpan marks the
        // keyword inside it.
        Spanned highlighted = (Spanned) title(news.findViewHolderForAdapterPosition(0).itemView).getText();
        assertEquals(1, highlighted.getSpans(0, highlighted.length(), ForegroundColorSpan.class).length);

        SmartRefreshLayout srl = (SmartRefreshLayout) news.getParent();
        // Load-more goes to 18 rows and no more data. A refresh then goes back to the first 10
        // rows and clears the no-more flag.
        assertTrue(srl.autoLoadMore());
        waitFor(() -> news.getAdapter().getItemCount() == 18 && srl.isNoMoreData());
        assertTrue(srl.autoRefresh());
        waitFor(() -> news.getAdapter().getItemCount() == 10 && !srl.isNoMoreData());

        // Tapping a news row must start NewsDetailActivity.
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(NewsDetailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // The keyword went into the history: a new search screen lists it first; tapping it
        // searches again, and clearing empties the history.
        SearchViewActivity again = openSearch(R.id.tv_tab_news, 1017);
        // The history is still capped at nine, and the keyword just searched now comes first.
        waitFor(() -> tags(again).getChildCount() == 9
                && ((TextView) tags(again).getChildAt(0)).getText().toString().equals("完成"));
        // Tapping a history tag runs that search again.
        tags(again).getChildAt(0).performClick();
        waitFor(() -> results(again, 0).getAdapter().getItemCount() == 10);

        SearchViewActivity third = openSearch(R.id.tv_tab_news, 1017);
        waitFor(() -> tags(third).getChildCount() == 9);
        // The clear button empties the tag view at once. The stored keys are removed
        // asynchronously, so that is waited on.
        third.findViewById(R.id.iv_clear_tags).performClick();
        assertEquals(0, tags(third).getChildCount());
        waitFor(() -> QueryKeyDaoImpl.queryAllByLimit(9).blockingFirst().isEmpty());
    }

    @Test
    public void magazineSearchOpensTheMagazineTabAndResultsGoThroughTheVipGate() {
        // Logs in a normal member before opening the screen.
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin("search.magazine@example.com", "pw123456", "", 1)
                .blockingFirst().getData().getUserData());
        SearchViewActivity search = openSearch(R.id.tv_tab_magazine, 1018);
        ((SearchView) search.findViewById(R.id.sv_search_view)).setQuery("鐵道迷", true);
        RecyclerView magazines = results(search, 1);
        Fragment result = search.getSupportFragmentManager().findFragmentByTag(SearchResultFragment.class.getSimpleName());
        // A search started from the magazine tab opens the pager on page 1.
        assertEquals(1, ((ViewPager) result.getView().findViewById(R.id.vp_search_result)).getCurrentItem());
        waitFor(() -> magazines.getAdapter().getItemCount() == 10 && magazines.findViewHolderForAdapterPosition(0) != null);
        SmartRefreshLayout srl = (SmartRefreshLayout) magazines.getParent();
        assertTrue(srl.autoLoadMore());
        // Load-more on the magazine list gives 2 × 10 = 20 rows.
        waitFor(() -> magazines.getAdapter().getItemCount() == 20);

        // A normal member is offered the subscription.
        magazines.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A normal member's tap starts BillingServiceActivity for a result with request code 1006.
        ShadowActivity.IntentForResult gate = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(BillingServiceActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(1006, gate.requestCode);

        // A new keyword starts again from its first page.
        IssueCollect.ListBean first = HotSpotSearchModuleFactory.getMazByKeyword("和風料理", "", 1, 10)
                .blockingFirst().getData().getList().get(0);
        String firstIssue = first.getMgName() + first.getIssueNo();
        ((SearchView) search.findViewById(R.id.sv_search_view)).setQuery("和風料理", true);
        // Rows from the old keyword can still be showing, so the wait lasts until the first row
        // matches page 1 of the new keyword.
        waitFor(() -> magazines.getAdapter().getItemCount() == 10 && magazines.findViewHolderForAdapterPosition(0) != null
                && firstIssue.equals(issue(magazines.findViewHolderForAdapterPosition(0).itemView)));
    }
}
