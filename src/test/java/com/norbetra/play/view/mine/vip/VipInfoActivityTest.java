/*
 * Stores a VIP user directly in UserManger, opens VipInfoActivity through UIHelper.startVipInfo,
 * and checks the shown name, the hidden subscribe entry, and the expiry line. That line must end
 * with the date produced by TimeUtils.getFormatTimeYY and carry exactly one TypefaceTextSpan. The
 * @After method logs out so the stored user does not reach other tests.
 */
package com.norbetra.play.view.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.widget.spannable.TypefaceTextSpan;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The VIP card, opened as the gate opens it for a VIP user (the user is test data stored in UserManger).
 */
public class VipInfoActivityTest extends ServerTest {

    @After
    public void logOut() {
        UserManger.builder().logout();
    }

    @Test
    public void qrMemberSeesNameAndExpiryDate() {
        // Gson maps the JSON into UserBean.UserDataBean, so the keys must match that bean's field
        // names; payExpireDate holds the same value later passed to getFormatTimeYY.
        UserManger.builder().setUserInfo(new Gson().fromJson("{\"token\":\"t\",\"level\":1,\"nickName\":\"讀者A\","
                + "\"buyType\":\"ent_qrcode\",\"payExpireDate\":1798675200}", UserBean.UserDataBean.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startVipInfo(host);
        VipInfoActivity info = Robolectric.buildActivity(VipInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("讀者A", ((TextView) info.findViewById(R.id.tv_vip_info_name)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.tv_vip_immerse_subscribe).getVisibility());
        TextView expire = info.findViewById(R.id.tv_vip_info_expire_data);
        assertEquals(View.VISIBLE, expire.getVisibility());
        // The expected date comes from the app's formatter instead of a literal, so the test does
        // not fix the date format itself.
        String date = TimeUtils.getFormatTimeYY(1798675200L);
        assertTrue(expire.getText().toString().endsWith(date));
        Spanned text = (Spanned) expire.getText();
        TypefaceTextSpan[] spans = text.getSpans(0, text.length(), TypefaceTextSpan.class);
        assertEquals(1, spans.length);
        // The span must start at text length minus date length, so it begins exactly at the date
        // suffix and covers nothing before it.
        assertEquals(text.length() - date.length(), text.getSpanStart(spans[0]));
    }
}
