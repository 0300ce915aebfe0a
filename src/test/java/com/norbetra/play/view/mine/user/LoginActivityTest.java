/*
 * Drives the login screen through the entry point the app uses and checks each way in: phone
 * number with an SMS code read back from the test server, e-mail and password (accepted, then
 * refused), the login page hosted outside LoginActivity, the register page's empty-number check,
 * and a third-party button. open() and host() both log out first, so every test starts with no
 * stored user. The token and user-info assertions therefore reflect only that test's own login.
 * Most steps tap a view and then wait on a condition, because the requests complete
 * asynchronously.
 */
package com.norbetra.play.view.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The login screen (phone and SMS code, e-mail, third party) as the app opens it (UIHelper.startLoginActivity), against stubs/server.
 */
public class LoginActivityTest extends ServerTest {

    /**
     * Starts through UIHelper.startLoginActivity with request code 1000, then builds LoginActivity
     * from the intent the host recorded, so the activity sees exactly the extras the app sends; it
     * returns once the login button exists.
     */
    private LoginActivity open() {
        UserManger.builder().logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startLoginActivity(host, false, 1000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> login.findViewById(R.id.btn_login_phone) != null);
        return login;
    }

    /** The page alone in a host that is not LoginActivity. */
    private static FragmentActivity host(Fragment page) {
        UserManger.builder().logout();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found through the
        // host as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /**
     * setText notifies the field's text watchers as typing would; the register test relies on this
     * when it sets a number and then clears it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void phoneAndSmsCodeFromTheServerLogIn() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_tel_code).performClick();
        // The country-code label opens a PopupWindow that is not part of the activity's views, so
        // it is reached through the shadow application's latest popup.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.tv_tel_code_hk).performClick();
        TextView telCode = login.findViewById(R.id.tv_login_tel_code);
        assertTrue(telCode.getText().toString().contains("852"));

        type(login, R.id.et_login_account, "91234567");
        TextView send = login.findViewById(R.id.tv_login_send_code);
        send.performClick();
        // The code can only be typed once the server has recorded it for this number, and the
        // button text ending in " s" shows the resend countdown has started, which is why the
        // button is then expected to be disabled.
        waitFor(() -> server.lastSmsCode("91234567") != null && send.getText().toString().endsWith(" s"));
        assertFalse(send.isEnabled());

        // Reading the recorded code back lets the test log in without knowing the code in advance.
        type(login, R.id.et_login_code, server.lastSmsCode("91234567"));
        login.findViewById(R.id.btn_login_phone).performClick();
        waitFor(login::isFinishing);
        // A successful login finishes the screen with result code 1001 and leaves a non-empty
        // token stored.
        assertEquals(1001, shadowOf(login).getResultCode());
        assertFalse(UserManger.builder().getToken().isEmpty());
    }

    @Test
    public void emailAndPasswordLogIn() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_email).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.tv_login_send_code).getVisibility());
        EditText password = login.findViewById(R.id.et_login_code);
        // Masking with TYPE_MASK_CLASS compares only the input class, so a password variation flag
        // on the field does not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        type(login, R.id.et_login_account, "mail.reader@example.com");
        type(login, R.id.et_login_code, "pass1234");
        login.findViewById(R.id.btn_login_phone).performClick();
        waitFor(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        assertFalse(UserManger.builder().getToken().isEmpty());

        // a refused login shows the server's message, keeps the screen open and stores no user
        LoginActivity again = open();
        again.findViewById(R.id.tv_login_email).performClick();
        type(again, R.id.et_login_account, "mail.reader@example.com");
        type(again, R.id.et_login_code, "wrong-pass");
        again.findViewById(R.id.btn_login_phone).performClick();
        // Polls the latest toast until it shows the server's refusal text, since the answer
        // arrives asynchronously.
        waitFor(() -> "電子郵件或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertNull(UserManger.builder().getUserInfo());
    }

    @Test
    public void loginPageInAnotherHostLogsIn() {
        // LoginFragment alone in a plain FragmentActivity checks that the page can log in without
        // LoginActivity as its host.
        FragmentActivity host = host(LoginFragment.newInstance());
        host.findViewById(R.id.tv_login_email).performClick();
        type(host, R.id.et_login_account, "host.reader@example.com");
        type(host, R.id.et_login_code, "pass1234");
        // a crash in a request's callback reaches RxJava's error handler
        List<Throwable> crashes = new ArrayList<>();
        // Until reset, errors that RxJava routes to its global handler are collected in crashes
        // instead; the finally block restores the default handler so later tests are unaffected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            host.findViewById(R.id.btn_login_phone).performClick();
            String success = host.getString(R.string.expressreader_login_success);
            waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list makes a failure print every collected throwable.
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertFalse(UserManger.builder().getToken().isEmpty());
    }

    @Test
    public void registerPageSendsNoCodeToAClearedNumber() {
        FragmentActivity host = host(RegisterFragment.newInstance());
        type(host, R.id.et_register_phone_input, "91234568");
        // Clearing the number after entering one checks that the send-code tap validates the
        // field's current text, not an earlier value.
        type(host, R.id.et_register_phone_input, "");
        host.findViewById(R.id.tv_register_send_code).performClick();
        assertEquals(host.getString(R.string.expressreader_phone_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartySignInSaysThePlatformIsUnavailable() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_facebook).performClick();
        String failed = login.getString(R.string.expressreader_auth_failed);
        // The test expects the auth-failed toast and the screen left open after this button.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
