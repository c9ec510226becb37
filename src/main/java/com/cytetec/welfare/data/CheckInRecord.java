package com.cytetec.welfare.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "check_in_records")
public class CheckInRecord {
    @PrimaryKey
    @NonNull
    public String id = "";
    public long timestamp;
    /**
     * "checked_in" or "cancelled"; both end the escalation for their check-in window.
     */
    public String status;
    public String optionalNote;
    public String mood;
}
