/*
 * Drives the splash screen under Robolectric: storage permission, the privacy consent dialog, the
 * version check and the hand-off to home. SpUtil preferences keep the consent flag and the
 * accepted version name across activity instances. That is why a second start in the same test
 * skips the dialog. One test points the static ErConstant.HOST at a local socket it controls, so
 * the version check stays pending while the screen is torn down. The refused-permission test hands
 * permission and settings results back by hand to walk through the dialog twice.
 */
package com.norbetra.play.view.splash;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norbetra.play.ErApplication;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.view.dialog.PrivacyDialog;
import com.norbetra.play.view.home.ErHomeActivity;
import com.norbetra.play.view.mine.MineFragment;
import com.norbetra.play.view.news.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The start (permission, consent, version check, home with four tabs) and a refused permission.
 */
public class SplashTest extends ServerTest {

    /**
     * The order matters. assertArrayEquals compares this array element by element with what the
     * splash requests.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Test
    public void agreeingLeadsToHomeWithFourTabsAndIsRemembered() {
        // Granting both permissions in advance lets the splash go straight to the consent dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ErSplashActivity splash = Robolectric.buildActivity(ErSplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        // Accepting stores privacy = true and the current version name, "1.0.0".
        privacy.findViewById(R.id.btn_enter).performClick();
        assertTrue(SpUtil.getBoolean(ErApplication.getAppContext(), "privacy"));
        assertEquals("1.0.0", SpUtil.getString(ErApplication.getAppContext(), "version_name"));

        // Home starts only after the version check answers, so the started intent is waited for.
        Intent home = waitForStart(splash);
        assertEquals(ErHomeActivity.class.getName(), home.getComponent().getClassName());
        // The AppVersion extra carries the version the server returned.
        assertEquals("9.9.0", ((AppVersion) home.getSerializableExtra("appVersion")).getVersion());
        assertTrue(splash.isFinishing());

        ErHomeActivity activity = Robolectric.buildActivity(ErHomeActivity.class, home).setup().get();
        // The labels are in the same order as the ids below.
        String[] tabs = {"新聞", "雜誌", "旅遊", "我的"};
        int[] ids = {R.id.tv_tab_news, R.id.tv_tab_magazine, R.id.tv_tab_travel, R.id.tv_tab_mine};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(tabs[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        assertTrue(shownTab(activity) instanceof NewsFragment);
        activity.findViewById(R.id.tv_tab_mine).performClick();
        // Idling runs the fragment transaction that the tab click queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tv_tab_mine).isSelected());
        assertTrue(shownTab(activity) instanceof MineFragment);

        // The same version starts again without asking for consent.
        ShadowDialog.reset();
        ErSplashActivity again = Robolectric.buildActivity(ErSplashActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(ErHomeActivity.class.getName(), waitForStart(again).getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheVersionCheckOpensNoHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SpUtil.setBoolean(ErApplication.getAppContext(), "privacy", true);
        SpUtil.setString(ErApplication.getAppContext(), "version_name", "1.0.0");
        ErSplashActivity splash;
        // Port 0 picks a free port. The backlog is 1 and the socket listens only on loopback. The
        // 10-second timeout makes accept throw instead of hanging if no check ever connects.
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            host.setSoTimeout(10000);
            // The next splash sends its version check to this socket.
            ErConstant.HOST = "http://127.0.0.1:" + host.getLocalPort() + "/";
            ActivityController<ErSplashActivity> controller = Robolectric.buildActivity(ErSplashActivity.class).setup();
            splash = controller.get();
            // No reply is written, so the check stays pending until the socket is closed.
            Socket check = host.accept(); // the version check waits for its answer
            // The screen is fully destroyed before the check fails.
            controller.pause().stop().destroy();
            check.close(); // the check now fails, which would open home
        }
        // HOST is static, so it is pointed back at the shared server for later tests.
        ErConstant.HOST = server.baseUrl();
        // Waits 2.5 s of wall time for any late start after the failure. None may be recorded.
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusingConsentCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ErSplashActivity splash = Robolectric.buildActivity(ErSplashActivity.class).setup().get();
        // Refusing consent finishes the splash, and the privacy flag stays false.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SpUtil.getBoolean(ErApplication.getAppContext(), "privacy"));
    }

    @Test
    public void refusedPermissionOffersSettingsOrExit() {
        // With nothing granted, the splash requests both storage permissions.
        ErSplashActivity splash = Robolectric.buildActivity(ErSplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Robolectric does not answer permission requests, so both denials are delivered by hand.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Drops the queued request entry, so the next call returns the intent started by the
        // dialog.
        shadowOf(splash).getNextStartedActivityForResult(); // the system's permission request
        // The positive button opens the app's system settings page with request code 123.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(123, settings.requestCode);

        // Back from the settings page still without the permission: asked again, and exit closes.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        // The negative button exits and finishes the splash.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    /** The one tab fragment on show. */
    private static Fragment shownTab(ErHomeActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_home_container && !fragment.isHidden()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static Intent waitForStart(ErSplashActivity splash) {
        // The one-element array lets the lambda keep the intent it takes off the queue. Calling
        // getNextStartedActivity again would return the next entry instead.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }
}
