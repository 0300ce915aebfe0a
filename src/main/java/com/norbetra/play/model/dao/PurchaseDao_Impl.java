/*
 * Implements PurchaseDao over a RoomDatabase with one REPLACE insertion adapter and two reusable
 * delete statements, all built in the constructor. insertOrder binds a Purchase's eleven fields in
 * a fixed column order inside a transaction and returns the row id. removeOrderById binds its one
 * argument and removeAll binds none; both run inside a transaction and return the removed-row
 * count. queryAllPurchase reads every row, newest purchaseTime first, and rebuilds each Purchase
 * through the private cursor converter.
 */
package com.norbetra.play.model.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norbetra.play.utils.iab_helper.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseDao_Impl implements PurchaseDao {
  /**
   * Database handle used to open and close each write transaction and to run the read query.
   */
  private final RoomDatabase __db;

  /**
   * REPLACE adapter used by insertOrder; a row that conflicts is overwritten.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPurchase;

  /**
   * Holds the single-placeholder delete and is reused through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveOrderById;

  /**
   * Reused by removeAll through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchase = new EntityInsertionAdapter<Purchase>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders map to bind indexes 1 to 11 in this column order, so moving a
        // column here needs the matching change in bind.
        return "INSERT OR REPLACE INTO `Purchase`(`orderId`,`itemType`,`packageName`,`sku`,`purchaseTime`,`purchaseState`,`developerPayload`,`token`,`originalJson`,`signature`,`isAutoRenewing`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase value) {
        // String fields bind SQL NULL when their getter returns null, because bindString does not
        // accept a null value.
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getItemType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemType());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSku());
        }
        // purchaseTime and purchaseState are primitives and bind without a null branch.
        stmt.bindLong(5, value.getPurchaseTime());
        stmt.bindLong(6, value.getPurchaseState());
        if (value.getDeveloperPayload() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeveloperPayload());
        }
        if (value.getToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getToken());
        }
        if (value.getOriginalJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOriginalJson());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSignature());
        }
        final int _tmp;
        // Stored as 1 or 0; the converter turns any nonzero value back into true.
        _tmp = value.isAutoRenewing() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__preparedStmtOfRemoveOrderById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Purchase WHERE orderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Purchase";
        return _query;
      }
    };
  }

  @Override
  public long insertOrder(Purchase purchase) {
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if this returns. An exception skips it, and
      // endTransaction in finally rolls the insert back.
      long _result = __insertionAdapterOfPurchase.insertAndReturnId(purchase);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int removeOrderById(String orderId) {
    // The statement is bound before the transaction opens and released in finally after
    // endTransaction, so it is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveOrderById.acquire();
    int _argIndex = 1;
    // A null orderId binds NULL, and orderId = NULL matches no row in SQL, so the call returns 0.
    if (orderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orderId);
    }
    __db.beginTransaction();
    try {
      // Rows deleted: 0 when no orderId matched, and more than 1 only if several rows share that
      // orderId.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveOrderById.release(_stmt);
    }
  }

  @Override
  public int removeAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed; 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public List<Purchase> queryAllPurchase() {
    final String _sql = "SELECT * FROM Purchase  ORDER BY purchaseTime DESC";
    // No bind arguments. The query object and cursor are both released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Presized from the row count. An empty table returns an empty list, never null.
      final List<Purchase> _result = new ArrayList<Purchase>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Purchase _item;
        _item = __entityCursorConverter_comMagvPlayUtilsIabHelperPurchase(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs once per row, looking up each column by name. A column missing from the cursor gives -1
   * and its setter is skipped, so that field keeps the value Purchase's no-arg constructor gave
   * it.
   */
  private Purchase __entityCursorConverter_comMagvPlayUtilsIabHelperPurchase(Cursor cursor) {
    final int _cursorIndexOfOrderId = cursor.getColumnIndex("orderId");
    final int _cursorIndexOfItemType = cursor.getColumnIndex("itemType");
    final int _cursorIndexOfPackageName = cursor.getColumnIndex("packageName");
    final int _cursorIndexOfSku = cursor.getColumnIndex("sku");
    final int _cursorIndexOfPurchaseTime = cursor.getColumnIndex("purchaseTime");
    final int _cursorIndexOfPurchaseState = cursor.getColumnIndex("purchaseState");
    final int _cursorIndexOfDeveloperPayload = cursor.getColumnIndex("developerPayload");
    final int _cursorIndexOfToken = cursor.getColumnIndex("token");
    final int _cursorIndexOfOriginalJson = cursor.getColumnIndex("originalJson");
    final int _cursorIndexOfSignature = cursor.getColumnIndex("signature");
    // The column is named isAutoRenewing, but the value goes through setAutoRenewing.
    final int _cursorIndexOfAutoRenewing = cursor.getColumnIndex("isAutoRenewing");
    final Purchase _item;
    _item = new Purchase();
    if (_cursorIndexOfOrderId != -1) {
      final String _tmpOrderId;
      _tmpOrderId = cursor.getString(_cursorIndexOfOrderId);
      _item.setOrderId(_tmpOrderId);
    }
    if (_cursorIndexOfItemType != -1) {
      final String _tmpItemType;
      _tmpItemType = cursor.getString(_cursorIndexOfItemType);
      _item.setItemType(_tmpItemType);
    }
    if (_cursorIndexOfPackageName != -1) {
      final String _tmpPackageName;
      _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
      _item.setPackageName(_tmpPackageName);
    }
    if (_cursorIndexOfSku != -1) {
      final String _tmpSku;
      _tmpSku = cursor.getString(_cursorIndexOfSku);
      _item.setSku(_tmpSku);
    }
    if (_cursorIndexOfPurchaseTime != -1) {
      final long _tmpPurchaseTime;
      _tmpPurchaseTime = cursor.getLong(_cursorIndexOfPurchaseTime);
      _item.setPurchaseTime(_tmpPurchaseTime);
    }
    if (_cursorIndexOfPurchaseState != -1) {
      final int _tmpPurchaseState;
      _tmpPurchaseState = cursor.getInt(_cursorIndexOfPurchaseState);
      _item.setPurchaseState(_tmpPurchaseState);
    }
    if (_cursorIndexOfDeveloperPayload != -1) {
      final String _tmpDeveloperPayload;
      _tmpDeveloperPayload = cursor.getString(_cursorIndexOfDeveloperPayload);
      _item.setDeveloperPayload(_tmpDeveloperPayload);
    }
    if (_cursorIndexOfToken != -1) {
      final String _tmpToken;
      _tmpToken = cursor.getString(_cursorIndexOfToken);
      _item.setToken(_tmpToken);
    }
    if (_cursorIndexOfOriginalJson != -1) {
      final String _tmpOriginalJson;
      _tmpOriginalJson = cursor.getString(_cursorIndexOfOriginalJson);
      _item.setOriginalJson(_tmpOriginalJson);
    }
    if (_cursorIndexOfSignature != -1) {
      final String _tmpSignature;
      _tmpSignature = cursor.getString(_cursorIndexOfSignature);
      _item.setSignature(_tmpSignature);
    }
    if (_cursorIndexOfAutoRenewing != -1) {
      final boolean _tmpIsAutoRenewing;
      final int _tmp_IsAutoRenewing;
      _tmp_IsAutoRenewing = cursor.getInt(_cursorIndexOfAutoRenewing);
      // Any nonzero stored integer becomes true.
      _tmpIsAutoRenewing = _tmp_IsAutoRenewing != 0;
      _item.setAutoRenewing(_tmpIsAutoRenewing);
    }
    return _item;
  }
}
