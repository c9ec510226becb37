package com.cytetec.welfare.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AlertLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(AlertLog log);

    @Query("SELECT * FROM alert_logs ORDER BY timestamp DESC LIMIT :limit")
    List<AlertLog> getRecent(int limit);

    @Query("SELECT COUNT(*) FROM alert_logs")
    int countAll();

    @Query("SELECT * FROM alert_logs ORDER BY timestamp DESC")
    List<AlertLog> getAll();

    /**
     * Rows of the given stage with timestamp >= since.
     */
    @Query("SELECT COUNT(*) FROM alert_logs WHERE stage = :stage AND timestamp >= :since")
    int countStageSince(int stage, long since);
}
