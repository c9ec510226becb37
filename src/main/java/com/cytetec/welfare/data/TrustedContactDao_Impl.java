/*
 * Implements TrustedContactDao over Room's RoomDatabase for the trusted_contacts table, mapping
 * ten columns to TrustedContact fields, with three boolean flags stored as the integers 1 or 0.
 * The constructor builds one insertion adapter for upserts and two reusable delete statements.
 * Writes acquire their statement, run it inside a transaction and hand it back, while reads
 * acquire a pooled query, walk the cursor and copy each column into a new contact. Statements,
 * queries and cursors are released or closed in finally blocks, so a failure midway does not leave
 * them held. All methods block and refuse to run inside a suspending transaction.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrustedContactDao_Impl implements TrustedContactDao {
  // Database every method uses for transactions, statements and cursors.
  private final RoomDatabase __db;

  // Reused by every upsert; bind fills the ten placeholders in the column order of its INSERT.
  private final EntityInsertionAdapter<TrustedContact> __insertionAdapterOfTrustedContact;

  // Reusable statement handed out by acquire and returned by release; each acquire in this class
  // is matched by a release in a finally block so later deletes can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Same acquire and release pattern as the delete-by-id statement, but with no arguments to bind.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrustedContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrustedContact = new EntityInsertionAdapter<TrustedContact>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `trusted_contacts` (`id`,`name`,`relationship`,`phone`,`email`,`role`,`priority`,`missedCheckInAlerts`,`emergencyAlerts`,`locationDuringEmergencyOnly`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrustedContact entity) {
        // A null string is bound as SQL NULL, so it reads back as null from getAll and getById;
        // the next five string columns follow the same pattern.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.relationship == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.relationship);
        }
        if (entity.phone == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.phone);
        }
        if (entity.email == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.email);
        }
        if (entity.role == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.role);
        }
        // priority is a primitive int, so it is always bound; it drives the sort order in getAll.
        statement.bindLong(7, entity.priority);
        // Booleans are stored as 1 for true and 0 for false, matching the nonzero test used when
        // reading them back.
        final int _tmp = entity.missedCheckInAlerts ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.emergencyAlerts ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2 = entity.locationDuringEmergencyOnly ? 1 : 0;
        statement.bindLong(10, _tmp_2);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM trusted_contacts WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM trusted_contacts";
        return _query;
      }
    };
  }

  @Override
  public void upsert(final TrustedContact contact) {
    // INSERT OR REPLACE makes a contact that conflicts with an existing row on a unique or primary
    // key replace that row instead of failing; the insert runs in its own transaction, which rolls
    // back if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrustedContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; its release sits in the
    // outermost finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and since id = NULL never matches under SQL equality, nothing is
    // deleted; an id that does not exist is likewise a no-op.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The outer finally returns the shared statement even if beginning, running or ending the
    // transaction throws, so it is never left checked out.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Removes every contact in one transaction; on an empty table it simply deletes nothing.
    __db.assertNotSuspendingTransaction();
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
  public List<TrustedContact> getAll() {
    // Sorted by priority ascending and then by name, so a contact with priority 1 comes before one
    // with priority 2, and contacts sharing a priority are ordered by name; in SQLite a null name
    // sorts before any non-null one.
    final String _sql = "SELECT * FROM trusted_contacts ORDER BY priority ASC, name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfMissedCheckInAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCheckInAlerts");
      final int _cursorIndexOfEmergencyAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyAlerts");
      final int _cursorIndexOfLocationDuringEmergencyOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDuringEmergencyOnly");
      // Presized to the number of rows the cursor reports.
      final List<TrustedContact> _result = new ArrayList<TrustedContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrustedContact _item;
        _item = new TrustedContact();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfRelationship)) {
          _item.relationship = null;
        } else {
          _item.relationship = _cursor.getString(_cursorIndexOfRelationship);
        }
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _item.phone = null;
        } else {
          _item.phone = _cursor.getString(_cursorIndexOfPhone);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _item.role = null;
        } else {
          _item.role = _cursor.getString(_cursorIndexOfRole);
        }
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmp;
        // Any nonzero stored value reads as true, so a row holding 2 still maps to true, not only
        // 1.
        _tmp = _cursor.getInt(_cursorIndexOfMissedCheckInAlerts);
        _item.missedCheckInAlerts = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmergencyAlerts);
        _item.emergencyAlerts = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocationDuringEmergencyOnly);
        _item.locationDuringEmergencyOnly = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TrustedContact getById(final String id) {
    // Returns the matching contact or null; a null id binds SQL NULL, which matches no row under
    // SQL equality, so a null id always yields null.
    final String _sql = "SELECT * FROM trusted_contacts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfMissedCheckInAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCheckInAlerts");
      final int _cursorIndexOfEmergencyAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyAlerts");
      final int _cursorIndexOfLocationDuringEmergencyOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDuringEmergencyOnly");
      final TrustedContact _result;
      // No row means the method returns null rather than an empty contact.
      if (_cursor.moveToFirst()) {
        _result = new TrustedContact();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfRelationship)) {
          _result.relationship = null;
        } else {
          _result.relationship = _cursor.getString(_cursorIndexOfRelationship);
        }
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _result.phone = null;
        } else {
          _result.phone = _cursor.getString(_cursorIndexOfPhone);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _result.role = null;
        } else {
          _result.role = _cursor.getString(_cursorIndexOfRole);
        }
        _result.priority = _cursor.getInt(_cursorIndexOfPriority);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMissedCheckInAlerts);
        _result.missedCheckInAlerts = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmergencyAlerts);
        _result.emergencyAlerts = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocationDuringEmergencyOnly);
        _result.locationDuringEmergencyOnly = _tmp_2 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a String, int or boolean that Room handles without a type
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
