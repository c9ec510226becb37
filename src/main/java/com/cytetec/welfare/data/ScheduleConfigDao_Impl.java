/*
 * Implements the schedule_config reads and writes on top of a RoomDatabase: one insert-or-replace
 * writer, one reusable delete-all statement and one single-row reader. The constructor builds the
 * writer and the delete statement once, and later calls reuse them. Each write runs in its own
 * transaction that commits only after setTransactionSuccessful. getDefault reads the row whose id
 * is 'default' into a fresh ScheduleConfig, or returns null when that row is absent.
 */
package com.cytetec.welfare.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleConfigDao_Impl implements ScheduleConfigDao {
  // Handle used by all three operations for their transactions, statements and queries.
  private final RoomDatabase __db;

  // Built once in the constructor; it supplies the insert SQL and calls bind for each entity
  // passed to insert.
  private final EntityInsertionAdapter<ScheduleConfig> __insertionAdapterOfScheduleConfig;

  // One compiled DELETE reused across calls, so deleteAll must pair each acquire with a release
  // before it can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScheduleConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduleConfig = new EntityInsertionAdapter<ScheduleConfig>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a unique or primary key replaces the
        // stored row instead of failing, which lets upsert overwrite an existing configuration.
        return "INSERT OR REPLACE INTO `schedule_config` (`id`,`mode`,`checkInTimes`,`activeDays`,`reminderDelayHours`,`stage2DelayHours`,`stage3DelayHours`,`stage4DelayHours`,`quietHoursStart`,`quietHoursEnd`,`pausedUntil`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScheduleConfig entity) {
        // Placeholder indexes are 1-based and must follow the column order in createQuery exactly;
        // a null string is stored as SQL NULL rather than as text.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.mode == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.mode);
        }
        if (entity.checkInTimes == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.checkInTimes);
        }
        if (entity.activeDays == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.activeDays);
        }
        // The four delays and pausedUntil are bound with no null branch, as plain numbers; for
        // example, defaultSchedule's 2, 6, 12 and 24 land in slots 5 to 8.
        statement.bindDouble(5, entity.reminderDelayHours);
        statement.bindDouble(6, entity.stage2DelayHours);
        statement.bindDouble(7, entity.stage3DelayHours);
        statement.bindDouble(8, entity.stage4DelayHours);
        if (entity.quietHoursStart == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.quietHoursStart);
        }
        if (entity.quietHoursEnd == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.quietHoursEnd);
        }
        statement.bindLong(11, entity.pausedUntil);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM schedule_config";
        return _query;
      }
    };
  }

  @Override
  public void upsert(final ScheduleConfig config) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the write back.
      __insertionAdapterOfScheduleConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins, so the outer finally releases it even when starting
    // or running the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so deleting from an empty table simply succeeds.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public ScheduleConfig getDefault() {
    final String _sql = "SELECT * FROM schedule_config WHERE id = 'default' LIMIT 1";
    // No arguments are bound because 'default' is written into the SQL; the pooled query object is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are resolved before moving to a row, so a missing column throws even
      // when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfCheckInTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInTimes");
      final int _cursorIndexOfActiveDays = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDays");
      final int _cursorIndexOfReminderDelayHours = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDelayHours");
      final int _cursorIndexOfStage2DelayHours = CursorUtil.getColumnIndexOrThrow(_cursor, "stage2DelayHours");
      final int _cursorIndexOfStage3DelayHours = CursorUtil.getColumnIndexOrThrow(_cursor, "stage3DelayHours");
      final int _cursorIndexOfStage4DelayHours = CursorUtil.getColumnIndexOrThrow(_cursor, "stage4DelayHours");
      final int _cursorIndexOfQuietHoursStart = CursorUtil.getColumnIndexOrThrow(_cursor, "quietHoursStart");
      final int _cursorIndexOfQuietHoursEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "quietHoursEnd");
      final int _cursorIndexOfPausedUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedUntil");
      final ScheduleConfig _result;
      // LIMIT 1 allows at most one row; when no 'default' row exists the method returns null, so
      // callers must check.
      if (_cursor.moveToFirst()) {
        _result = new ScheduleConfig();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _result.mode = null;
        } else {
          _result.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfCheckInTimes)) {
          _result.checkInTimes = null;
        } else {
          _result.checkInTimes = _cursor.getString(_cursorIndexOfCheckInTimes);
        }
        if (_cursor.isNull(_cursorIndexOfActiveDays)) {
          _result.activeDays = null;
        } else {
          _result.activeDays = _cursor.getString(_cursorIndexOfActiveDays);
        }
        _result.reminderDelayHours = _cursor.getDouble(_cursorIndexOfReminderDelayHours);
        _result.stage2DelayHours = _cursor.getDouble(_cursorIndexOfStage2DelayHours);
        _result.stage3DelayHours = _cursor.getDouble(_cursorIndexOfStage3DelayHours);
        _result.stage4DelayHours = _cursor.getDouble(_cursorIndexOfStage4DelayHours);
        if (_cursor.isNull(_cursorIndexOfQuietHoursStart)) {
          _result.quietHoursStart = null;
        } else {
          _result.quietHoursStart = _cursor.getString(_cursorIndexOfQuietHoursStart);
        }
        if (_cursor.isNull(_cursorIndexOfQuietHoursEnd)) {
          _result.quietHoursEnd = null;
        } else {
          _result.quietHoursEnd = _cursor.getString(_cursorIndexOfQuietHoursEnd);
        }
        _result.pausedUntil = _cursor.getLong(_cursorIndexOfPausedUntil);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the row and no-row paths and when mapping throws, so the cursor and the
      // pooled query are freed in every case.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every field is bound and read as a string, double or long.
    return Collections.emptyList();
  }
}
