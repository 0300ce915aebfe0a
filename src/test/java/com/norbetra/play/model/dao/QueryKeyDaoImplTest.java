/*
 * Checks the search-history DAO on Robolectric's database: ten keywords are inserted, an old one
 * is searched again, then a limited query must return them newest first with no duplicate, and
 * removeAll must clear them.
 */
package com.norbetra.play.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetra.play.model.bean.QueryKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryKeyDaoImplTest {

    @Test
    public void keepsNewestFirstWithinTheLimitAndClearsAll() {
        for (int i = 0; i < 10; i++) {
            // Keys key0 to key9 get times 1000 to 1009, so key9 is the newest before the
            // re-insert.
            QueryKeyDaoImpl.insertQueryKey(new QueryKey("key" + i, 1000 + i)).blockingFirst();
        }
        // Searching an old keyword again moves it to the front instead of adding a second row.
        QueryKeyDaoImpl.insertQueryKey(new QueryKey("key0", 2000)).blockingFirst();

        // Trace: key0 at 2000 comes first, then key9 (1009) down to key2 (1002) at index 8; key1
        // (1001) falls outside the limit of 9.
        List<QueryKey> keys = QueryKeyDaoImpl.queryAllByLimit(9).blockingFirst();
        assertEquals(9, keys.size());
        assertEquals("key0", keys.get(0).getQueryKey());
        assertEquals("key9", keys.get(1).getQueryKey());
        assertEquals("key2", keys.get(8).getQueryKey());

        // A count of 10 rather than 11 confirms that the re-insert replaced key0's row.
        assertEquals(10L, (long) QueryKeyDaoImpl.removeAll().blockingFirst());
        assertTrue(QueryKeyDaoImpl.queryAllByLimit(9).blockingFirst().isEmpty());
    }
}
