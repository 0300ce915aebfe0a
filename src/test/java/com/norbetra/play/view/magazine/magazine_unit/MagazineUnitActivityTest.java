/*
 * Exercises MagazineUnitActivity, the per-brand issue list, against the test server.
 * `openFirstBrand` finds brand TW01 in the brand list and starts the screen through UIHelper as a
 * card would. `issues` reads the adapter back as a comma-joined string of issue numbers, so each
 * step can wait for an exact list. The tests cover paging older and newer, replacing the list from
 * the past-issue drawer, both outcomes of the VIP gate, scrolling to a loaded issue, a short page
 * list, and retrying a failed drawer page.
 */
package com.norbetra.play.view.magazine.magazine_unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.bean.Magazine;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.IssueLiteModuleFactory;
import com.norbetra.play.model.remote.MagazineListModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.billing.BillingServiceActivity;
import com.norbetra.play.view.mine.user.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A brand's issues, opened as a brand card opens them: the latest issue, older and newer issues by
 * pulling, and the past-issue drawer.
 */
public class MagazineUnitActivityTest extends ServerTest {

    /**
     * Some tests log in; logging out after each one keeps the stored user from reaching later
     * tests.
     */
    @After
    public void logOut() {
        UserManger.builder().logout();
    }

    /** Opens the issue list of the first Taiwan brand (TW01) as its card does. */
    static MagazineUnitActivity openFirstBrand() {
        // Stays null when no brand among the first 30 matches, and the calls below then fail with
        // a NullPointerException. When several brands match, the last one wins.
        Magazine.ListBean brand = null;
        for (Magazine.ListBean b : MagazineListModuleFactory.getBrandByLCID("1028", 1, 30).blockingFirst().getData().getList()) {
            if (b.getBrandCode().equals("TW01")) brand = b;
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The card passes the id of its latest issue, which decides the issue the screen opens on.
        UIHelper.startMagazineUnit(host, brand.getLastIssue().get(0).getIssueId(), brand.getBrandCode(),
                brand.getMagzName(), "1028");
        // Built from the intent the host recorded, so the screen gets the same extras UIHelper put
        // in.
        return Robolectric.buildActivity(MagazineUnitActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    static String issues(RecyclerView list) {
        MagazineUnitAdapter adapter = (MagazineUnitAdapter) list.getAdapter();
        StringBuilder b = new StringBuilder();
        // Walks positions until getLiteByPosition returns null, so only rows holding an issue are
        // listed; rows for 56 and 55 give "56,55".
        for (int i = 0; adapter.getLiteByPosition(i) != null; i++) {
            b.append(i == 0 ? "" : ",").append(adapter.getLiteByPosition(i).getIssueNo());
        }
        return b.toString();
    }

    @Test
    public void latestIssueThenPagingBothWaysAndTheDrawer() {
        MagazineUnitActivity unit = openFirstBrand();
        RecyclerView list = unit.findViewById(R.id.rv_magazine_unit);
        TextView title = unit.findViewById(R.id.tv_magazine_unit_title);
        SmartRefreshLayout pull = unit.findViewById(R.id.srl_magazine_unit);
        // At first only the latest issue is loaded.
        waitFor(() -> issues(list).equals("56"));
        assertEquals("台灣時尚週刊　56期", title.getText().toString());

        // Loading more appends the next older issue below it.
        pull.autoLoadMore();
        waitFor(() -> issues(list).equals("56,55"));

        // a past issue from the drawer replaces the list
        unit.findViewById(R.id.iv_magazine_unit_review).performClick();
        RecyclerView drawer = unit.findViewById(R.id.rv_magazine_review);
        // The drawer's first page holds 30 issues, and the row at position 2 must also be laid out
        // before it can be clicked.
        waitFor(() -> drawer.getAdapter().getItemCount() == 30 && drawer.findViewHolderForAdapterPosition(2) != null);
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Picking the third drawer row replaces the whole list with issue 54 and updates the
        // title.
        waitFor(() -> issues(list).equals("54"));
        assertEquals("台灣時尚週刊　54期", title.getText().toString());

        // older goes below the bottom issue, newer above the top one
        pull.autoLoadMore();
        waitFor(() -> issues(list).equals("54,53"));
        pull.autoRefresh();
        // Refreshing puts the newer issue 55 in front of 54.
        waitFor(() -> issues(list).equals("55,54,53"));
    }

    /** The VIP gate sends a logged-out reader to login and a logged-in non-member to the subscription sheet. */
    @Test
    public void vipGateAsksForLoginThenForSubscription() {
        MagazineUnitActivity unit = openFirstBrand();
        RecyclerView list = unit.findViewById(R.id.rv_magazine_unit);
        // the state row stands at position 0 until the issue arrives
        waitFor(() -> list.findViewById(R.id.rv_issue_lite_list) != null
                && ((RecyclerView) list.findViewById(R.id.rv_issue_lite_list)).findViewHolderForAdapterPosition(3) != null);

        // Tapping the cover while logged out shows the login hint and starts LoginActivity for a
        // result with request code 1000.
        list.findViewById(R.id.iv_issue_lite_cover).performClick();
        assertEquals(unit.getString(R.string.expressreader_login_hint), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(unit).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        // The login stores the user directly, so the next tap comes from a logged-in reader who is
        // not a member.
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin("reader@example.com", "secret1", "", 0)
                .blockingFirst().getData().getUserData());
        View lockedPage = ((RecyclerView) list.findViewById(R.id.rv_issue_lite_list))
                .findViewHolderForAdapterPosition(3).itemView;
        // Tapping a later page of the same issue now opens BillingServiceActivity for request code
        // 1006, with the brand code as the BrandCode extra.
        lockedPage.performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(unit).getNextStartedActivityForResult();
        assertEquals(BillingServiceActivity.class.getName(), sheet.intent.getComponent().getClassName());
        assertEquals("TW01", sheet.intent.getStringExtra("BrandCode"));
        assertEquals(1006, sheet.requestCode);
    }

    @Test
    public void anOlderIssueLoadedBelowIsShownWhenScrolledTo() {
        MagazineUnitActivity unit = openFirstBrand();
        RecyclerView list = unit.findViewById(R.id.rv_magazine_unit);
        waitFor(() -> issues(list).equals("56") && list.findViewHolderForAdapterPosition(0) != null);
        ((SmartRefreshLayout) unit.findViewById(R.id.srl_magazine_unit)).autoLoadMore();
        waitFor(() -> issues(list).equals("56,55"));
        // Scrolling far past the end brings the second issue on screen; the wait proves a view
        // holder is bound for it.
        list.scrollBy(0, 100000);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
    }

    @Test
    public void anIssueWithTwoPagesOneOfThemTheCoverIsShown() {
        MagazineUnitActivity unit = openFirstBrand();
        RecyclerView list = unit.findViewById(R.id.rv_magazine_unit);
        waitFor(() -> issues(list).equals("56"));
        // Fetches issue 55 directly and cuts its page list to the first two pages. It is then
        // handed to the screen as if it had come from the screen's own request.
        IssueLite lite = IssueLiteModuleFactory.getIssueLite("TW01-55", "TW01", "1028", 0).blockingFirst().getData();
        lite.setPageList(new ArrayList<>(lite.getPageList().subList(0, 2)));
        unit.getIssueLite(lite);
        waitFor(() -> issues(list).equals("55") && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView pages = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_issue_lite_list);
        // Both pages, the cover among them, become rows of the nested list.
        assertEquals(2, pages.getAdapter().getItemCount());
    }

    @Test
    public void aFailedDrawerPageIsAskedForAgain() {
        MagazineUnitActivity unit = openFirstBrand();
        unit.findViewById(R.id.iv_magazine_unit_review).performClick();
        RecyclerView drawer = unit.findViewById(R.id.rv_magazine_review);
        SmartRefreshLayout more = unit.findViewById(R.id.srl_magazine_review);
        waitFor(() -> drawer.getAdapter().getItemCount() == 30);
        loadMoreOffline(more);
        // A failed load-more must not block the next one: autoLoadMore has to return true.
        assertTrue(more.autoLoadMore());
        // The retry brings the drawer from 30 to 36 issues.
        waitFor(() -> drawer.getAdapter().getItemCount() == 36);
    }
}
