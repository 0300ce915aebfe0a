/*
 * Drives MagazinePreviewActivity end to end against the test server for a logged-in member. `open`
 * starts the reader through UIHelper and rebuilds it from the intent the host recorded. The single
 * test checks the page count, favours the issue, jumps pages through the gallery dialog and backs
 * out. The back press stores the reading position on the server, so reopening with a freshly
 * fetched issue must land on the same page and show the last-read toast and the active favourite
 * icon.
 */
package com.norbetra.play.view.magazine.magazine_preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.IssueLiteModuleFactory;
import com.norbetra.play.model.remote.MagazinePreviewFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The whole issue, started as the VIP gate starts it for a member (the gate itself is tested with the issue
 * list): pages, gallery, turn hint, issue favourite, and the reading position saved and restored.
 */
public class MagazinePreviewActivityTest extends ServerTest {

    /**
     * The test logs in, so logging out afterwards keeps the stored user from reaching later tests.
     */
    @After
    public void logOut() {
        UserManger.builder().logout();
    }

    /** Starts the preview with the issue's data as MagazineUnitActivity passes it through the gate. */
    private static MagazinePreviewActivity open(Activity host, IssueLite issue) {
        // UIHelper starts the reader for a result on the host. The started intent is then taken
        // from the host's shadow and used to build the real activity, so its extras match what the
        // app passes.
        UIHelper.startMagazinePreview(host, issue.getIssueId(), issue.getMgName(), issue.getIssueNo(),
                issue.getUrlPrefix(), issue.getPageTotal(), issue.getLastPageNo(), issue.getTurnType(), "TW01", "1028");
        return Robolectric.buildActivity(MagazinePreviewActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    private static IssueLite latestIssue() {
        // Fetched anew on each call, so after the back press it carries the last page number the
        // server stored.
        return IssueLiteModuleFactory.getIssueLite("TW01-56", "TW01", "1028", 0).blockingFirst().getData();
    }

    @Test
    public void pagesGalleryFavouriteAndReadingPosition() {
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin("issues@example.com", "secret1", "", 0)
                .blockingFirst().getData().getUserData());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IssueLite issue = latestIssue();
        // The header and the adapter both count one more than the issue's page total; with a total
        // of 40, for example, the header reads "1/41".
        String pages = "/" + (issue.getPageTotal() + 1);
        MagazinePreviewActivity preview = open(host, issue);
        TextView index = preview.findViewById(R.id.tv_magazine_page_index);
        assertEquals("1" + pages, index.getText().toString());
        assertEquals(issue.getPageTotal() + 1,
                ((RecyclerView) preview.findViewById(R.id.rv_magazine_pages)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.fl_preview_indicator).getVisibility());

        preview.findViewById(R.id.iv_magazine_page_collect).performClick();
        // The favourite is stored by a request, so the test polls the server until it reports 1
        // for this issue.
        waitFor(() -> Double.valueOf(1).equals(MagazinePreviewFactory.getMazIssueFavor(issue.getIssueId(), "1028")
                .blockingFirst().getData()));

        // the gallery jumps to the third page
        preview.findViewById(R.id.iv_magazine_gallery_switcher).performClick();
        RecyclerView gallery = ShadowDialog.getLatestDialog().findViewById(R.id.rv_magazine_gallery);
        waitFor(() -> gallery.findViewHolderForAdapterPosition(2) != null);
        // Clicking the thumbnail at gallery position 2 moves the reader there, and the header
        // shows the one-based "3".
        gallery.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_magazine_preview_gallery).performClick();
        assertEquals("3" + pages, index.getText().toString());
        // Runs the queued main-looper work so the jump settles before the screen is left.
        shadowOf(Looper.getMainLooper()).idle();

        preview.onBackPressed();
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(1005, shadowOf(preview).getResultCode());
        // The result carries the zero-based position, so the third page is reported as 2.
        assertEquals(2, result.getIntExtra("lastPageNo", -1));
        // Saving the position is a separate request, and the reopen below must wait until the
        // server returns it.
        waitFor(() -> latestIssue().getLastPageNo() == 2);

        MagazinePreviewActivity again = open(host, latestIssue());
        assertEquals("3" + pages, ((TextView) again.findViewById(R.id.tv_magazine_page_index)).getText().toString());
        // Starting on a saved page shows the last-read hint as a toast.
        assertEquals(again.getString(R.string.expressreader_last_read_hint), ShadowToast.getTextOfLatestToast());
        ImageView collect = again.findViewById(R.id.iv_magazine_page_collect);
        // The icon reflects the favourite only after the reader has asked the server, hence the
        // wait.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.expressreader_icon_favorite_active);
    }
}
