package com.cytetec.welfare.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile UserProfileDao _userProfileDao;

  private volatile ScheduleConfigDao _scheduleConfigDao;

  private volatile TrustedContactDao _trustedContactDao;

  private volatile CheckInRecordDao _checkInRecordDao;

  private volatile AlertLogDao _alertLogDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_profiles` (`id` TEXT NOT NULL, `displayName` TEXT, `emergencyMessage` TEXT, `accessibilityMode` INTEGER NOT NULL, `largeTextMode` INTEGER NOT NULL, `highContrastMode` INTEGER NOT NULL, `reducedMotion` INTEGER NOT NULL, `notificationsEnabled` INTEGER NOT NULL, `onboardingComplete` INTEGER NOT NULL, `emergencyServicesNumber` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `schedule_config` (`id` TEXT NOT NULL, `mode` TEXT, `checkInTimes` TEXT, `activeDays` TEXT, `reminderDelayHours` REAL NOT NULL, `stage2DelayHours` REAL NOT NULL, `stage3DelayHours` REAL NOT NULL, `stage4DelayHours` REAL NOT NULL, `quietHoursStart` TEXT, `quietHoursEnd` TEXT, `pausedUntil` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `trusted_contacts` (`id` TEXT NOT NULL, `name` TEXT, `relationship` TEXT, `phone` TEXT, `email` TEXT, `role` TEXT, `priority` INTEGER NOT NULL, `missedCheckInAlerts` INTEGER NOT NULL, `emergencyAlerts` INTEGER NOT NULL, `locationDuringEmergencyOnly` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `check_in_records` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT, `optionalNote` TEXT, `mood` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `alert_logs` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `stage` INTEGER NOT NULL, `contactId` TEXT, `channel` TEXT, `message` TEXT, `status` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1bb6e3ecc2d6bbb01c78b7393576ccc')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `user_profiles`");
        db.execSQL("DROP TABLE IF EXISTS `schedule_config`");
        db.execSQL("DROP TABLE IF EXISTS `trusted_contacts`");
        db.execSQL("DROP TABLE IF EXISTS `check_in_records`");
        db.execSQL("DROP TABLE IF EXISTS `alert_logs`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsUserProfiles = new HashMap<String, TableInfo.Column>(10);
        _columnsUserProfiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("emergencyMessage", new TableInfo.Column("emergencyMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("accessibilityMode", new TableInfo.Column("accessibilityMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("largeTextMode", new TableInfo.Column("largeTextMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("highContrastMode", new TableInfo.Column("highContrastMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("reducedMotion", new TableInfo.Column("reducedMotion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("notificationsEnabled", new TableInfo.Column("notificationsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("onboardingComplete", new TableInfo.Column("onboardingComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfiles.put("emergencyServicesNumber", new TableInfo.Column("emergencyServicesNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfiles = new TableInfo("user_profiles", _columnsUserProfiles, _foreignKeysUserProfiles, _indicesUserProfiles);
        final TableInfo _existingUserProfiles = TableInfo.read(db, "user_profiles");
        if (!_infoUserProfiles.equals(_existingUserProfiles)) {
          return new RoomOpenHelper.ValidationResult(false, "user_profiles(com.cytetec.welfare.data.UserProfile).\n"
                  + " Expected:\n" + _infoUserProfiles + "\n"
                  + " Found:\n" + _existingUserProfiles);
        }
        final HashMap<String, TableInfo.Column> _columnsScheduleConfig = new HashMap<String, TableInfo.Column>(11);
        _columnsScheduleConfig.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("checkInTimes", new TableInfo.Column("checkInTimes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("activeDays", new TableInfo.Column("activeDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("reminderDelayHours", new TableInfo.Column("reminderDelayHours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("stage2DelayHours", new TableInfo.Column("stage2DelayHours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("stage3DelayHours", new TableInfo.Column("stage3DelayHours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("stage4DelayHours", new TableInfo.Column("stage4DelayHours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("quietHoursStart", new TableInfo.Column("quietHoursStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("quietHoursEnd", new TableInfo.Column("quietHoursEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleConfig.put("pausedUntil", new TableInfo.Column("pausedUntil", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduleConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduleConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduleConfig = new TableInfo("schedule_config", _columnsScheduleConfig, _foreignKeysScheduleConfig, _indicesScheduleConfig);
        final TableInfo _existingScheduleConfig = TableInfo.read(db, "schedule_config");
        if (!_infoScheduleConfig.equals(_existingScheduleConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "schedule_config(com.cytetec.welfare.data.ScheduleConfig).\n"
                  + " Expected:\n" + _infoScheduleConfig + "\n"
                  + " Found:\n" + _existingScheduleConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsTrustedContacts = new HashMap<String, TableInfo.Column>(10);
        _columnsTrustedContacts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("relationship", new TableInfo.Column("relationship", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("missedCheckInAlerts", new TableInfo.Column("missedCheckInAlerts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("emergencyAlerts", new TableInfo.Column("emergencyAlerts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrustedContacts.put("locationDuringEmergencyOnly", new TableInfo.Column("locationDuringEmergencyOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrustedContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrustedContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrustedContacts = new TableInfo("trusted_contacts", _columnsTrustedContacts, _foreignKeysTrustedContacts, _indicesTrustedContacts);
        final TableInfo _existingTrustedContacts = TableInfo.read(db, "trusted_contacts");
        if (!_infoTrustedContacts.equals(_existingTrustedContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "trusted_contacts(com.cytetec.welfare.data.TrustedContact).\n"
                  + " Expected:\n" + _infoTrustedContacts + "\n"
                  + " Found:\n" + _existingTrustedContacts);
        }
        final HashMap<String, TableInfo.Column> _columnsCheckInRecords = new HashMap<String, TableInfo.Column>(5);
        _columnsCheckInRecords.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckInRecords.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckInRecords.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckInRecords.put("optionalNote", new TableInfo.Column("optionalNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckInRecords.put("mood", new TableInfo.Column("mood", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckInRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckInRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckInRecords = new TableInfo("check_in_records", _columnsCheckInRecords, _foreignKeysCheckInRecords, _indicesCheckInRecords);
        final TableInfo _existingCheckInRecords = TableInfo.read(db, "check_in_records");
        if (!_infoCheckInRecords.equals(_existingCheckInRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "check_in_records(com.cytetec.welfare.data.CheckInRecord).\n"
                  + " Expected:\n" + _infoCheckInRecords + "\n"
                  + " Found:\n" + _existingCheckInRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsAlertLogs = new HashMap<String, TableInfo.Column>(7);
        _columnsAlertLogs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertLogs.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertLogs.put("stage", new TableInfo.Column("stage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertLogs.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertLogs.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertLogs.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertLogs.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlertLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlertLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlertLogs = new TableInfo("alert_logs", _columnsAlertLogs, _foreignKeysAlertLogs, _indicesAlertLogs);
        final TableInfo _existingAlertLogs = TableInfo.read(db, "alert_logs");
        if (!_infoAlertLogs.equals(_existingAlertLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "alert_logs(com.cytetec.welfare.data.AlertLog).\n"
                  + " Expected:\n" + _infoAlertLogs + "\n"
                  + " Found:\n" + _existingAlertLogs);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e1bb6e3ecc2d6bbb01c78b7393576ccc", "ad9924322e1d2d79b77bcf3fdf967c9e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_profiles","schedule_config","trusted_contacts","check_in_records","alert_logs");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_profiles`");
      _db.execSQL("DELETE FROM `schedule_config`");
      _db.execSQL("DELETE FROM `trusted_contacts`");
      _db.execSQL("DELETE FROM `check_in_records`");
      _db.execSQL("DELETE FROM `alert_logs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserProfileDao.class, UserProfileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScheduleConfigDao.class, ScheduleConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrustedContactDao.class, TrustedContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CheckInRecordDao.class, CheckInRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlertLogDao.class, AlertLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UserProfileDao userProfileDao() {
    if (_userProfileDao != null) {
      return _userProfileDao;
    } else {
      synchronized(this) {
        if(_userProfileDao == null) {
          _userProfileDao = new UserProfileDao_Impl(this);
        }
        return _userProfileDao;
      }
    }
  }

  @Override
  public ScheduleConfigDao scheduleConfigDao() {
    if (_scheduleConfigDao != null) {
      return _scheduleConfigDao;
    } else {
      synchronized(this) {
        if(_scheduleConfigDao == null) {
          _scheduleConfigDao = new ScheduleConfigDao_Impl(this);
        }
        return _scheduleConfigDao;
      }
    }
  }

  @Override
  public TrustedContactDao trustedContactDao() {
    if (_trustedContactDao != null) {
      return _trustedContactDao;
    } else {
      synchronized(this) {
        if(_trustedContactDao == null) {
          _trustedContactDao = new TrustedContactDao_Impl(this);
        }
        return _trustedContactDao;
      }
    }
  }

  @Override
  public CheckInRecordDao checkInRecordDao() {
    if (_checkInRecordDao != null) {
      return _checkInRecordDao;
    } else {
      synchronized(this) {
        if(_checkInRecordDao == null) {
          _checkInRecordDao = new CheckInRecordDao_Impl(this);
        }
        return _checkInRecordDao;
      }
    }
  }

  @Override
  public AlertLogDao alertLogDao() {
    if (_alertLogDao != null) {
      return _alertLogDao;
    } else {
      synchronized(this) {
        if(_alertLogDao == null) {
          _alertLogDao = new AlertLogDao_Impl(this);
        }
        return _alertLogDao;
      }
    }
  }
}
