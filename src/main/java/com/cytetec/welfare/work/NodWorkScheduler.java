/*
 * Owns all WorkManager scheduling for check-in reminders and escalation checks, using unique work
 * names so each kind has at most one queued instance. scheduleAll times the next reminder from the
 * default schedule and keeps an hourly periodic escalation monitor. CheckInReminderWorker calls
 * scheduleAll after every run, which forms a self-renewing reminder chain.
 * cancelPendingAndReschedule clears the one-time jobs and rebuilds. The snooze and manual
 * escalation methods each enqueue a one-off job that replaces any earlier job of the same name.
 */
package com.cytetec.welfare.work;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cytetec.welfare.data.AppDatabase;
import com.cytetec.welfare.data.ScheduleConfig;
import com.cytetec.welfare.logic.EscalationEngine;
import com.cytetec.welfare.logic.TimeUtils;

import java.util.concurrent.TimeUnit;

public final class NodWorkScheduler {
    /**
     * Each name serves both as the unique work name and as the request tag.
     */
    private static final String DAILY_REMINDER = "nod_daily_check_in_reminder";
    private static final String ESCALATION_MONITOR = "nod_escalation_monitor";
    private static final String SNOOZE_REMINDER = "nod_snooze_reminder";
    private static final String MANUAL_ESCALATION_CHECK = "nod_manual_escalation_check";

    private NodWorkScheduler() {
    }

    public static void scheduleAll(Context context) {
        AppDatabase database = AppDatabase.getInstance(context);
        ScheduleConfig schedule = database.scheduleConfigDao().getDefault();
        // Without a schedule nothing is queued, not even the escalation monitor, and any existing
        // work is left untouched.
        if (schedule == null) {
            return;
        }
        long now = TimeUtils.now();
        long nextReminderAt = EscalationEngine.nextReminderAt(schedule, now);
        // A reminder time already in the past is clamped to zero delay, so the job runs at once;
        // for example, nextReminderAt five seconds ago gives max(0, -5000) = 0.
        long delay = Math.max(0L, nextReminderAt - now);
        OneTimeWorkRequest reminderWork =
                new OneTimeWorkRequest.Builder(CheckInReminderWorker.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .addTag(DAILY_REMINDER)
                        .build();
        PeriodicWorkRequest escalationWork =
                new PeriodicWorkRequest.Builder(EscalationWorker.class, 1, TimeUnit.HOURS)
                        .addTag(ESCALATION_MONITOR)
                        .build();
        WorkManager workManager = WorkManager.getInstance(context);
        // REPLACE cancels any queued reminder and starts the delay afresh, so the latest call's
        // computed time wins.
        workManager.enqueueUniqueWork(
                DAILY_REMINDER,
                ExistingWorkPolicy.REPLACE,
                reminderWork
        );
        // UPDATE keeps the existing periodic job and its cadence, so repeated scheduleAll calls do
        // not reset the hourly timer.
        workManager.enqueueUniquePeriodicWork(
                ESCALATION_MONITOR,
                ExistingPeriodicWorkPolicy.UPDATE,
                escalationWork
        );
    }

    public static void cancelPendingAndReschedule(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // The periodic escalation monitor is not cancelled here; scheduleAll below updates it in
        // place.
        workManager.cancelUniqueWork(DAILY_REMINDER);
        workManager.cancelUniqueWork(SNOOZE_REMINDER);
        workManager.cancelUniqueWork(MANUAL_ESCALATION_CHECK);
        scheduleAll(context);
    }

    public static void scheduleSnoozeReminder(Context context, long minutes) {
        // CheckInReminderWorker reads this "reason" key to choose the snooze wording.
        Data input = new Data.Builder().putString("reason", "snooze").build();
        OneTimeWorkRequest reminderWork =
                new OneTimeWorkRequest.Builder(CheckInReminderWorker.class)
                        .setInputData(input)
                        .setInitialDelay(Math.max(1L, minutes), TimeUnit.MINUTES)
                        .addTag(SNOOZE_REMINDER)
                        .build();
        WorkManager.getInstance(context).enqueueUniqueWork(
                SNOOZE_REMINDER,
                ExistingWorkPolicy.REPLACE,
                reminderWork
        );
    }

    public static void runEscalationCheckNow(Context context) {
        OneTimeWorkRequest escalationWork =
                new OneTimeWorkRequest.Builder(EscalationWorker.class)
                        .addTag(MANUAL_ESCALATION_CHECK)
                        .build();
        // REPLACE means a repeated request cancels any manual check still pending or running and
        // queues a fresh one.
        WorkManager.getInstance(context).enqueueUniqueWork(
                MANUAL_ESCALATION_CHECK,
                ExistingWorkPolicy.REPLACE,
                escalationWork
        );
    }
}
