/*
 * Background job that posts a calm check-in reminder only if one is still due, then re-arms the
 * schedule. It ensures seed data, loads the profile and the default schedule, and looks for a
 * completed check-in between the relevant completion start and the end of today. A reminder is
 * posted only when no completion exists, notifications are enabled and today is an active day.
 * Whatever it decides, it then calls NodWorkScheduler.scheduleAll, so each run queues the next
 * daily reminder.
 */
package com.cytetec.welfare.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cytetec.welfare.data.AppDatabase;
import com.cytetec.welfare.data.CheckInRecord;
import com.cytetec.welfare.data.ScheduleConfig;
import com.cytetec.welfare.data.SeedData;
import com.cytetec.welfare.data.UserProfile;
import com.cytetec.welfare.logic.TimeUtils;
import com.cytetec.welfare.notifications.NodNotifications;

public class CheckInReminderWorker extends Worker {
    public CheckInReminderWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AppDatabase database = AppDatabase.getInstance(context);
        SeedData.ensureSeeded(database);
        UserProfile profile = database.userProfileDao().getProfile();
        ScheduleConfig schedule = database.scheduleConfigDao().getDefault();
        long now = TimeUtils.now();
        CheckInRecord current = database.checkInRecordDao()
                .getCompletionBetween(TimeUtils.relevantCompletionStart(schedule, now),
                        TimeUtils.endOfTodayMillis());
        // A missing profile or schedule skips the reminder but still falls through to rescheduling
        // below.
        if (profile != null
                && schedule != null
                && current == null
                && profile.notificationsEnabled
                && TimeUtils.isActiveToday(schedule)) {
            String reason = getInputData().getString("reason");
            // The reason is "snooze" only when the job was queued by scheduleSnoozeReminder; daily
            // runs carry no input, so getString returns null and the standard text is used.
            String body = "snooze".equals(reason)
                    ? "A calm reminder to check in when you are ready."
                    : "It is time for your NOD check-in.";
            // Passing false always posts to the calm reminders channel under ID 2001, replacing
            // any earlier reminder.
            NodNotifications.postCheckInReminder(context, "NOD check-in", body, false);
        }
        // Runs on snooze runs too, so any pending daily reminder is replaced with one timed from
        // the current schedule.
        NodWorkScheduler.scheduleAll(context);
        return Result.success();
    }
}
