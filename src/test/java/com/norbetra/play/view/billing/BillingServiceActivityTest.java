/*
 * Starts the billing sheet the way the app does, by letting UIHelper.startBillingService fire its
 * intent from a bare host Activity and building the sheet from that captured intent. The test then
 * waits for the price loaded from the server's product, taps subscribe, waits for the
 * not-supported toast and checks that the sheet stays open.
 */
package com.norbetra.play.view.billing;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP gate's subscription sheet: the price comes from the server's product, and subscribing ends in the real billing
 * client's "unavailable" answer (the unpaid answer).
 */
public class BillingServiceActivityTest extends ServerTest {

    @Test
    public void showsTheServerPriceAndSubscribingEndsUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The sheet can be built only from the intent this call fires, which is taken from the
        // host on the next line.
        UIHelper.startBillingService(host, "brand-1", 1006);
        BillingServiceActivity sheet = Robolectric.buildActivity(BillingServiceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView price = sheet.findViewById(R.id.tv_sub_purchase_price);
        // The price arrives asynchronously, so the test waits for the text rather than reading it
        // once.
        waitFor(() -> "$ 2.99".equals(price.getText().toString()));

        sheet.findViewById(R.id.btn_sub_purchase).performClick();
        String unpaid = sheet.getString(R.string.expressreader_billing_not_supported);
        // The toast comes after the billing client answers, so this waits as well.
        waitFor(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid answer must leave the sheet open rather than finishing it.
        assertFalse(sheet.isFinishing());
    }
}
