/*
 * Implements UserProfileDao against a RoomDatabase, turning UserProfile objects into user_profiles
 * rows and back. The constructor prepares an insert-or-replace writer and a reusable delete-all
 * statement. upsert and deleteAll each wrap their single statement in a transaction. getProfile
 * reads the first row of the table into a new UserProfile. Booleans are stored as the integers 1
 * and 0, and strings as text or SQL NULL.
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
public final class UserProfileDao_Impl implements UserProfileDao {
  // Used by every operation here for transactions and queries.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserProfile> __insertionAdapterOfUserProfile;

  // Created once and shared; deleteAll acquires it and hands it back in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserProfileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfile = new EntityInsertionAdapter<UserProfile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Ten placeholders match the ten listed columns; with OR REPLACE, a key clash overwrites
        // the stored row, which lets upsert overwrite an existing profile.
        return "INSERT OR REPLACE INTO `user_profiles` (`id`,`displayName`,`emergencyMessage`,`accessibilityMode`,`largeTextMode`,`highContrastMode`,`reducedMotion`,`notificationsEnabled`,`onboardingComplete`,`emergencyServicesNumber`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserProfile entity) {
        // Binding positions are 1-based and follow the column list above; reordering either side
        // breaks the mapping.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.displayName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.displayName);
        }
        if (entity.emergencyMessage == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.emergencyMessage);
        }
        // Each boolean becomes 1 or 0 for SQLite; for example, a profile with accessibilityMode
        // true and largeTextMode false binds 1 at slot 4 and 0 at slot 5.
        final int _tmp = entity.accessibilityMode ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.largeTextMode ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = entity.highContrastMode ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        final int _tmp_3 = entity.reducedMotion ? 1 : 0;
        statement.bindLong(7, _tmp_3);
        final int _tmp_4 = entity.notificationsEnabled ? 1 : 0;
        statement.bindLong(8, _tmp_4);
        final int _tmp_5 = entity.onboardingComplete ? 1 : 0;
        statement.bindLong(9, _tmp_5);
        if (entity.emergencyServicesNumber == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.emergencyServicesNumber);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM user_profiles";
        return _query;
      }
    };
  }

  @Override
  public void upsert(final UserProfile profile) {
    // Refuses blocking use from inside a suspending transaction before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProfile.insert(profile);
      // Reached only if the insert returned normally; without it, endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins, so the outer finally releases it
    // whether the delete succeeds or fails, or the transaction cannot start.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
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
  public UserProfile getProfile() {
    final String _sql = "SELECT * FROM user_profiles LIMIT 1";
    // Zero bound arguments; the query object comes from a pool and is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Plain cursor: no copy is made and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups throw if the table lacks any expected column, and this is checked before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfEmergencyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyMessage");
      final int _cursorIndexOfAccessibilityMode = CursorUtil.getColumnIndexOrThrow(_cursor, "accessibilityMode");
      final int _cursorIndexOfLargeTextMode = CursorUtil.getColumnIndexOrThrow(_cursor, "largeTextMode");
      final int _cursorIndexOfHighContrastMode = CursorUtil.getColumnIndexOrThrow(_cursor, "highContrastMode");
      final int _cursorIndexOfReducedMotion = CursorUtil.getColumnIndexOrThrow(_cursor, "reducedMotion");
      final int _cursorIndexOfNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsEnabled");
      final int _cursorIndexOfOnboardingComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "onboardingComplete");
      final int _cursorIndexOfEmergencyServicesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyServicesNumber");
      final UserProfile _result;
      // An empty table yields null, and SeedData.ensureSeeded uses that null to decide whether to
      // seed; when several rows exist, the query does not fix which one LIMIT 1 returns.
      if (_cursor.moveToFirst()) {
        _result = new UserProfile();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _result.displayName = null;
        } else {
          _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        if (_cursor.isNull(_cursorIndexOfEmergencyMessage)) {
          _result.emergencyMessage = null;
        } else {
          _result.emergencyMessage = _cursor.getString(_cursorIndexOfEmergencyMessage);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccessibilityMode);
        // Any nonzero stored value reads back as true, so 1 maps to true and 0 to false.
        _result.accessibilityMode = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLargeTextMode);
        _result.largeTextMode = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHighContrastMode);
        _result.highContrastMode = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfReducedMotion);
        _result.reducedMotion = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
        _result.notificationsEnabled = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOnboardingComplete);
        _result.onboardingComplete = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfEmergencyServicesNumber)) {
          _result.emergencyServicesNumber = null;
        } else {
          _result.emergencyServicesNumber = _cursor.getString(_cursorIndexOfEmergencyServicesNumber);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both result paths and when a column lookup or the mapping throws, so the cursor
      // and the pooled query are freed in every case.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every field maps to a text or integer column without a converter.
    return Collections.emptyList();
  }
}
