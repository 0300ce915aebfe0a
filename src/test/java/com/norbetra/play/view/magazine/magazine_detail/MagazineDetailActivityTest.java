/*
 * Opens a free page of the latest TW01 issue from its tile in the issue list, then checks what the
 * detail screen shows and does. openFirstFreePage is public and is also used by
 * DragPhotoActivityTest: it finds the brand, starts MagazineUnitActivity through UIHelper from a
 * bare host, taps the first tile and builds the detail screen from the captured intent. The tests
 * compare the screen with the chapter fetched directly from the server by the MnID extra, and
 * check the font size, the favourite and the LINE share, including for an issue unit that has only
 * a webp thumbnail.
 */
package com.norbetra.play.view.magazine.magazine_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.bean.IssueUnit;
import com.norbetra.play.model.bean.Magazine;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.IssueUnitModuleFactory;
import com.norbetra.play.model.remote.MagazineListModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.magazine.magazine_unit.MagazineUnitActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;

/**
 * A free page of the latest issue, opened from its tile in the issue list: page images, text, font,
 * favourite and share to LINE.
 */
public class MagazineDetailActivityTest extends ServerTest {

    @After
    public void logOut() {
        UserManger.builder().logout();
    }

    /** Opens the issue list of the first Taiwan brand (TW01) as its card does and taps its first (free) page tile. */
    public static MagazineDetailActivity openFirstFreePage() {
        Magazine.ListBean brand = null;
        // Only the first page of 30 Taiwan brands is searched, and the last TW01 match wins.
        for (Magazine.ListBean b : MagazineListModuleFactory.getBrandByLCID("1028", 1, 30).blockingFirst().getData().getList()) {
            if (b.getBrandCode().equals("TW01")) brand = b;
        }
        // A bare activity is enough to capture the intent that UIHelper fires.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startMagazineUnit(host, brand.getLastIssue().get(0).getIssueId(), brand.getBrandCode(),
                brand.getMagzName(), "1028");
        MagazineUnitActivity unit = Robolectric.buildActivity(MagazineUnitActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The list view and its first holder appear asynchronously, so both are awaited before the
        // click.
        waitFor(() -> unit.findViewById(R.id.rv_issue_lite_list) != null && ((RecyclerView) unit
                .findViewById(R.id.rv_issue_lite_list)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) unit.findViewById(R.id.rv_issue_lite_list)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        ShadowActivity.IntentForResult page = shadowOf(unit).getNextStartedActivityForResult();
        // The tile must start the detail screen for a result with request code 1011.
        assertEquals(1011, page.requestCode);
        return Robolectric.buildActivity(MagazineDetailActivity.class, page.intent).setup().get();
    }

    @Test
    public void pageImagesTextFontFavouriteAndShare() {
        // Logged in first so that the favourite action reaches the server.
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin("pages@example.com", "secret1", "", 0)
                .blockingFirst().getData().getUserData());
        MagazineDetailActivity detail = openFirstFreePage();
        // MnID is the article id that the direct server queries below need.
        String mnId = detail.getIntent().getStringExtra("MnID");
        // The sl_magazine_detail view is gone once loading has finished.
        waitFor(() -> detail.findViewById(R.id.sl_magazine_detail).getVisibility() == View.GONE);
        // The same chapter fetched directly is the reference for the title, text and share.
        IssueUnit unit = IssueUnitModuleFactory.getIssueChapter(mnId, "1028").blockingFirst().getData();

        assertEquals(unit.getTitle(), ((TextView) detail.findViewById(R.id.tv_maz_detail_title)).getText().toString());
        // The first free page has three page images.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_magazine_detail_pdf)).getAdapter().getItemCount());
        WebView text = detail.findViewById(R.id.wv_magazine_content);
        // The article text goes in through loadDataWithBaseURL, which the WebView shadow records.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains(unit.getTitle()));

        // down from the page images to the text, then the font button
        detail.findViewById(R.id.iv_issue_detail_slide_up).performClick();
        detail.findViewById(R.id.iv_action_font_setting).performClick();
        // The latest dialog is the font dialog just opened; large gives a text zoom of 120.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_font_large).performClick();
        assertEquals(120, text.getSettings().getTextZoom());

        detail.findViewById(R.id.iv_action_favorite_unit).performClick();
        // The favourite is checked on the server, polled until isCollect reads 1.
        waitFor(() -> IssueUnitModuleFactory.getIssueChapter(mnId, "1028").blockingFirst().getData().getIsCollect() == 1);

        detail.findViewById(R.id.iv_action_review_units).performClick();
        // ShareSDK keeps the last share, so its platform and parameters can be read back.
        Platform.ShareParams shared = ShareSDK.getLastShareParams();
        assertEquals(Line.NAME, ShareSDK.getLastSharePlatformName());
        // The share text is the link that getMazShareUrl builds from the MnID, the unit's share
        // prefix and lcid 1028.
        assertEquals(ErConstant.getMazShareUrl(mnId, unit.getSharePrefix(), "1028"), shared.getText());
        // The share image is the first thumbnail.
        assertEquals(unit.getThumbImage().get(0), shared.getImageUrl());
    }

    @Test
    public void anArticleWithoutPageListsOrPlainThumbnailsOpensAndShares() {
        MagazineDetailActivity detail = openFirstFreePage();
        waitFor(() -> detail.findViewById(R.id.sl_magazine_detail).getVisibility() == View.GONE);
        // Feeds the screen a unit with only a title, a webp thumbnail list pointing at the test
        // server and a share prefix, with no page list or plain thumbnails.
        detail.getIssueUnit(new Gson().fromJson("{\"title\":\"T\",\"thumbWebpImg\":[\"" + server.baseUrl()
                + "x.webp\"],\"sharePrefix\":\"p\"}", IssueUnit.class));
        assertEquals("T", ((TextView) detail.findViewById(R.id.tv_maz_detail_title)).getText().toString());

        // Cleared first, so an earlier share cannot satisfy the assertions.
        ShareSDK.clearLastShare();
        detail.findViewById(R.id.iv_action_review_units).performClick();
        assertEquals(Line.NAME, ShareSDK.getLastSharePlatformName());
        // The share link must use the fed prefix "p" with the same MnID.
        assertEquals(ErConstant.getMazShareUrl(detail.getIntent().getStringExtra("MnID"), "p", "1028"),
                ShareSDK.getLastShareParams().getText());
    }
}
