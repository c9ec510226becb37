package com.cytetec.welfare.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {UserProfile.class, ScheduleConfig.class, TrustedContact.class,
        CheckInRecord.class, AlertLog.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract UserProfileDao userProfileDao();

    public abstract ScheduleConfigDao scheduleConfigDao();

    public abstract TrustedContactDao trustedContactDao();

    public abstract CheckInRecordDao checkInRecordDao();

    public abstract AlertLogDao alertLogDao();

    /**
     * One instance on the application context. The tables are small, so the screen queries them
     * on the main thread.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "nod.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
