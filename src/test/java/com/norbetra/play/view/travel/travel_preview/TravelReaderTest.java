/*
 * Drives the two travel readers without the detail screen. Each test starts a reader from a bare
 * host Activity through UIHelper, then builds it from the recorded intent. Book data comes from
 * TravelMetaFactory with the same arguments each time, so page counts, image prefix and saved last
 * page follow what the server returns. The whole-book test jumps through the contents drawer,
 * checks the position handed back and stored on the server, then reopens the book there. The entry
 * test checks that only the entry's pages are listed and that the first image loads.
 */
package com.norbetra.play.view.travel.travel_preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.TravelMetaData;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.TravelMetaFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The two VIP-gated readers, started with UIHelper's intents as the gate in the detail screen opens them: the whole
 * book (pages, contents drawer jump, position saved and returned) and one entry (its page range).
 */
public class TravelReaderTest extends ServerTest {

    @Test
    public void wholeBookJumpsFromContentsAndSavesThePosition() {
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin("traveller@example.com", "secret1", "", 0)
                .blockingFirst().getData().getUserData());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TravelPreviewActivity reader = openBook(host, detail(5002));
        TextView index = reader.findViewById(R.id.tv_travel_preview_index);
        // The index shows the current page over the book's 146 pages.
        assertEquals("1/146", index.getText().toString());
        // server.hits counts requests for a path, so this waits until the first page image is
        // asked for.
        waitFor(() -> server.hits("img/tour/5002/001.webp") > 0);

        ExpandableListView contents = reader.findViewById(R.id.elv_travel_preview_drawer);
        // The contents list shows once its 12 chapter groups are loaded.
        waitFor(() -> contents.getVisibility() == View.VISIBLE && contents.getExpandableListAdapter().getGroupCount() == 12);
        reader.findViewById(R.id.iv_travel_preview_switcher).performClick();
        DrawerLayout drawer = reader.findViewById(R.id.dl_travel_preview);
        // Opening the drawer slides it, so the slide is run to its end before checking.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        // The second chapter starts on page 15.
        contents.performItemClick(null, contents.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        assertEquals("15/146", index.getText().toString());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        reader.onBackPressed();
        // Back returns result code 1005 with lastPageNo 14. The index showed 15/146, so 14 + 1 =
        // 15 and the saved value counts from 0.
        assertEquals(1005, shadowOf(reader).getResultCode());
        assertEquals(14, shadowOf(reader).getResultIntent().getIntExtra("lastPageNo", 0));
        // The server also stores the position, and a fresh detail fetch reports it.
        waitFor(() -> detail(5002).getLastPageNo() == 14);

        // Reopening with lastPageNo 14 starts at 15/146 and shows the last-read toast.
        TravelPreviewActivity again = openBook(host, detail(5002));
        assertEquals("15/146", ((TextView) again.findViewById(R.id.tv_travel_preview_index)).getText().toString());
        assertEquals(again.getString(R.string.expressreader_last_read_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryShowsOnlyItsPageRange() {
        // get(1) is the book's second entry.
        TravelMetaData.ListBean entry = detail(5001).getList().get(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startTravelMetaPreview(host, entry.getHeadingName(), detail(5001).getUrlPrefix(), entry.getStart(),
                entry.getEnd(), detail(5001).getTurnType());
        TravelPreviewMetaActivity reader = Robolectric.buildActivity(TravelPreviewMetaActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("認識澳門・推薦路線", ((TextView) reader.findViewById(R.id.tv_travel_preview_title)).getText().toString());
        // The index counts within the entry: page 1 of its 4 pages.
        assertEquals("1/4", ((TextView) reader.findViewById(R.id.tv_travel_preview_index)).getText().toString());
        RecyclerView pages = reader.findViewById(R.id.rv_travel_preview);
        assertEquals(4, pages.getAdapter().getItemCount());
        // Entry pages 7..10: the first one shown is the book's page 7.
        waitFor(() -> server.hits("img/tour/5001/007.webp") > 0);
        View page = pages.getChildAt(0);
        // The progress bar gone with no error shown means the page image loaded.
        waitFor(() -> page.findViewById(R.id.pb_photo_load_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.tv_photo_load_error).getVisibility());
    }

    /** Lets the drawer's slide finish (Robolectric draws no frames, which would drive it). */
    private static void settle(DrawerLayout drawer) {
        // Advancing the clock one second runs the drawer's timed steps. computeScroll applies the
        // final scroll, and the last idle runs the callbacks that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail the screen loads for this book (and this user). */
    private static TravelMetaData detail(int bookId) {
        // Fetched anew on every call, so the test sees what the server saved after the reader
        // closes.
        return TravelMetaFactory.getTravelMetaData(bookId, "5124", 1, 20).blockingFirst().getData();
    }

    /** Opens the whole-book reader as the detail screen's cover tap does for a VIP (request 1004). */
    private static TravelPreviewActivity openBook(Activity host, TravelMetaData d) {
        // Passes the fetched prefix, page count, last page and turn type. The request code 1004
        // comes back in the recorded start and is checked.
        UIHelper.startTravelPreview(host, 5002, "京都自由行", d.getUrlPrefix(), d.getTotalPageNo(), d.getLastPageNo(),
                d.getTurnType(), "5124", 1004);
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1004, open.requestCode);
        return Robolectric.buildActivity(TravelPreviewActivity.class, open.intent).setup().get();
    }
}
