/*
 * Drives ErHomeActivity under Robolectric against the test server, each test starting logged out.
 * Home is built either bare, in which case it runs its own version check, or through startHome
 * with an AppVersion extra, as the splash passes it. Dialogs are found with latest, which scans
 * Robolectric's list of shown dialogs from the end, and login results are faked by loginReturns.
 * Purchases are stored with PurchaseDaoImpl before home starts, so the receipt resend at startup
 * can be counted through the server's hit counter.
 */
package com.norbetra.play.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbetra.play.ErApplication;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.dao.PurchaseDaoImpl;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.iab_helper.Purchase;
import com.norbetra.play.view.dialog.ConfirmDialog;
import com.norbetra.play.view.dialog.FontSettingDialog;
import com.norbetra.play.view.dialog.InfoDialog;
import com.norbetra.play.view.dialog.VipExpireDialog;
import com.norbetra.play.view.mine.user.LoginActivity;
import com.norbetra.play.view.mine.vip.VipCenterActivity;
import com.norbetra.play.view.mine.web_page.WebPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What the home screen does itself: update notice, notices after login, token expiry, font size
 * and the resend of stored purchase receipts.
 */
public class HomeTest extends ServerTest {

    /**
     * UserManger holds the stored user outside any activity, so logging out keeps one test's user
     * from reaching the next.
     */
    @Before
    public void loggedOut() {
        UserManger.builder().logout();
    }

