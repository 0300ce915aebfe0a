/*
 * Checks the About screen and the pages it opens in WebPageActivity. Its rows, and the privacy
 * link of the splash consent dialog, each load a protocol URL under the test server's host. The
 * tests also tap the hidden host view ten times to open HostConfigDialog, check that choosing a
 * host stores it and logs out, and check that back and a finished swipe close a screen.
 * `loadedUrl` builds the started WebPageActivity and reads the last URL its WebView loaded.
 */
package com.norbetra.play.view.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbetra.play.ErApplication;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.view.dialog.HostConfigDialog;
import com.norbetra.play.view.dialog.PrivacyDialog;
import com.norbetra.play.view.mine.web_page.WebPageActivity;
import com.norbetra.play.view.splash.ErSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * About page and its web pages (also from the consent links), the hidden host switch and closing a
 * screen by back or swipe.
 */
public class AboutTest extends ServerTest {

    @Test
    public void aboutRowsAndConsentLinksOpenTheProtocolPages() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_company_intro).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        // The company row loads protocol type 1 for lcid 1028.
        assertEquals(server.baseUrl() + "page/protocol?type=1&lcid=1028", loadedUrl(intent));
        about.findViewById(R.id.tv_user_faq).performClick();
        // The FAQ row passes web_flag 3.
        assertEquals(3, shadowOf(about).getNextStartedActivity().getIntExtra("web_flag", -1));

        // The privacy link in the consent dialog at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The splash shows PrivacyDialog as its latest dialog.
        ErSplashActivity splash = Robolectric.buildActivity(ErSplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyDialog);
        TextView tips = consent.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        // The privacy link is found by the position of its text, and the clickable span over its
        // first character is fired as a tap would fire it.
        int at = text.toString().indexOf(splash.getString(R.string.expressreader__tips_privacy));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);
        // The privacy link loads protocol type 2.
        assertEquals(server.baseUrl() + "page/protocol?type=2&lcid=1028",
                loadedUrl(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void tenTapsOpenTheHostDialogWhichSetsTheHostAndLogsOut() {
        // A user holding only a token is enough to check that choosing a host clears the user.
        UserManger.builder().setUserInfo(new Gson().fromJson("{\"token\":\"t1\"}", UserBean.UserDataBean.class));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View hidden = about.findViewById(R.id.view_host_config);
        // Nine taps open nothing; the tenth opens the dialog.
        for (int i = 0; i < 9; i++) {
            hidden.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        hidden.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HostConfigDialog && dialog.isShowing());

        // The debug choice closes the dialog, sets ErConstant.HOST, saves it under hostUrl and
        // clears the user.
        dialog.findViewById(R.id.tv_host_debug).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://api.alpha.example", ErConstant.HOST);
        assertEquals("https://api.alpha.example", SpUtil.getString(ErApplication.getAppContext(), "hostUrl"));
        assertNull(UserManger.builder().getUserInfo());
    }

    @Test
    public void backAndSwipeCloseAScreen() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Back alone finishes the screen.
        about.onBackPressed();
        assertTrue(about.isFinishing());

        // The swipe-back layout reports a finished drag to its delegate.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        // Called directly, as the swipe-back layout calls it when a drag completes.
        page.onSwipeBackLayoutExecuted();
        assertTrue(page.isFinishing());
    }

    /** Opens the web page as started and returns the URL its web view loaded. */
    private static String loadedUrl(Intent intent) {
        // Built from the started intent, so the page reads the same extras.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.wv_privacy_content)).getLastLoadedUrl();
    }
}
