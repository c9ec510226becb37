/*
 * Room entity for the check-in schedule, holding times, active days, per-stage delays in hours,
 * quiet hours and a pause deadline.
 */
package com.cytetec.welfare.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "schedule_config")
public class ScheduleConfig {
    /**
     * Defaults to default, the id ScheduleConfigDao reads.
     */
    @PrimaryKey
    @NonNull
    public String id = "default";
    public String mode;
    public String checkInTimes;
    public String activeDays;
    public double reminderDelayHours;
    public double stage2DelayHours;
    public double stage3DelayHours;
    public double stage4DelayHours;
    public String quietHoursStart;
    public String quietHoursEnd;
    public long pausedUntil;
}
