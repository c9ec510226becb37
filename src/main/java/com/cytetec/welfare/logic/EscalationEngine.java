/*
 * Turns a schedule, today's check-in record and the current time into an EscalationState
 * describing where today's welfare check stands. evaluate tests a pause first, then whether today
 * is an active day, then whether a check-in exists. Only then does it compare the clock against
 * four stage deadlines measured from the scheduled check-in time. The first case that matches
 * fills the state and returns, and all clock arithmetic and schedule parsing come from TimeUtils
 * in the system time zone.
 */
package com.cytetec.welfare.logic;

import com.cytetec.welfare.data.CheckInRecord;
import com.cytetec.welfare.data.ScheduleConfig;

import java.time.LocalDate;
import java.time.LocalTime;

public final class EscalationEngine {
    private EscalationEngine() { }

    /**
     * activeToday and scheduledCheckInAt are set before any branch, so every returned state
     * carries them; stage and timeSinceMissedMillis stay 0 unless a later branch sets them.
     */
    public static EscalationState evaluate(ScheduleConfig schedule, CheckInRecord todayRecord, long nowMillis) {
        EscalationState state = new EscalationState();
        state.activeToday = TimeUtils.isActiveToday(schedule);
        state.scheduledCheckInAt = TimeUtils.relevantScheduledCheckInAt(schedule, nowMillis);

        // A pause outranks every other case, including an inactive day or a missing check-in, and
        // its end time is reported as the next escalation moment.
        if (schedule != null && schedule.pausedUntil > nowMillis) {
            state.paused = true;
            state.stateName = "Reminder pending";
            state.title = "Alerts are paused";
            state.description = "Paused / Hospital Mode is active until "
                    + TimeUtils.formatDateTime(schedule.pausedUntil) + ".";
            state.stage = 0;
            state.nextEscalationAt = schedule.pausedUntil;
            return state;
        }

        if (!state.activeToday) {
            state.stateName = "Awaiting check-in";
            state.title = "No check-in scheduled today";
            state.description = "Your trusted circle will not be alerted on an inactive schedule day.";
            state.stage = 0;
            state.nextEscalationAt = nextReminderAt(schedule, nowMillis);
            return state;
        }

        if (todayRecord != null) {
            state.checkedInToday = true;
            state.stateName = "Checked in today";
            state.title = "Checked in today";
            state.description = "Your trusted circle will not be alerted today.";
            state.stage = 0;
            state.nextEscalationAt = nextReminderAt(schedule, nowMillis);
            return state;
        }

        // Without a schedule the offsets fall back to 2, 6, 12 and 24 hours after the scheduled
        // time; the branches below compare now against them one after another, earliest stage
        // first.
        double stage1Hours = schedule == null ? 2.0d : schedule.reminderDelayHours;
        double stage2Hours = schedule == null ? 6.0d : schedule.stage2DelayHours;
        double stage3Hours = schedule == null ? 12.0d : schedule.stage3DelayHours;
        double stage4Hours = schedule == null ? 24.0d : schedule.stage4DelayHours;

        long stage1At = state.scheduledCheckInAt + TimeUtils.hoursToMillis(stage1Hours);
        long stage2At = state.scheduledCheckInAt + TimeUtils.hoursToMillis(stage2Hours);
        long stage3At = state.scheduledCheckInAt + TimeUtils.hoursToMillis(stage3Hours);
        long stage4At = state.scheduledCheckInAt + TimeUtils.hoursToMillis(stage4Hours);

        // relevantScheduledCheckInAt falls back to the earliest time of the day when none has
        // passed yet, so this branch only runs before today's first check-in time.
        if (nowMillis < state.scheduledCheckInAt) {
            state.stateName = "Awaiting check-in";
            state.title = "Check-in is due at " + TimeUtils.formatTime(state.scheduledCheckInAt);
            state.description = "You can check in early if that is easier today.";
            state.nextEscalationAt = stage1At;
            return state;
        }

        state.timeSinceMissedMillis = nowMillis - state.scheduledCheckInAt;
        // Example: a 9:00 AM check-in with a 2-hour first offset gives stage1At 11:00; at 10:30
        // the window is open with 1.5 hours elapsed, and at exactly 11:00 the strict less-than
        // moves the state to stage 1.
        if (nowMillis < stage1At) {
            state.stateName = "Awaiting check-in";
            state.title = "Check-in window is open";
            state.description = "Press I'm OK when you are ready.";
            state.nextEscalationAt = stage1At;
            return state;
        }
        if (nowMillis < stage2At) {
            state.stage = 1;
            state.stateName = "Reminder pending";
            state.title = "A gentle reminder is active";
            state.description = "No trusted contacts have been alerted.";
            state.nextEscalationAt = stage2At;
            return state;
        }
        if (nowMillis < stage3At) {
            state.stage = 2;
            state.stateName = "Reminder pending";
            state.title = "Second reminder is active";
            state.description = "No trusted contacts have been alerted.";
            state.nextEscalationAt = stage3At;
            return state;
        }
        if (nowMillis < stage4At) {
            state.stage = 3;
            state.stateName = "Escalation active";
            state.title = "Trusted-circle escalation is active";
            state.description = "NOD is attempting configured welfare alert delivery and recording each outcome.";
            state.nextEscalationAt = stage4At;
            return state;
        }
        state.stage = 4;
        state.stateName = "Emergency mode active";
        state.title = "Emergency-contact escalation is active";
        state.description = "NOD is attempting configured emergency-contact delivery and recording each outcome.";
        // Stage 4 is the last, so 0 marks that no further escalation time exists.
        state.nextEscalationAt = 0L;
        return state;
    }

    /**
     * Returns the first of today's check-in times still after now; when all have passed, it puts
     * the earliest of today's times on tomorrow's date, so tomorrow's own day-specific times are
     * not consulted.
     */
    public static long nextReminderAt(ScheduleConfig schedule, long nowMillis) {
        LocalDate today = LocalDate.now(TimeUtils.zone());
        for (LocalTime checkInTime : TimeUtils.checkInTimesForToday(schedule)) {
            long todayAt = TimeUtils.toMillis(today.atTime(checkInTime));
            if (todayAt > nowMillis) {
                return todayAt;
            }
        }
        return TimeUtils.toMillis(today.plusDays(1).atTime(TimeUtils.checkInTimeForToday(schedule)));
    }
}
