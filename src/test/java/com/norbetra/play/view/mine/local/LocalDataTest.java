/*
 * Tests LocalDataActivity, the favourites and history screen, against the test server. Each test
 * first stores rows through the same requests the app uses, then opens the screen from the Mine
 * tab. For each ViewPager page it finds that page's fragment and its list. The shared flow opens
 * the newest row, deletes one selected row and clears the rest, checking both the list and the
 * server's stored count after each step. Other tests cover a retried load-more and a failed first
 * page.
 */
package com.norbetra.play.view.mine.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.HotSpotModuleFactory;
import com.norbetra.play.model.remote.HotSpotSearchModuleFactory;
import com.norbetra.play.model.remote.IssueUnitModuleFactory;
import com.norbetra.play.model.remote.MagazinePreviewFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.view.home.ErHomeActivity;
import com.norbetra.play.view.magazine.magazine_detail.MagazineDetailActivity;
import com.norbetra.play.view.magazine.magazine_preview.MagazinePreviewActivity;
import com.norbetra.play.view.mine.MineTest;
import com.norbetra.play.view.news.news_detail.NewsDetailActivity;
import com.norbetra.play.view.widget.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Favourites and history from the Mine tab: both pages (news, magazines) list, open, delete the
 * selected row and clear all.
 */
public class LocalDataTest extends ServerTest {

    @Test
    public void favouritesListOpenDeleteSelectedAndClearAll() {
        // Stores two news favourites, one issue unit through collectIssue and one whole issue
        // through addMazIssueFavor, so each page ends with two rows.
        UserBeanModuleFactory.emailLogin("mine.favor@example.com", "secret1", "", 0).blockingFirst();
        for (HotSpot.ListBean news : someNews()) {
            HotSpotModuleFactory.collectNewsById(news.getNewsUnitId(), "1028").blockingFirst();
        }
        List<IssueCollect.ListBean> units = someUnits();
        // The lcid is a number on the bean and is turned into the string the request takes.
        IssueUnitModuleFactory.collectIssue(units.get(0).getMnId(), "" + units.get(0).getLcid()).blockingFirst();
        IssueCollect.ListBean issue = units.get(1);
        MagazinePreviewFactory.addMazIssueFavor(issue.getIssueId(), issue.getBrandcode(), "" + issue.getLcid()).blockingFirst();
        // newest first: the whole issue opens the reader, the article its detail page
        listOpenDeleteSelectedAndClearAll(true, MagazinePreviewActivity.class, 1004);
    }

