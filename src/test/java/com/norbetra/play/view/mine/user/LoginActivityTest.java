package com.norbetra.play.view.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J27-J29: the login screen as the app opens it (UIHelper.startLoginActivity), against stubs/server.
 */
public class LoginActivityTest extends ServerTest {

    private LoginActivity open() {
        UserManger.builder().logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startLoginActivity(host, false, 1000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> login.findViewById(R.id.btn_login_phone) != null);
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void phoneAndSmsCodeFromTheServerLogIn() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_tel_code).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.tv_tel_code_hk).performClick();
        TextView telCode = login.findViewById(R.id.tv_login_tel_code);
        assertTrue(telCode.getText().toString().contains("852"));

        type(login, R.id.et_login_account, "91234567");
        TextView send = login.findViewById(R.id.tv_login_send_code);
        send.performClick();
        waitFor(() -> server.lastSmsCode("91234567") != null && send.getText().toString().endsWith(" s"));
        assertFalse(send.isEnabled());

        type(login, R.id.et_login_code, server.lastSmsCode("91234567"));
        login.findViewById(R.id.btn_login_phone).performClick();
        waitFor(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        assertFalse(UserManger.builder().getToken().isEmpty());
    }

    @Test
    public void emailAndPasswordLogIn() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_email).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.tv_login_send_code).getVisibility());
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
        waitFor(() -> "電子郵件或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertNull(UserManger.builder().getUserInfo());
    }

    @Test
    public void thirdPartySignInSaysThePlatformIsUnavailable() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_facebook).performClick();
        String failed = login.getString(R.string.expressreader_auth_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
