/*
 * Implements the query-key DAO on Room: one insert adapter and two reusable delete statements are
 * built once in the constructor, and each method runs its SQL against the shared RoomDatabase.
 * Writes run inside beginTransaction, setTransactionSuccessful and endTransaction, so a failure
 * rolls back. Shared statements are acquired before use and released in finally so later calls can
 * reuse them. Reads return rows newest first, turned back into QueryKey objects by the private
 * cursor converter.
 */
package com.norbetra.play.model.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norbetra.play.model.bean.QueryKey;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class QueryKeyDao_Impl implements QueryKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQueryKey;

  private final SharedSQLiteStatement __preparedStmtOfRemoveQueryKey;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public QueryKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueryKey = new EntityInsertionAdapter<QueryKey>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns queryKey, the table's primary key, into an upsert key: saving an
        // existing key again replaces its row, refreshing createTime instead of failing.
        return "INSERT OR REPLACE INTO `QueryKey`(`queryKey`,`createTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryKey value) {
        // Parameter indexes are 1-based and follow the column order of the INSERT; a null key is
        // bound as SQL NULL.
        if (value.getQueryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueryKey());
        }
        stmt.bindLong(2, value.getCreateTime());
      }
    };
    this.__preparedStmtOfRemoveQueryKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QueryKey WHERE queryKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QueryKey";
        return _query;
      }
    };
  }

  @Override
  public long insertQueryKey(final QueryKey queryKey) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQueryKey.insertAndReturnId(queryKey);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int removeQueryKey(String query) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveQueryKey.acquire();
    int _argIndex = 1;
    if (query == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, query);
    }
    __db.beginTransaction();
    try {
      // Gives the number of rows deleted; since queryKey is the primary key this is 0 or 1, and a
      // null query gives 0 because '= NULL' matches no row in SQL.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally so the statement goes back for reuse even when the delete throws.
      __preparedStmtOfRemoveQueryKey.release(_stmt);
    }
  }

  @Override
  public int removeAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public List<QueryKey> queryAllByLimit(int limit) {
    // Ordering by createTime descending puts the newest keys first; LIMIT takes the bound value,
    // and in SQLite a negative limit means no limit.
    final String _sql = "SELECT * FROM QueryKey  ORDER BY createTime DESC LIMIT?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<QueryKey> _result = new ArrayList<QueryKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QueryKey _item;
        _item = __entityCursorConverter_ComMagvPlayModelBeanQueryKey(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query object are freed even if mapping a row throws.
      _statement.release();
    }
  }

  private QueryKey __entityCursorConverter_ComMagvPlayModelBeanQueryKey(Cursor cursor) {
    final int _cursorIndexOfQueryKey = cursor.getColumnIndex("queryKey");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("createTime");
    final QueryKey _entity;
    final String _tmpQueryKey;
    // getColumnIndex returns -1 for a missing column, which falls back to null here and to 0 for
    // createTime below.
    if (_cursorIndexOfQueryKey == -1) {
      _tmpQueryKey = null;
    } else {
      _tmpQueryKey = cursor.getString(_cursorIndexOfQueryKey);
    }
    final long _tmpCreateTime;
    if (_cursorIndexOfCreateTime == -1) {
      _tmpCreateTime = 0;
    } else {
      _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
    }
    _entity = new QueryKey(_tmpQueryKey,_tmpCreateTime);
    return _entity;
  }
}
