/*
 * Drives BaseObserver through real requests from the module factories against the ServerTest
 * server, blocking until each request ends so the assertions run after the callbacks. A
 * RecordingView notes whether the observer asked it to show the token-expiry dialog, and onFailure
 * copies its message and code into fields. The tests cover three cases: an expired token, which
 * goes to the view, a no-data answer, which reaches onFailure with its own message, and a request
 * made with no active network.
 */
package com.norbetra.play.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.norbetra.play.ErApplication;
import com.norbetra.play.ServerTest;
import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.remote.IssueLiteModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;

import org.junit.Test;

import io.reactivex.Observable;

public class BaseObserverTest extends ServerTest {

    /**
     * One view shared by every request in a test, so tokenExpired stays true once any callback
     * sets it.
     */
    private final RecordingView view = new RecordingView();
    private String failureMsg;
    /**
     * Boxed so that null can mean onFailure was never called, which the token-expiry test relies
     * on.
     */
    private Integer failureCode;

    /**
     * blockingSubscribe delivers the callbacks on the calling thread and returns only after the
     * stream ends, so the fields are set before the next line of the test runs.
     */
    private <T> void run(Observable<T> request) {
        request.blockingSubscribe(new BaseObserver<T>(view) {
            @Override
            public void onResponse(T response) {
            }

            @Override
            public void onFailure(String msg, int code) {
                // Only the last failure is kept; a second call would overwrite both fields.
                failureMsg = msg;
                failureCode = code;
            }
        });
    }

    @Test
    public void tokenExpiryGoesToTheViewNotToOnFailure() {
        // getUserInfo is sent with no stored login here, and the test expects the observer to
        // treat the answer as an expired token.
        run(UserBeanModuleFactory.getUserInfo());
        assertTrue(view.tokenExpired);
        // A null code proves that the token case did not also fall through to onFailure.
        assertNull(failureCode);
    }

    @Test
    public void noDataAnswerReportsItsOwnMessage() {
        // Asking for an issue newer than the newest one: the server has no data.
        String newest = IssueLiteModuleFactory.getIssueLite("", "TW01", "1028", 0).blockingFirst().getData().getIssueId();
        // The id of the newest issue comes from a first plain request, so the test does not depend
        // on which issues the server holds.
        run(IssueLiteModuleFactory.getIssueLite(newest, "TW01", "1028", 2));
        // Both the code and the server's message must come through unchanged.
        assertEquals(402001, (int) failureCode);
        assertEquals("暫無數據", failureMsg);
    }

    @Test
    public void offlineWinsOverTheErrorType() {
        // With no active network info, the observer's connectivity check sees the device as
        // offline.
        ConnectivityManager manager = (ConnectivityManager) ErApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Port 1 on localhost refuses the connection, so the request fails as well; the expected
        // 100001 shows that the offline check decides the code rather than the kind of error.
        ErConstant.HOST = "http://127.0.0.1:1/";
        run(UserBeanModuleFactory.getUserInfo());
        assertEquals(100001, (int) failureCode);
    }

    /**
     * Ignores every callback except showTokenExpireDialog, which it records.
     */
    private static class RecordingView implements BaseView {
        boolean tokenExpired;

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showTokenExpireDialog() {
            tokenExpired = true;
        }

        @Override
        public void onReqError(int errorCode, int errorType) {
        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void showToast(int strId) {
        }
    }
}
