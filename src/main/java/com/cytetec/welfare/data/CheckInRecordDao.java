package com.cytetec.welfare.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CheckInRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(CheckInRecord record);

    /**
     * Newest record with start <= timestamp <= end, or null. A cancelled record counts too, since
     * a cancel ends today's escalation.
     */
    @Query("SELECT * FROM check_in_records WHERE timestamp >= :start AND timestamp <= :end ORDER BY timestamp DESC LIMIT 1")
    CheckInRecord getCompletionBetween(long start, long end);

    @Query("SELECT * FROM check_in_records ORDER BY timestamp DESC LIMIT :limit")
    List<CheckInRecord> getRecent(int limit);

    @Query("SELECT COUNT(*) FROM check_in_records")
    int countAll();

    @Query("SELECT * FROM check_in_records ORDER BY timestamp DESC")
    List<CheckInRecord> getAll();
}
