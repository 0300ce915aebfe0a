package com.norbetra.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norbetra.play.global.ErConstant;
import com.norbetra.stubserver.StubServer;
import com.norbetra.play.utils.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs stubs/server on a free loopback port (once per test JVM) and points the app's host setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        synchronized (ServerTest.class) {
            if (server == null) {
                server = StubServer.start(0);
            }
        }
        SpUtil.setString(ErApplication.getAppContext(), "hostUrl", server.baseUrl());
        ErConstant.HOST = server.baseUrl();
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Loads more once while the server can't be reached (a closed loopback port); the footer ends as failed. */
    protected static void loadMoreOffline(SmartRefreshLayout srl) {
        ErConstant.HOST = "http://127.0.0.1:1/";
        assertTrue(srl.autoLoadMore());
        waitFor(() -> srl.getState() == RefreshState.None);
        ErConstant.HOST = server.baseUrl();
    }
}