    @Test
    public void versionCheckShowsUpdateDialogThatOpensTheStore() {
        // Built without the appVersion extra, so home runs the version check itself.
        ErHomeActivity home = Robolectric.buildActivity(ErHomeActivity.class).setup().get();
        // The dialog shows only after the version answer arrives, so the test waits for it.
        waitFor(() -> latest(ConfirmDialog.class) != null);
        Dialog dialog = latest(ConfirmDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString().contains("9.9.0"));
        // Home keeps the version it received, so the version shown in the dialog can be read back.
        assertEquals("9.9.0", home.getAppVersion().getVersion());
        // Okay must open a store view intent whose URI ends in id= and the package name, and it
        // must dismiss the dialog.
        dialog.findViewById(R.id.tv_confirm_okay).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=" + home.getPackageName()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginResultShowsVipExpiredAndServerMessageOncePerType() {
        // startHome passes a current version, so no update dialog is shown over the notices.
        ErHomeActivity home = startHome();
        // A msgType of 2 must show the VIP-expired dialog when the login returns.
        UserManger.builder().setUserInfo(user("{\"token\":\"t1\",\"msgType\":2}"));
        loginReturns(home);
        Dialog vip = latest(VipExpireDialog.class);
        assertTrue(vip.isShowing());
        vip.findViewById(R.id.btn_vip_expire_confirm).performClick();
        // The dialog's confirm button opens the VIP centre.
        assertEquals(VipCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A msgType of 1 must show an InfoDialog with the server's msg text.
        UserManger.builder().setUserInfo(user("{\"token\":\"t1\",\"msgType\":1,\"msg\":\"會員將於三日後到期\"}"));
        loginReturns(home);
        Dialog info = latest(InfoDialog.class);
        assertEquals("會員將於三日後到期", ((TextView) info.findViewById(R.id.iv_dialog_info_message)).getText().toString());
        info.findViewById(R.id.btn_dialog_info_confirm).performClick();
        // The same login result again must show no second InfoDialog, so each notice type appears
        // only once.
        loginReturns(home);
        assertNull(latest(InfoDialog.class));
    }

    @Test
    public void expiredTokenOpensLoginWithTheNotice() {
        // A token the server does not know, stored before home starts, so home's first
        // authenticated request is rejected.
        UserManger.builder().setUserInfo(user("{\"token\":\"no-such-token\",\"msgType\":3}"));
        ErHomeActivity home = startHome();
        // Opening the mine tab sends a request with that token.
        home.findViewById(R.id.tv_tab_mine).performClick();
        Intent[] login = new Intent[1];
        // The intent is written through a one-slot array because the lambda can only capture an
        // effectively final variable.
        waitFor(() -> (login[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());

        // The login screen opened by the expired token must show the token-expired notice at once.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get();
        Dialog notice = latest(InfoDialog.class);
        assertEquals(activity.getString(R.string.expressreader_user_token_expire),
                ((TextView) notice.findViewById(R.id.iv_dialog_info_message)).getText().toString());
        notice.findViewById(R.id.btn_dialog_info_confirm).performClick();
        // Confirming the notice must clear the stored user.
        assertNull(UserManger.builder().getUserInfo());
    }

    @Test
    public void fontDialogStoresTheSizeForTheWebPages() {
        ErHomeActivity home = startHome();
        home.findViewById(R.id.tv_tab_mine).performClick();
        // Runs the pending main-thread work so the mine tab's views exist before tv_mine_font is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_mine_font).performClick();
        Dialog dialog = latest(FontSettingDialog.class);
        dialog.findViewById(R.id.tv_font_large).performClick();
        // Choosing a size must close the dialog.
        assertFalse(dialog.isShowing());
        // The large option stores 120 under font_option_setting; 100 is only the default that
        // getInt returns when nothing is stored.
        assertEquals(120, SpUtil.getInt(ErApplication.getAppContext(), "font_option_setting", 100));
        assertEquals(home.getString(R.string.expressreader_font_large),
                ((TextView) home.findViewById(R.id.tv_mine_fontSize)).getText().toString());

        // A new web page reads the stored value, so its WebView opens with a text zoom of 120.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        assertEquals(120, ((WebView) page.findViewById(R.id.wv_privacy_content)).getSettings().getTextZoom());
    }

    @Test
    public void storedReceiptIsSentAtStartAndKeptWhenRefused() throws Exception {
        // A real login, so the resent receipt carries a token the server accepts.
        UserBean login = UserBeanModuleFactory.emailLogin("receipts@example.com", "secret1", "", 0).blockingFirst().getData();
        UserManger.builder().setUserInfo(login.getUserData());
        Purchase purchase = new Purchase();
        purchase.setOrderId("GPA.0000-1111-2222-33333");
        purchase.setPackageName("com.norbetra.play");
        purchase.setSku("com.norbetra.play.vip.monthly");
        purchase.setToken("purchase-token");
        PurchaseDaoImpl.insertOrder(purchase).blockingFirst();
        // The server is shared by the tests, so only the increase from this count is checked.
        int sent = server.hits("api/v2/pay/google/receipt");

        startHome();
        // Starting home must send exactly one receipt request for the one stored purchase.
        waitFor(() -> server.hits("api/v2/pay/google/receipt") == sent + 1);
        // Gives home time to handle the refusal, so a removal of the purchase would already have
        // happened.
        Thread.sleep(300);
        List<Purchase> left = PurchaseDaoImpl.queryAllPurchase().blockingFirst();
        // The refused purchase must stay stored so it can be sent again later.
        assertEquals(1, left.size());
        assertEquals("GPA.0000-1111-2222-33333", left.get(0).getOrderId());
    }

    /** Home as the splash opens it after a version check that found nothing new. */
    private static ErHomeActivity startHome() {
        AppVersion current = new AppVersion();
        current.setVersion("1.0.0");
        // The appVersion extra is the way home receives an already finished version check.
        Intent intent = new Intent(ErApplication.getAppContext(), ErHomeActivity.class).putExtra("appVersion", current);
        return Robolectric.buildActivity(ErHomeActivity.class, intent).setup().get();
    }

    /** A login started from home comes back logged in (1000 / 1001). */
    private static void loginReturns(ErHomeActivity home) {
        UIHelper.startLoginActivity(home, false, 1000);
        // Delivers result 1001 to home's onActivityResult for the login request the previous line
        // started.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 1001, null);
    }

    /**
     * Builds the stored user from JSON so a test can set only the fields it needs, such as token,
     * msgType and msg.
     */
    private static UserBean.UserDataBean user(String json) {
        return new Gson().fromJson(json, UserBean.UserDataBean.class);
    }

    /** The last shown dialog of this class that is still on screen, or null. */
    private static Dialog latest(Class<? extends Dialog> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking from the end returns the most recently shown dialog; ones already dismissed are
        // skipped, so null means none of that class is on screen.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }
}
