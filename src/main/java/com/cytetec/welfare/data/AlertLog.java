package com.cytetec.welfare.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "alert_logs")
public class AlertLog {
    @PrimaryKey
    @NonNull
    public String id = "";
    public long timestamp;
    /**
     * 1-4 for escalation stages, 0 for local actions, 99 for emergency alerts.
     */
    public int stage;
    public String contactId;
    public String channel;
    public String message;
    public String status;
}
