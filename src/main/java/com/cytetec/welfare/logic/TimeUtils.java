/*
 * Provides clock, time-zone and formatting helpers that work in the system default zone with
 * US-English names. checkInTimesForToday parses the schedule's checkInTimes text into a sorted,
 * duplicate-free list for today's weekday. relevantScheduledCheckInAt, checkInTimeForToday,
 * describeCheckInTimes and the engine's reminder lookup all build on that list, while parseTime
 * also serves the quiet-hours check.
 */
package com.cytetec.welfare.logic;

import com.cytetec.welfare.data.ScheduleConfig;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class TimeUtils {
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final DateTimeFormatter DATE_TIME_FORMAT =
            DateTimeFormatter.ofPattern("EEE, MMM d 'at' h:mm a", Locale.US);
    private static final DateTimeFormatter INPUT_TIME_FORMAT =
            DateTimeFormatter.ofPattern("H:mm", Locale.US);

    private TimeUtils() { }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    public static long startOfTodayMillis() {
        return toMillis(LocalDate.now(zone()).atStartOfDay());
    }

    public static long endOfTodayMillis() {
        // Subtracting one nanosecond gives the last instant before midnight, which becomes
        // 23:59:59.999 once reduced to milliseconds.
        return toMillis(LocalDate.now(zone()).plusDays(1).atStartOfDay().minusNanos(1));
    }

    public static long toMillis(LocalDateTime dateTime) {
        return dateTime.atZone(zone()).toInstant().toEpochMilli();
    }

    public static LocalDateTime fromMillis(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone());
    }

    public static String formatTime(long millis) {
        return TIME_FORMAT.format(fromMillis(millis));
    }

    public static String formatDateTime(long millis) {
        return DATE_TIME_FORMAT.format(fromMillis(millis));
    }

    public static String formatDuration(long millis) {
        if (millis <= 0L) {
            return "0 minutes";
        }
        // Any positive value under a minute shows as 1 minute; 5,400,000 ms is 90 minutes, giving
        // 1 hour with 30 remaining, so "1 hour 30 minutes".
        long minutes = Math.max(1L, millis / 60000L);
        long hours = minutes / 60L;
        long remainingMinutes = minutes % 60L;
        if (hours == 0L) {
            return minutes + (minutes == 1L ? " minute" : " minutes");
        }
        if (remainingMinutes == 0L) {
            return hours + (hours == 1L ? " hour" : " hours");
        }
        return hours + (hours == 1L ? " hour " : " hours ")
                + remainingMinutes + (remainingMinutes == 1L ? " minute" : " minutes");
    }

    public static long hoursToMillis(double hours) {
        // Negative hours clamp to 0 and fractions round to the millisecond, so 1.5 hours gives
        // 5,400,000.
        return Math.max(0L, Math.round(hours * 60d * 60d * 1000d));
    }

    public static boolean isActiveToday(ScheduleConfig schedule) {
        // A missing or blank day list counts as every day being active.
        if (schedule == null || schedule.activeDays == null || schedule.activeDays.trim().isEmpty()) {
            return true;
        }
        DayOfWeek day = LocalDate.now(zone()).getDayOfWeek();
        String code = day.getDisplayName(TextStyle.SHORT, Locale.US).toUpperCase(Locale.US);
        // This is a case-insensitive substring test against the three-letter day name, so
        // "Mon,Wed" on a Wednesday finds "WED".
        return schedule.activeDays.toUpperCase(Locale.US).contains(code);
    }

    public static LocalTime checkInTimeForToday(ScheduleConfig schedule) {
        List<LocalTime> times = checkInTimesForToday(schedule);
        return times.isEmpty() ? LocalTime.of(9, 0) : times.get(0);
    }

    public static List<LocalTime> checkInTimesForToday(ScheduleConfig schedule) {
        List<LocalTime> times = new ArrayList<>();
        if (schedule == null || schedule.checkInTimes == null || schedule.checkInTimes.trim().isEmpty()) {
            times.add(LocalTime.of(9, 0));
            return times;
        }
        // Entries are separated by ';' or ','; an entry prefixed with "DAY=" applies only to that weekday.
        String raw = schedule.checkInTimes.trim();
        String todayCode = LocalDate.now(zone()).getDayOfWeek()
                .getDisplayName(TextStyle.SHORT, Locale.US).toUpperCase(Locale.US);
        // Once any entry carries a day prefix, plain entries are skipped in this loop. For
        // example, "MON=8:00|20:00;10:00" yields 8:00 and 20:00 on a Monday, while on Tuesday
        // nothing matches and the fallback below takes the first entry's times.
        boolean hasDaySpecificEntries = raw.contains("=");
        for (String part : raw.split("[;,]")) {
            String item = part.trim();
            if (item.toUpperCase(Locale.US).startsWith(todayCode + "=")) {
                addTimes(times, item.substring(item.indexOf('=') + 1));
            } else if (!hasDaySpecificEntries && !item.contains("=")) {
                addTimes(times, item);
            }
        }
        // When nothing matched today, the first entry is used with any day prefix stripped, and
        // 9:00 AM is the last resort.
        if (times.isEmpty()) {
            String first = raw.split("[;,]")[0].trim();
            if (first.contains("=")) {
                first = first.substring(first.indexOf('=') + 1).trim();
            }
            addTimes(times, first);
        }
        if (times.isEmpty()) {
            times.add(LocalTime.of(9, 0));
        }
        // relevantScheduledCheckInAt and nextReminderAt rely on this ascending order when they
        // stop at the first later time.
        Collections.sort(times);
        return times;
    }

    /**
     * Returns the latest of today's times at or before now, or the earliest when none has passed;
     * with 8:00 and 20:00, noon gives 8:00 and so does 7:00 AM.
     */
    public static long relevantScheduledCheckInAt(ScheduleConfig schedule, long nowMillis) {
        List<LocalTime> times = checkInTimesForToday(schedule);
        LocalDate today = LocalDate.now(zone());
        long selected = toMillis(today.atTime(times.get(0)));
        for (LocalTime time : times) {
            long candidate = toMillis(today.atTime(time));
            if (candidate <= nowMillis) {
                selected = candidate;
            } else {
                break;
            }
        }
        return selected;
    }

    public static long relevantCompletionStart(ScheduleConfig schedule, long nowMillis) {
        long scheduledAt = relevantScheduledCheckInAt(schedule, nowMillis);
        // The scheduled time lies in the future only before today's first time, and then the start
        // of today is returned instead.
        return nowMillis < scheduledAt ? startOfTodayMillis() : scheduledAt;
    }

    public static String describeCheckInTimes(ScheduleConfig schedule) {
        List<LocalTime> times = checkInTimesForToday(schedule);
        List<String> formatted = new ArrayList<>();
        LocalDate today = LocalDate.now(zone());
        for (LocalTime time : times) {
            formatted.add(TIME_FORMAT.format(today.atTime(time)));
        }
        return String.join(", ", formatted);
    }

    // Several times within one entry are separated by '|', '/' or '+'.
    private static void addTimes(List<LocalTime> times, String raw) {
        if (raw == null) return;
        for (String item : raw.split("[|/+]")) {
            String trimmed = item.trim();
            if (trimmed.isEmpty()) continue;
            LocalTime parsed = parseTime(trimmed, null);
            // Entries that fail to parse are skipped silently, and a time already in the list is
            // not added again.
            if (parsed != null && !times.contains(parsed)) {
                times.add(parsed);
            }
        }
    }

    public static LocalTime parseTime(String value, LocalTime fallback) {
        if (value == null) return fallback;
        String trimmed = value.trim();
        // "H:mm" is tried first, then the ISO local-time form such as 08:30:15; a value neither
        // accepts, blank included, yields the fallback.
        try {
            return LocalTime.parse(trimmed, INPUT_TIME_FORMAT);
        } catch (Exception ignored) {
        }
        try {
            return LocalTime.parse(trimmed);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    public static boolean isInQuietHours(ScheduleConfig schedule, long nowMillis) {
        if (schedule == null || schedule.quietHoursStart == null || schedule.quietHoursEnd == null) {
            return false;
        }
        LocalTime start = parseTime(schedule.quietHoursStart, null);
        LocalTime end = parseTime(schedule.quietHoursEnd, null);
        // Equal or unparsable bounds turn quiet hours off.
        if (start == null || end == null || start.equals(end)) {
            return false;
        }
        LocalTime now = fromMillis(nowMillis).toLocalTime();
        // When start precedes end, the span lies within one day, including the start and excluding
        // the end.
        if (start.isBefore(end)) {
            return !now.isBefore(start) && now.isBefore(end);
        }
        // Otherwise the span wraps past midnight: with 22:00 to 7:00, both 23:00 and 6:59 are
        // quiet, but 7:00 is not.
        return !now.isBefore(start) || now.isBefore(end);
    }
}
