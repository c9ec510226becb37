/*
 * Room access to the schedule table: getDefault reads only the row whose id is default, and upsert
 * replaces any row with the same id.
 */
package com.cytetec.welfare.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ScheduleConfigDao {
    @Query("SELECT * FROM schedule_config WHERE id = 'default' LIMIT 1")
    ScheduleConfig getDefault();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(ScheduleConfig config);

    @Query("DELETE FROM schedule_config")
    void deleteAll();
}
