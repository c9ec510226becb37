/*
 * Implements CheckInRecordDao over Room's RoomDatabase by spelling out each SQL statement and
 * mapping rows of the check_in_records table to and from CheckInRecord objects. Writes go through
 * one insertion adapter built in the constructor and run inside their own transaction. Reads
 * acquire a pooled RoomSQLiteQuery, bind arguments, open a cursor and copy each column into a
 * fresh record. Every read closes its cursor and releases its query in a finally block, so the
 * pool stays usable even when mapping throws. All methods block the calling thread and refuse to
 * run inside a suspending transaction.
 */
package com.cytetec.welfare.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckInRecordDao_Impl implements CheckInRecordDao {
  // Database shared by every method for transactions and for opening cursors.
  private final RoomDatabase __db;

  // Built once and reused by every upsert; bind fills the five placeholders in the column order of
  // the INSERT below.
  private final EntityInsertionAdapter<CheckInRecord> __insertionAdapterOfCheckInRecord;

  public CheckInRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckInRecord = new EntityInsertionAdapter<CheckInRecord>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `check_in_records` (`id`,`timestamp`,`status`,`optionalNote`,`mood`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CheckInRecord entity) {
        // A null field is bound as SQL NULL rather than passed to bindString, so each nullable
        // column reads back as null; status, optionalNote and mood follow the same pattern.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        // timestamp is a primitive, so it is always bound as a number; a record whose timestamp
        // was never set stores 0.
        statement.bindLong(2, entity.timestamp);
        if (entity.status == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.status);
        }
        if (entity.optionalNote == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.optionalNote);
        }
        if (entity.mood == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.mood);
        }
      }
    };
  }

  @Override
  public void upsert(final CheckInRecord record) {
    // Rejects use from inside a suspending transaction, then wraps the single insert in its own
    // transaction; with INSERT OR REPLACE a record whose id already exists replaces the old row,
    // so two upserts with the same id leave one row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckInRecord.insert(record);
      // Success is marked only after the insert returns; if insert throws, endTransaction in the
      // finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Both bounds are inclusive: with start 1000, end 2000 and rows at 999, 1500 and 2000, the row
  // at 2000 is returned. If start is greater than end, or no row falls in range, the method
  // returns null.
  @Override
  public CheckInRecord getCompletionBetween(final long start, final long end) {
    final String _sql = "SELECT * FROM check_in_records WHERE timestamp >= ? AND timestamp <= ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in placeholder order, start to the first and end to the second.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, and throw if the
      // result lacks one of them.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOptionalNote = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalNote");
      final int _cursorIndexOfMood = CursorUtil.getColumnIndexOrThrow(_cursor, "mood");
      final CheckInRecord _result;
      // Reading only the first row is enough because the query already sorts newest first and
      // limits the result to one.
      if (_cursor.moveToFirst()) {
        _result = new CheckInRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfOptionalNote)) {
          _result.optionalNote = null;
        } else {
          _result.optionalNote = _cursor.getString(_cursorIndexOfOptionalNote);
        }
        if (_cursor.isNull(_cursorIndexOfMood)) {
          _result.mood = null;
        } else {
          _result.mood = _cursor.getString(_cursorIndexOfMood);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // limit is bound straight into LIMIT: 0 yields an empty list and, following SQLite, a negative
  // value removes the bound so every record is returned.
  @Override
  public List<CheckInRecord> getRecent(final int limit) {
    final String _sql = "SELECT * FROM check_in_records ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOptionalNote = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalNote");
      final int _cursorIndexOfMood = CursorUtil.getColumnIndexOrThrow(_cursor, "mood");
      // Presized to the number of rows the cursor reports.
      final List<CheckInRecord> _result = new ArrayList<CheckInRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CheckInRecord _item;
        _item = new CheckInRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfOptionalNote)) {
          _item.optionalNote = null;
        } else {
          _item.optionalNote = _cursor.getString(_cursorIndexOfOptionalNote);
        }
        if (_cursor.isNull(_cursorIndexOfMood)) {
          _item.mood = null;
        } else {
          _item.mood = _cursor.getString(_cursorIndexOfMood);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAll() {
    // COUNT(*) always yields exactly one row, so the zero fallback below only covers a cursor that
    // cannot move to its first row.
    final String _sql = "SELECT COUNT(*) FROM check_in_records";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CheckInRecord> getAll() {
    // Same row mapping as getRecent but with no limit; rows with equal timestamps come back in no
    // guaranteed order.
    final String _sql = "SELECT * FROM check_in_records ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOptionalNote = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalNote");
      final int _cursorIndexOfMood = CursorUtil.getColumnIndexOrThrow(_cursor, "mood");
      final List<CheckInRecord> _result = new ArrayList<CheckInRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CheckInRecord _item;
        _item = new CheckInRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfOptionalNote)) {
          _item.optionalNote = null;
        } else {
          _item.optionalNote = _cursor.getString(_cursorIndexOfOptionalNote);
        }
        if (_cursor.isNull(_cursorIndexOfMood)) {
          _item.mood = null;
        } else {
          _item.mood = _cursor.getString(_cursorIndexOfMood);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every mapped column is a String or long and needs no type
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
