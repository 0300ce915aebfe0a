/*
 * Supplies the concrete Room database: it opens SQLite through a RoomOpenHelper whose delegate
 * creates, drops and checks the three tables, sets up change tracking for them, wipes them on
 * request and hands out one lazily built DAO per table. On first creation the tables and Room's
 * master table are made. On every open the delegate records the database, starts the invalidation
 * tracker and then runs registered callbacks. After a migration, validateMigration compares each
 * table's actual layout with the expected columns and throws on any difference.
 */
package com.norbetra.play.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norbetra.play.model.dao.PaperCoverDao;
import com.norbetra.play.model.dao.PaperCoverDao_Impl;
import com.norbetra.play.model.dao.PurchaseDao;
import com.norbetra.play.model.dao.PurchaseDao_Impl;
import com.norbetra.play.model.dao.QueryKeyDao;
import com.norbetra.play.model.dao.QueryKeyDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ErDatabase_Impl extends ErDatabase {
  /**
   * Volatile so a DAO published under the lock is seen fully built by threads that read it outside
   * the lock.
   */
  private volatile PaperCoverDao _paperCoverDao;

  private volatile QueryKeyDao _queryKeyDao;

  private volatile PurchaseDao _purchaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) gives the schema version, the same value as SQLConstant.DATABASE_VERSION; the
    // first hash string passed at the end of this call is the same one stored in room_master_table
    // below, so the two must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaperCover` (`NewsID` TEXT NOT NULL, `PaperID` TEXT, `PaperDescription` TEXT, `PaperLogoImgUrl` TEXT, `Bewrite` TEXT, `Enabled` INTEGER NOT NULL, `checkedTimestamp` INTEGER NOT NULL, `originalIndex` INTEGER NOT NULL, `SourcePubDate` TEXT, PRIMARY KEY(`NewsID`))");
        // queryKey is the primary key, which lets INSERT OR REPLACE in the query-key DAO overwrite
        // an existing key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QueryKey` (`queryKey` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`queryKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Purchase` (`orderId` TEXT NOT NULL, `itemType` TEXT, `packageName` TEXT, `sku` TEXT, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `developerPayload` TEXT, `token` TEXT, `originalJson` TEXT, `signature` TEXT, `isAutoRenewing` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        // Room keeps one row, id 42, holding the schema identity hash that RoomOpenHelper checks
        // when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7c82dfac1fb12d2926636a37bfd6eefe\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `PaperCover`");
        _db.execSQL("DROP TABLE IF EXISTS `QueryKey`");
        _db.execSQL("DROP TABLE IF EXISTS `Purchase`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // The size is read once, so callbacks added during the loop are not run in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialized before any user callback
        // runs, so callbacks already see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before migrating; this schema declares none, as
        // the empty shadow-table map in createInvalidationTracker shows.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected table is described by column name, SQL type, NOT NULL flag and primary-key
        // position (1 for the key column, 0 otherwise), with no foreign keys or indices; the map
        // capacity is the column count.
        final HashMap<String, TableInfo.Column> _columnsPaperCover = new HashMap<String, TableInfo.Column>(9);
        _columnsPaperCover.put("NewsID", new TableInfo.Column("NewsID", "TEXT", true, 1));
        _columnsPaperCover.put("PaperID", new TableInfo.Column("PaperID", "TEXT", false, 0));
        _columnsPaperCover.put("PaperDescription", new TableInfo.Column("PaperDescription", "TEXT", false, 0));
        _columnsPaperCover.put("PaperLogoImgUrl", new TableInfo.Column("PaperLogoImgUrl", "TEXT", false, 0));
        _columnsPaperCover.put("Bewrite", new TableInfo.Column("Bewrite", "TEXT", false, 0));
        _columnsPaperCover.put("Enabled", new TableInfo.Column("Enabled", "INTEGER", true, 0));
        _columnsPaperCover.put("checkedTimestamp", new TableInfo.Column("checkedTimestamp", "INTEGER", true, 0));
        _columnsPaperCover.put("originalIndex", new TableInfo.Column("originalIndex", "INTEGER", true, 0));
        _columnsPaperCover.put("SourcePubDate", new TableInfo.Column("SourcePubDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaperCover = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaperCover = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaperCover = new TableInfo("PaperCover", _columnsPaperCover, _foreignKeysPaperCover, _indicesPaperCover);
        // TableInfo.read takes the table's real layout from the open database.
        final TableInfo _existingPaperCover = TableInfo.read(_db, "PaperCover");
        // TableInfo.equals compares columns, foreign keys and indices; any difference, such as a
        // missing column or changed type, fails the open with both layouts in the message.
        if (! _infoPaperCover.equals(_existingPaperCover)) {
          throw new IllegalStateException("Migration didn't properly handle PaperCover(com.norbetra.play.model.bean.PaperCover).\n"
                  + " Expected:\n" + _infoPaperCover + "\n"
                  + " Found:\n" + _existingPaperCover);
        }
        final HashMap<String, TableInfo.Column> _columnsQueryKey = new HashMap<String, TableInfo.Column>(2);
        _columnsQueryKey.put("queryKey", new TableInfo.Column("queryKey", "TEXT", true, 1));
        _columnsQueryKey.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQueryKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQueryKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQueryKey = new TableInfo("QueryKey", _columnsQueryKey, _foreignKeysQueryKey, _indicesQueryKey);
        final TableInfo _existingQueryKey = TableInfo.read(_db, "QueryKey");
        if (! _infoQueryKey.equals(_existingQueryKey)) {
          throw new IllegalStateException("Migration didn't properly handle QueryKey(com.norbetra.play.model.bean.QueryKey).\n"
                  + " Expected:\n" + _infoQueryKey + "\n"
                  + " Found:\n" + _existingQueryKey);
        }
        final HashMap<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(11);
        _columnsPurchase.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1));
        _columnsPurchase.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0));
        _columnsPurchase.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsPurchase.put("sku", new TableInfo.Column("sku", "TEXT", false, 0));
        _columnsPurchase.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0));
        _columnsPurchase.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", true, 0));
        _columnsPurchase.put("developerPayload", new TableInfo.Column("developerPayload", "TEXT", false, 0));
        _columnsPurchase.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsPurchase.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0));
        _columnsPurchase.put("signature", new TableInfo.Column("signature", "TEXT", false, 0));
        _columnsPurchase.put("isAutoRenewing", new TableInfo.Column("isAutoRenewing", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchase = new TableInfo("Purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
        final TableInfo _existingPurchase = TableInfo.read(_db, "Purchase");
        if (! _infoPurchase.equals(_existingPurchase)) {
          throw new IllegalStateException("Migration didn't properly handle Purchase(com.norbetra.play.utils.iab_helper.Purchase).\n"
                  + " Expected:\n" + _infoPurchase + "\n"
                  + " Found:\n" + _existingPurchase);
        }
      }
    }, "7c82dfac1fb12d2926636a37bfd6eefe", "382d3c07ffa378028d48f8491f2c4948");
    // The helper is built with the configured file name and the callback above, using whichever
    // SQLite open-helper factory the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these three tables are watched for changes; the empty maps mean no shadow tables and no
    // views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PaperCover","QueryKey","Purchase");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread throws here, before any work begins.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All three deletes share one transaction, so a failure leaves every table as it was.
      _db.execSQL("DELETE FROM `PaperCover`");
      _db.execSQL("DELETE FROM `QueryKey`");
      _db.execSQL("DELETE FROM `Purchase`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main database file, and VACUUM then
      // shrinks it; VACUUM is skipped while a transaction is still open because SQLite forbids it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PaperCoverDao paperCoverDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second null check under
    // the lock stops two threads from each building a DAO.
    if (_paperCoverDao != null) {
      return _paperCoverDao;
    } else {
      synchronized(this) {
        if(_paperCoverDao == null) {
          _paperCoverDao = new PaperCoverDao_Impl(this);
        }
        return _paperCoverDao;
      }
    }
  }

  @Override
  public QueryKeyDao queryKeyDao() {
    if (_queryKeyDao != null) {
      return _queryKeyDao;
    } else {
      synchronized(this) {
        if(_queryKeyDao == null) {
          _queryKeyDao = new QueryKeyDao_Impl(this);
        }
        return _queryKeyDao;
      }
    }
  }

  @Override
  public PurchaseDao purchaseDao() {
    if (_purchaseDao != null) {
      return _purchaseDao;
    } else {
      synchronized(this) {
        if(_purchaseDao == null) {
          _purchaseDao = new PurchaseDao_Impl(this);
        }
        return _purchaseDao;
      }
    }
  }
}
