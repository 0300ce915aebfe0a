/*
 * Implements PaperCoverDao over a RoomDatabase by pairing each interface method with a statement
 * holder built once in the constructor. Writes bind a PaperCover's nine fields to positional
 * parameters in one fixed column order, run inside a transaction and return a row id or a
 * changed-row count. insert and insertAll share identical bind logic but differ in conflict
 * handling: REPLACE overwrites a clashing row, IGNORE keeps it. The read path runs a SELECT and
 * rebuilds each cursor row into a PaperCover through the private converter. The only state is the
 * database handle and these reusable holders.
 */
package com.norbetra.play.model.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norbetra.play.model.bean.PaperCover;

import java.util.ArrayList;
import java.util.List;

public final class PaperCoverDao_Impl implements PaperCoverDao {
  /**
   * Database handle shared by every holder; it opens and closes the transaction around each write
   * and runs the read query.
   */
  private final RoomDatabase __db;

  /**
   * REPLACE adapter, used only by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPaperCover;

  /**
   * IGNORE adapter, used only by insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPaperCover_1;

  /**
   * Update adapter, used only by update; rows are matched on NewsID.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPaperCover;

  /**
   * Reused across deleteAll calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every statement holder up front, so each DAO call only binds values and executes.
   */
  public PaperCoverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaperCover = new EntityInsertionAdapter<PaperCover>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders map to bind indexes 1 to 9 in this column order, so moving a
        // column here needs the same change in bind and in the other two adapters.
        return "INSERT OR REPLACE INTO `PaperCover`(`NewsID`,`PaperID`,`PaperDescription`,`PaperLogoImgUrl`,`Bewrite`,`Enabled`,`checkedTimestamp`,`originalIndex`,`SourcePubDate`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaperCover value) {
        // Each String field binds SQL NULL when its getter returns null, because bindString does
        // not accept a null value.
        if (value.getNewsID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNewsID());
        }
        if (value.getPaperID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPaperID());
        }
        if (value.getPaperDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaperDescription());
        }
        if (value.getPaperLogoImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaperLogoImgUrl());
        }
        if (value.getBewrite() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBewrite());
        }
        final int _tmp;
        // Enabled is stored as 1 or 0; the converter reads any nonzero value back as true.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Primitive fields have no null branch and are bound directly.
        stmt.bindLong(7, value.getCheckedTimestamp());
        stmt.bindLong(8, value.getOriginalIndex());
        if (value.getSourcePubDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSourcePubDate());
        }
      }
    };
    this.__insertionAdapterOfPaperCover_1 = new EntityInsertionAdapter<PaperCover>(__db) {
      @Override
      public String createQuery() {
        // Same columns and bind order as the REPLACE adapter; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `PaperCover`(`NewsID`,`PaperID`,`PaperDescription`,`PaperLogoImgUrl`,`Bewrite`,`Enabled`,`checkedTimestamp`,`originalIndex`,`SourcePubDate`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaperCover value) {
        if (value.getNewsID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNewsID());
        }
        if (value.getPaperID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPaperID());
        }
        if (value.getPaperDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaperDescription());
        }
        if (value.getPaperLogoImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaperLogoImgUrl());
        }
        if (value.getBewrite() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBewrite());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getCheckedTimestamp());
        stmt.bindLong(8, value.getOriginalIndex());
        if (value.getSourcePubDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSourcePubDate());
        }
      }
    };
    this.__updateAdapterOfPaperCover = new EntityDeletionOrUpdateAdapter<PaperCover>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 9 set every column and parameter 10 selects the row. Both carry the same
        // NewsID, so the matched row keeps its key.
        return "UPDATE OR REPLACE `PaperCover` SET `NewsID` = ?,`PaperID` = ?,`PaperDescription` = ?,`PaperLogoImgUrl` = ?,`Bewrite` = ?,`Enabled` = ?,`checkedTimestamp` = ?,`originalIndex` = ?,`SourcePubDate` = ? WHERE `NewsID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaperCover value) {
        if (value.getNewsID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNewsID());
        }
        if (value.getPaperID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPaperID());
        }
        if (value.getPaperDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaperDescription());
        }
        if (value.getPaperLogoImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaperLogoImgUrl());
        }
        if (value.getBewrite() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBewrite());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getCheckedTimestamp());
        stmt.bindLong(8, value.getOriginalIndex());
        if (value.getSourcePubDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSourcePubDate());
        }
        // The tenth binding feeds the WHERE clause. With a null NewsID the clause becomes NewsID =
        // NULL, which matches no row, so update returns 0.
        if (value.getNewsID() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNewsID());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PaperCover";
        return _query;
      }
    };
  }

  @Override
  public long insert(PaperCover paperCover) {
    // setTransactionSuccessful is reached only if the insert returns. If it throws, that step is
    // skipped and endTransaction in finally rolls the write back. The same pattern guards every
    // write below.
    __db.beginTransaction();
    try {
      // Returns the row id of the written row.
      long _result = __insertionAdapterOfPaperCover.insertAndReturnId(paperCover);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(List<PaperCover> paperCovers) {
    __db.beginTransaction();
    try {
      // Ids come back in list order. A three-item list whose second item clashes with a stored row
      // gives [id, -1, id], and an empty list gives an empty array.
      long[] _result = __insertionAdapterOfPaperCover_1.insertAndReturnIdsArray(paperCovers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(PaperCover paperCover) {
    __db.beginTransaction();
    try {
      // handle returns the count of rows whose NewsID matched, or 0 when none did.
      int _total = 0;
      _total += __updateAdapterOfPaperCover.handle(paperCover);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed; 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PaperCover> queryByOrderIndex() {
    // Highest checkedTimestamp comes first, and ties go to the higher originalIndex.
    final String _sql = "SELECT * FROM PaperCover ORDER BY checkedTimestamp DESC , originalIndex DESC";
    // Zero bind arguments because the SQL has no placeholders; the query object is released in
    // finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Sized from the row count. An empty table yields an empty list, never null.
      final List<PaperCover> _result = new ArrayList<PaperCover>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaperCover _item;
        _item = __entityCursorConverter_comMagvPlayModelBeanPaperCover(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Called once per row, so column indexes are looked up by name on every row. A column absent
   * from the cursor gives -1 and its setter is skipped, leaving whatever value PaperCover's no-arg
   * constructor set.
   */
  private PaperCover __entityCursorConverter_comMagvPlayModelBeanPaperCover(
      Cursor cursor) {
    final int _cursorIndexOfNewsID = cursor.getColumnIndex("NewsID");
    final int _cursorIndexOfPaperID = cursor.getColumnIndex("PaperID");
    final int _cursorIndexOfPaperDescription = cursor.getColumnIndex("PaperDescription");
    final int _cursorIndexOfPaperLogoImgUrl = cursor.getColumnIndex("PaperLogoImgUrl");
    final int _cursorIndexOfBewrite = cursor.getColumnIndex("Bewrite");
    final int _cursorIndexOfEnabled = cursor.getColumnIndex("Enabled");
    final int _cursorIndexOfCheckedTimestamp = cursor.getColumnIndex("checkedTimestamp");
    final int _cursorIndexOfOriginalIndex = cursor.getColumnIndex("originalIndex");
    final int _cursorIndexOfSourcePubDate = cursor.getColumnIndex("SourcePubDate");
    final PaperCover _item;
    _item = new PaperCover();
    if (_cursorIndexOfNewsID != -1) {
      final String _tmpNewsID;
      // getString yields null for SQL NULL, matching the null bindings on write.
      _tmpNewsID = cursor.getString(_cursorIndexOfNewsID);
      _item.setNewsID(_tmpNewsID);
    }
    if (_cursorIndexOfPaperID != -1) {
      final String _tmpPaperID;
      _tmpPaperID = cursor.getString(_cursorIndexOfPaperID);
      _item.setPaperID(_tmpPaperID);
    }
    if (_cursorIndexOfPaperDescription != -1) {
      final String _tmpPaperDescription;
      _tmpPaperDescription = cursor.getString(_cursorIndexOfPaperDescription);
      _item.setPaperDescription(_tmpPaperDescription);
    }
    if (_cursorIndexOfPaperLogoImgUrl != -1) {
      final String _tmpPaperLogoImgUrl;
      _tmpPaperLogoImgUrl = cursor.getString(_cursorIndexOfPaperLogoImgUrl);
      _item.setPaperLogoImgUrl(_tmpPaperLogoImgUrl);
    }
    if (_cursorIndexOfBewrite != -1) {
      final String _tmpBewrite;
      _tmpBewrite = cursor.getString(_cursorIndexOfBewrite);
      _item.setBewrite(_tmpBewrite);
    }
    if (_cursorIndexOfEnabled != -1) {
      final int _tmpEnabled;
      _tmpEnabled = cursor.getInt(_cursorIndexOfEnabled);
      // Any nonzero stored integer maps to true.
      _item.setEnabled(_tmpEnabled != 0);
    }
    if (_cursorIndexOfCheckedTimestamp != -1) {
      final long _tmpCheckedTimestamp;
      _tmpCheckedTimestamp = cursor.getLong(_cursorIndexOfCheckedTimestamp);
      _item.setCheckedTimestamp(_tmpCheckedTimestamp);
    }
    if (_cursorIndexOfOriginalIndex != -1) {
      final int _tmpOriginalIndex;
      _tmpOriginalIndex = cursor.getInt(_cursorIndexOfOriginalIndex);
      _item.setOriginalIndex(_tmpOriginalIndex);
    }
    if (_cursorIndexOfSourcePubDate != -1) {
      final String _tmpSourcePubDate;
      _tmpSourcePubDate = cursor.getString(_cursorIndexOfSourcePubDate);
      _item.setSourcePubDate(_tmpSourcePubDate);
    }
    return _item;
  }
}
