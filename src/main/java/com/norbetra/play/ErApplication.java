/*
 * Sets up process-wide state when the app starts: it keeps the application context, replaces
 * ErConstant.HOST with the saved "hostUrl" value when that is not empty, and sets up the
 * swipe-back helper. The Room database is not opened here but on the first getErDatabase call.
 */
package com.norbetra.play;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;

import com.norbetra.play.global.ErConstant;
import com.norbetra.play.model.db.ErDatabase;
import com.norbetra.play.model.db.SQLConstant;
import com.norbetra.play.utils.SpUtil;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

/**
 * Keeps the application context and the database, and restores the API host that HostConfigDialog stored.
 */
public class ErApplication extends Application {

    private static Context sContext;
    private static ErDatabase sErDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sErDatabase = null;
        String host = SpUtil.getString(this, "hostUrl");
        if (!TextUtils.isEmpty(host)) {
            ErConstant.HOST = host;
        }
        BGASwipeBackHelper.init(this, null);
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Synchronized so that two threads asking at once cannot build two databases. The build uses
     * the context stored in onCreate, so it must not run before onCreate;
     * fallbackToDestructiveMigration drops the stored tables when the schema version changes
     * without a migration.
     */
    public static synchronized ErDatabase getErDatabase() {
        if (sErDatabase == null) {
            sErDatabase = Room.databaseBuilder(sContext, ErDatabase.class, SQLConstant.DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return sErDatabase;
    }
}
