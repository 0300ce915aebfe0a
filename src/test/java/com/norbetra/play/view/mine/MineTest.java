/*
 * Tests the Mine tab of ErHomeActivity against the test server, with each test starting logged
 * out. `openMineTab` builds home, clicks the Mine tab and idles the main looper so the tab's views
 * exist. Logging in goes through the login request, and a tab opened afterwards shows the stored
 * user. The tests cover the header in both states and its fit within its padding, logout including
 * a failure and a host other than home, the VIP row's login-then-continue path, and the version
 * row.
 */
package com.norbetra.play.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.view.dialog.LoadingDialog;
import com.norbetra.play.view.home.ErHomeActivity;
import com.norbetra.play.view.mine.user.LoginActivity;
import com.norbetra.play.view.mine.vip.VipCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The Mine tab on the home screen: profile header, log out, the VIP row's login-first step and
 * the version row.
 */
public class MineTest extends ServerTest {

    /**
     * Starting every test logged out means each test logs in itself when it needs a user.
     */
    @Before
    public void loggedOut() {
        UserManger.builder().logout();
    }

    /** Home as the app opens it, switched to the Mine tab. */
    public static ErHomeActivity openMineTab() {
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class).setup().get();
        home.findViewById(R.id.tv_tab_mine).performClick();
        // Lets the tab switch and any queued layout finish before callers look up views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(ErHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void headerOpensLoginWhenLoggedOutAndShowsTheUserWhenLoggedIn() {
        ErHomeActivity home = openMineTab();
        // Logged out, the name line invites login and the header opens LoginActivity with request
        // code 1000.
        assertEquals(home.getString(R.string.expressreader_user_login_register), text(home, R.id.tv_mine_user_name));
        assertNameBelowTheHeaderPadding(home);
        home.findViewById(R.id.rl_mine_user_info).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        // The login stores the user, so a freshly opened tab reads it. The greeting uses the part
        // of the address before the at sign.
        UserBeanModuleFactory.emailLogin("mine.header@example.com", "secret1", "", 0).blockingFirst();
        home = openMineTab();
        assertEquals("Hi, mine.header", text(home, R.id.tv_mine_user_name));
        assertEquals(home.getString(R.string.expressreader_normal_user), text(home, R.id.tv_mine_user_type));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_mine_user_avatar).getVisibility());
        assertNameBelowTheHeaderPadding(home);
        home.findViewById(R.id.rl_mine_user_info).performClick();
        // Logged in, tapping the header starts nothing.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    /** The header's top padding holds the status bar: the name block must not run up into it. */
    private static void assertNameBelowTheHeaderPadding(ErHomeActivity home) {
        View header = home.findViewById(R.id.rl_mine_user_info);
        // The name and the user type share a parent block. Its offset inside the header is summed
        // over each parent up to the header, because getTop is relative only to the direct parent.
        View nameBlock = (View) home.findViewById(R.id.tv_mine_user_name).getParent();
        int top = 0;
        for (View v = nameBlock; v != header; v = (View) v.getParent()) {
            top += v.getTop();
        }
        // The block must start at or below the top padding and end above the bottom padding.
        assertTrue(top >= header.getPaddingTop());
        assertTrue(top + nameBlock.getHeight() <= header.getHeight() - header.getPaddingBottom());
    }

    @Test
    public void logoutAsksFirstThenShowsTheLoggedOutHeader() {
        UserBeanModuleFactory.emailLogin("mine.logout@example.com", "secret1", "", 0).blockingFirst();
        ErHomeActivity home = openMineTab();
        // a failed logout says so, closes the spinner and keeps the user
        ErConstant.HOST = server.baseUrl() + "unreachable/";
        confirmLogout(home);
        waitFor(() -> home.getString(R.string.expressreader_logout_failed).equals(ShadowToast.getTextOfLatestToast()));
        ErConstant.HOST = server.baseUrl();
        // After the failure no loading dialog may still be showing, and the logout row stays
        // visible because the user is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_mine_user_logout).getVisibility());

        confirmLogout(home);
        // A working logout clears the stored user and hides the logout row, and the header returns
        // to the login invitation.
        waitFor(() -> UserManger.builder().getUserInfo() == null
                && home.findViewById(R.id.tv_mine_user_logout).getVisibility() == View.GONE);
        assertEquals(home.getString(R.string.expressreader_user_login_register), text(home, R.id.tv_mine_user_name));
    }

    @Test
    public void logoutAlsoWorksInAHostOtherThanHome() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // commitNow attaches the fragment at once, so its views exist for the clicks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        // logged in after the fragment's first fetch, so no user info request can store the user after logout
        UserBeanModuleFactory.emailLogin("mine.host@example.com", "secret1", "", 0).blockingFirst();
        // Pausing and resuming makes the fragment show the user who just logged in.
        controller.pause().resume();
        // a crash in a request's callback reaches RxJava's error handler
        List<Throwable> crashes = new ArrayList<>();
        // Collecting errors instead of using the default handler lets the test assert that no
        // callback threw. The reset in finally restores the default even when the wait fails.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            confirmLogout(host);
            waitFor(() -> UserManger.builder().getUserInfo() == null
                    && host.findViewById(R.id.tv_mine_user_logout).getVisibility() == View.GONE);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    private static void confirmLogout(Activity home) {
        home.findViewById(R.id.tv_mine_user_logout).performClick();
        // The confirm dialog must carry the logout message before its okay button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.expressreader_logout_message),
                ((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString());
        dialog.findViewById(R.id.tv_confirm_okay).performClick();
    }

    @Test
    public void vipRowLogsInFirstThenContinuesToTheVipCentre() {
        ErHomeActivity home = openMineTab();
        // a user info request of an earlier test may still store its user: start logged out
        UserManger.builder().logout();
        // Logged out, the VIP row starts login for request code 1015.
        home.findViewById(R.id.fl_vip_center).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1015, login.requestCode);

        UserBeanModuleFactory.emailLogin("mine.vip@example.com", "secret1", "", 0).blockingFirst();
        // Delivering result 1001 for that request, with a user now logged in, makes home continue
        // to VipCenterActivity.
        shadowOf(home).receiveResult(login.intent, 1001, null);
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionRowShowsTheBadgeAndOpensTheStore() {
        ErHomeActivity home = openMineTab();
        // The badge appears once the version check returns, and the row then shows the
        // version_newly string.
        waitFor(() -> home.findViewById(R.id.view_version_badge).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.expressreader_version_newly), text(home, R.id.tv_mine_appVersion));
        home.findViewById(R.id.tv_mine_version).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's own package name as its id.
        assertTrue(store.getData().toString().endsWith("id=" + home.getPackageName()));
    }
}