    @Test
    public void historyListOpenDeleteSelectedAndClearAll() {
        // Adding news history and fetching an issue unit's chapters each add a history row.
        UserBeanModuleFactory.emailLogin("mine.history@example.com", "secret1", "", 0).blockingFirst();
        for (HotSpot.ListBean news : someNews()) {
            HotSpotModuleFactory.addNewsHistory(news.getNewsUnitId(), "1028").blockingFirst();
        }
        for (IssueCollect.ListBean unit : someUnits()) {
            IssueUnitModuleFactory.getIssueChapter(unit.getMnId(), "" + unit.getLcid()).blockingFirst();
        }
        // Magazine history rows open MagazineDetailActivity for request code 1011.
        listOpenDeleteSelectedAndClearAll(false, MagazineDetailActivity.class, 1011);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        UserBeanModuleFactory.emailLogin("mine.pages@example.com", "secret1", "", 0).blockingFirst();
        // Twelve rows per page are stored, so a first page of ten leaves two for load-more.
        for (HotSpot.ListBean news : HotSpotModuleFactory.getNewsByLCID("1028", 1, 12, "").blockingFirst().getData().getList()) {
            HotSpotModuleFactory.addNewsHistory(news.getNewsUnitId(), "1028").blockingFirst();
        }
        for (IssueCollect.ListBean unit : HotSpotSearchModuleFactory.getMazByKeyword("封面故事", "", 1, 12).blockingFirst().getData().getList()) {
            IssueUnitModuleFactory.getIssueChapter(unit.getMnId(), "" + unit.getLcid()).blockingFirst();
        }
        LocalDataActivity activity = open(false);
        ViewPager pager = activity.findViewById(R.id.vp_local_history);
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            View root = pageOf(activity, page == 0 ? NewsLocalFragment.class : MagazineLocalFragment.class);
            RecyclerView list = root.findViewById(R.id.rv_fragment_hotspot_content);
            SmartRefreshLayout refresh = root.findViewById(R.id.srl_fragment_hotspot);
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            // loadMoreOffline runs before the real load-more, and the list must then grow from 10
            // to 12.
            loadMoreOffline(refresh);
            refresh.autoLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == 12);
        }
    }

    @Test
    public void magazinesLoadedAfterAFailedFirstPageReplaceThePlaceholder() {
        UserBeanModuleFactory.emailLogin("mine.after@example.com", "secret1", "", 0).blockingFirst();
        for (IssueCollect.ListBean unit : HotSpotSearchModuleFactory.getMazByKeyword("封面故事", "", 1, 12).blockingFirst().getData().getList()) {
            IssueUnitModuleFactory.getIssueChapter(unit.getMnId(), "" + unit.getLcid()).blockingFirst();
        }
        // Pointing the host at port 1 on the loopback makes the first request fail.
        ErConstant.HOST = "http://127.0.0.1:1/";
        LocalDataActivity activity = open(false);
        ((ViewPager) activity.findViewById(R.id.vp_local_history)).setCurrentItem(1);
        View root = pageOf(activity, MagazineLocalFragment.class);
        RecyclerView list = root.findViewById(R.id.rv_fragment_hotspot_content);
        SmartRefreshLayout refresh = root.findViewById(R.id.srl_fragment_hotspot);
        // Waits for the single row to exist and for its StateLayout to have left state 3.
        waitFor(() -> list.getChildCount() == 1 && stateOf(list) != 3);
        // Restoring the host lets the load-more succeed.
        ErConstant.HOST = server.baseUrl();
        refresh.autoLoadMore();
        // Waits for the refresh to finish and for position 0 to hold a view type other than 7, the
        // type an emptied list shows.
        waitFor(() -> refresh.getState() == RefreshState.None && list.getAdapter().getItemViewType(0) != 7);
        row(list, 0);
        // Every loaded item must have a laid-out child, so no leftover row remains, and the first
        // row has view type 1.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        assertEquals(1, list.findViewHolderForAdapterPosition(0).getItemViewType());
    }

    private static int stateOf(RecyclerView list) {
        // Reads the state of the StateLayout inside the list's first child.
        return ((StateLayout) list.getChildAt(0).findViewById(R.id.sl_recycler_item)).getState();
    }

    /** The favourites or history screen as the Mine tab opens it. */
    private static LocalDataActivity open(boolean favor) {
        ErHomeActivity home = MineTest.openMineTab();
        // The favourites and history rows open the same activity, and the flag picks which row is
        // tapped.
        home.findViewById(favor ? R.id.tv_mine_favorite : R.id.tv_mine_record).performClick();
        return Robolectric.buildActivity(LocalDataActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static List<HotSpot.ListBean> someNews() {
        // The first two news items of lcid 1028.
        return HotSpotModuleFactory.getNewsByLCID("1028", 1, 2, "").blockingFirst().getData().getList();
    }

    private static List<IssueCollect.ListBean> someUnits() {
        // The first two issue units the keyword search returns.
        return HotSpotSearchModuleFactory.getMazByKeyword("封面故事", "", 1, 2).blockingFirst().getData().getList();
    }

    /** Stored rows on the server: page 0 news, page 1 magazines. */
    private static int stored(boolean favor, int page) {
        // Asks the server with a page size of 20, enough for the two rows stored here, and returns
        // how many remain.
        if (page == 0) {
            return (favor ? HotSpotModuleFactory.getCollectNewsList(1, 20) : HotSpotModuleFactory.getHistoryNewsList(1, 20))
                    .blockingFirst().getData().getList().size();
        }
        return (favor ? IssueUnitModuleFactory.getCollectIssueList(1, 20) : IssueUnitModuleFactory.getHistoryIssueList(1, 20))
                .blockingFirst().getData().getList().size();
    }

    private static void listOpenDeleteSelectedAndClearAll(boolean favor, Class<?> magazineScreen, int magazineRequest) {
        LocalDataActivity activity = open(favor);
        ViewPager pager = activity.findViewById(R.id.vp_local_history);
        for (int page = 0; page < 2; page++) {
            // A final copy of the page index for the lambdas below.
            final int p = page;
            pager.setCurrentItem(page);
            View root = pageOf(activity, page == 0 ? NewsLocalFragment.class : MagazineLocalFragment.class);
            RecyclerView list = root.findViewById(R.id.rv_fragment_hotspot_content);
            // Waits for two real rows instead of the empty row of view type 7.
            waitFor(() -> list.getAdapter().getItemViewType(0) != 7 && list.getAdapter().getItemCount() == 2);

            // open the newest row
            row(list, 0).performClick();
            ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals((page == 0 ? NewsDetailActivity.class : magazineScreen).getName(), open.intent.getComponent().getClassName());
            // News opens NewsDetailActivity with request code 1013; magazines open the screen and
            // request code the caller passes.
            assertEquals(page == 0 ? 1013 : magazineRequest, open.requestCode);

            // edit → tick the first row → delete selected
            activity.findViewById(R.id.tv_history_local_edit).performClick();
            // In edit mode a row click ticks the row instead of opening it.
            row(list, 0).performClick();
            root.findViewById(R.id.ll_history_delete_checked).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_okay).performClick();
            // Both the server and the list must drop to one row.
            waitFor(() -> stored(favor, p) == 1 && list.getAdapter().getItemCount() == 1);

            // edit → clear all
            activity.findViewById(R.id.tv_history_local_edit).performClick();
            root.findViewById(R.id.tv_history_delete_all).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_okay).performClick();
            // After clearing, the server holds no rows and the list shows the empty view type 7 at
            // position 0.
            waitFor(() -> stored(favor, p) == 0 && list.getAdapter().getItemViewType(0) == 7);
        }
    }

    /** The row at this position once queued frames have laid the list out. */
    private static View row(RecyclerView list, int position) {
        // Idles the main looper for 100 ms so queued layout passes run; without this the view
        // holder can still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View pageOf(LocalDataActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first attached fragment of the given type; if there is none,
            // the test fails.
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
