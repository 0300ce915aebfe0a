/*
 * Calls the app's remote module factories against the test server, blocking on each Observable. A
 * login stores the user in UserManger, and later calls carry that user's token, so collecting,
 * listing and removing news all act for the logged-in account. The tests also cover news paging
 * and a purchase receipt that the server refuses, after which the user's level must stay at 0.
 */
package com.norbetra.play.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.net.ApiException;

import org.junit.Test;

import java.util.List;

/**
 * The app's factories against stubs/server.
 */
public class RemoteFactoriesTest extends ServerTest {

    /**
     * Looks only at the first 20 collected items, so an item outside that first page would read as
     * not listed.
     */
    private static boolean listed(String newsUnitId) {
        // Sent with the token of whoever is logged in at that moment.
        List<HotSpot.ListBean> list = HotSpotModuleFactory.getCollectNewsList(1, 20).blockingFirst().getData().getList();
        for (HotSpot.ListBean bean : list) {
            if (newsUnitId.equals(bean.getNewsUnitId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emailLoginStoresTheUserWhoseTokenLaterCallsCarry() {
        UserBeanModuleFactory.emailLogin("reader@example.com", "secret1", "", 2).blockingFirst();
        // A non-empty token shows that the login result was stored.
        assertFalse(UserManger.builder().getToken().isEmpty());

        // The first item of page 1 is used, so the test does not depend on any particular id.
        String id = HotSpotModuleFactory.getNewsByLCID("1028", 1, 20, "").blockingFirst().getData().getList().get(0).getNewsUnitId();
        // An errCode of 0 is the success answer the test expects.
        assertEquals(0, HotSpotModuleFactory.collectNewsById(id, "1028").blockingFirst().getErrCode());
        assertTrue(listed(id));
        assertEquals(0, HotSpotModuleFactory.delCollectNewsList(id, "1028").blockingFirst().getErrCode());
        // The item must leave the collected list after it is removed.
        assertFalse(listed(id));
    }

    @Test
    public void newsPagesDifferAndCountThemselves() {
        HotSpot first = HotSpotModuleFactory.getNewsByLCID("1028", 1, 20, "").blockingFirst().getData();
        HotSpot second = HotSpotModuleFactory.getNewsByLCID("1028", 2, 20, "").blockingFirst().getData();
        // At least two pages must exist, so page 2 is a real page and not an empty one.
        assertTrue(first.getPageTotal() > 1);
        assertEquals(first.getPageTotal(), second.getPageTotal());
        // The pages must start with different items, which shows that the page argument is
        // honoured.
        assertNotEquals(first.getList().get(0).getNewsUnitId(), second.getList().get(0).getNewsUnitId());
    }

    @Test
    public void receiptIsRefusedAndTheLevelStays() {
        UserBeanModuleFactory.emailLogin("buyer@example.com", "secret2", "", 2).blockingFirst();
        // The refusal comes out of blockingFirst as an ApiException, not as a response with a
        // non-zero code.
        ApiException refused = assertThrows(ApiException.class,
                () -> PayStatusModuleFactory.sendPayStatus("vip.monthly", "com.norbetra.play", "token-1").blockingFirst());
        assertNotEquals(0, refused.getErrorCode());
        // Fetches the user again so the stored level reflects the server rather than any local
        // guess.
        UserBeanModuleFactory.getUserInfo().blockingFirst();
        assertEquals(0, UserManger.builder().getLevel());
    }
}
