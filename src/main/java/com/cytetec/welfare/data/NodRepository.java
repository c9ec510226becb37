/*
 * Connects the app to the Room database for a daily welfare check-in. It reads profile, schedule,
 * contacts, check-ins and alert logs into a Snapshot, records check-ins, cancellations and
 * snoozes, edits trusted contacts, and exports everything as JSON text. Check-ins, settings
 * changes and resets then call NodWorkScheduler so background work follows the stored data. The
 * static runEscalationCheck path needs only a Context: it asks EscalationEngine for the current
 * stage and runs each reached stage once per check-in window, using the alert log itself as the
 * record of which stages have already fired.
 */
package com.cytetec.welfare.data;

import android.content.Context;

import com.cytetec.welfare.logic.EscalationEngine;
import com.cytetec.welfare.logic.EscalationState;
import com.cytetec.welfare.logic.TimeUtils;
import com.cytetec.welfare.messaging.AlertDeliveryGateway;
import com.cytetec.welfare.messaging.AlertDeliveryResult;
import com.cytetec.welfare.notifications.NodNotifications;
import com.cytetec.welfare.work.NodWorkScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class NodRepository {
    /**
     * Holds the application context rather than the caller's, so the repository does not keep a
     * screen's context alive.
     */
    private final Context context;
    private final AppDatabase db;

    public NodRepository(Context context) {
        this.context = context.getApplicationContext();
        this.db = AppDatabase.getInstance(context);
    }

    public void ensureSeedData() {
        SeedData.ensureSeeded(db);
        NodWorkScheduler.scheduleAll(context);
    }

    /**
     * Builds a Snapshot from the database. A missing profile triggers seeding and a re-read of
     * both rows. A schedule still missing after that is replaced by the default and stored, so
     * TimeUtils and EscalationEngine are never handed a null schedule here. Today's check-in is
     * looked up between relevantCompletionStart and the end of today, the same window
     * runEscalationCheck uses.
     */
    public Snapshot loadSnapshot() {
        UserProfile profile = db.userProfileDao().getProfile();
        ScheduleConfig schedule = db.scheduleConfigDao().getDefault();
        if (profile == null) {
            SeedData.ensureSeeded(db);
            profile = db.userProfileDao().getProfile();
            schedule = db.scheduleConfigDao().getDefault();
        }
        if (schedule == null) {
            schedule = SeedData.defaultSchedule();
            db.scheduleConfigDao().upsert(schedule);
        }
        long now = TimeUtils.now();
        long dayStart = TimeUtils.relevantCompletionStart(schedule, now);
        CheckInRecord today = db.checkInRecordDao().getCompletionBetween(dayStart, TimeUtils.endOfTodayMillis());

        Snapshot snapshot = new Snapshot();
        snapshot.profile = profile;
        snapshot.schedule = schedule;
        snapshot.contacts = db.trustedContactDao().getAll();
        // The lists are limited by the values passed to getRecent (14 and 24), while the two
        // counts below cover all rows.
        snapshot.checkIns = db.checkInRecordDao().getRecent(14);
        snapshot.alerts = db.alertLogDao().getRecent(24);
        snapshot.checkInCount = db.checkInRecordDao().countAll();
        snapshot.alertCount = db.alertLogDao().countAll();
        snapshot.todayRecord = today;
        // Uses the same now that built the window above, so the state and the window agree.
        snapshot.escalationState = EscalationEngine.evaluate(schedule, today, now);
        return snapshot;
    }

    /**
     * Each call stores a new row under a fresh UUID, so check-ins accumulate instead of replacing
     * one another. A null note or mood becomes an empty string, and any other value is trimmed.
     */
    public void checkIn(String note, String mood) {
        CheckInRecord record = new CheckInRecord();
        record.id = UUID.randomUUID().toString();
        record.timestamp = TimeUtils.now();
        record.status = "checked_in";
        record.optionalNote = normalize(note);
        record.mood = normalize(mood);
        db.checkInRecordDao().upsert(record);
        NodWorkScheduler.cancelPendingAndReschedule(context);
    }

    /**
     * Records a cancellation in two places: a check-in row with status cancelled and a stage-0
     * alert row. Stage 0 lies outside the 1..n loop in runEscalationCheck, so this log never
     * counts as a fired stage. Both rows are written before the work is rescheduled.
     */
    public void cancelEscalation() {
        CheckInRecord record = new CheckInRecord();
        record.id = UUID.randomUUID().toString();
        record.timestamp = TimeUtils.now();
        record.status = "cancelled";
        record.optionalNote = "Escalation cancelled by user.";
        record.mood = "";
        db.checkInRecordDao().upsert(record);

        AlertLog cancelledLog = new AlertLog();
        cancelledLog.id = UUID.randomUUID().toString();
        cancelledLog.timestamp = TimeUtils.now();
        cancelledLog.stage = 0;
        cancelledLog.contactId = null;
        cancelledLog.channel = "local action";
        cancelledLog.message = "Escalation cancelled by the user. No further welfare alert delivery will continue for today.";
        cancelledLog.status = "Cancelled";
        db.alertLogDao().upsert(cancelledLog);
        NodWorkScheduler.cancelPendingAndReschedule(context);
    }

    /**
     * Logs the snooze as a stage-0 row with status Scheduled, then passes the minutes on
     * unchanged; nothing here rejects zero or negative values.
     */
    public void remindLater(long minutes) {
        AlertLog alert = new AlertLog();
        alert.id = UUID.randomUUID().toString();
        alert.timestamp = TimeUtils.now();
        alert.stage = 0;
        alert.contactId = null;
        alert.channel = "local reminder";
        alert.message = "Reminder later requested for " + minutes + " minutes.";
        alert.status = "Scheduled";
        db.alertLogDao().upsert(alert);
        NodWorkScheduler.scheduleSnoozeReminder(context, minutes);
    }

    /**
     * The write comes before scheduleAll, so the scheduler runs after the new values are stored.
     */
    public void updateProfile(UserProfile profile) {
        db.userProfileDao().upsert(profile);
        NodWorkScheduler.scheduleAll(context);
    }

    public void updateSchedule(ScheduleConfig schedule) {
        db.scheduleConfigDao().upsert(schedule);
        NodWorkScheduler.scheduleAll(context);
    }

    /**
     * A null or blank id marks a new contact. It gets a UUID and a priority one past the current
     * count, so three stored contacts give priority 4. An existing contact keeps whatever priority
     * the caller set.
     */
    public void saveContact(TrustedContact contact) {
        if (contact.id == null || contact.id.trim().isEmpty()) {
            contact.id = UUID.randomUUID().toString();
            contact.priority = db.trustedContactDao().getAll().size() + 1;
        }
        db.trustedContactDao().upsert(contact);
    }

    /**
     * Renumbers priorities 1..n afterwards so no gap is left. Deleting the second of priorities 1,
     * 2, 3 leaves 1, 2. An unknown id deletes nothing but still renumbers.
     */
    public void deleteContact(String contactId) {
        db.trustedContactDao().deleteById(contactId);
        normalizePriorities();
    }

    /**
     * direction is added to the contact's index in the list getAll returns, so -1 and +1 pick the
     * neighbours. An unknown id, or a move past either end, returns without writing. Otherwise the
     * two priorities are swapped, both rows are saved, and the whole list is renumbered.
     */
    public void moveContact(String contactId, int direction) {
        List<TrustedContact> contacts = db.trustedContactDao().getAll();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).id.equals(contactId)) {
                int target = i + direction;
                if (target < 0 || target >= contacts.size()) {
                    return;
                }
                TrustedContact a = contacts.get(i);
                TrustedContact b = contacts.get(target);
                int oldPriority = a.priority;
                a.priority = b.priority;
                b.priority = oldPriority;
                db.trustedContactDao().upsert(a);
                db.trustedContactDao().upsert(b);
                normalizePriorities();
                return;
            }
        }
    }

    /**
     * Sends only to contacts whose emergencyAlerts flag is set; unlike stage 4, the role text is
     * not checked. Rows use stage 99, which the stage loop in runEscalationCheck never reaches, so
     * emergency logs never mark a missed-check-in stage as done.
     */
    public void logEmergencyAlert(String service, String location) {
        UserProfile profile = db.userProfileDao().getProfile();
        List<TrustedContact> contacts = db.trustedContactDao().getAll();
        List<TrustedContact> emergencyContacts = new ArrayList<>();
        for (TrustedContact contact : contacts) {
            if (contact.emergencyAlerts) {
                emergencyContacts.add(contact);
            }
        }
        String baseMessage = "EMERGENCY WELFARE ALERT: " + displayName(profile)
                + " chose '" + service + "' in NOD.";
        // The user's own emergency message is added only when it is non-blank, and it is trimmed
        // first.
        if (profile != null && profile.emergencyMessage != null && !profile.emergencyMessage.trim().isEmpty()) {
            baseMessage += " Message from user: " + profile.emergencyMessage.trim();
        }
        // The location is appended as given, but only when it is non-blank after trimming.
        if (location != null && !location.trim().isEmpty()) {
            baseMessage += " One-time location detail: " + location;
        }
        // With no eligible contacts, one unsent row is still written so the action shows in the
        // alert log.
        if (emergencyContacts.isEmpty()) {
            insertAlert(99, null, "delivery log", baseMessage, "Not sent - no emergency contacts configured");
        } else {
            // One delivery and one log row per contact, each storing the channel and status
            // returned by the gateway.
            for (TrustedContact contact : emergencyContacts) {
                AlertDeliveryResult result = AlertDeliveryGateway.deliverWelfareAlert(context, contact, baseMessage);
                insertAlert(99, contact.id, result.channel, baseMessage, result.status);
            }
        }
        // The confirmation is posted whether or not anything was delivered.
        NodNotifications.postEmergencyConfirmation(context,
                "NOD emergency action recorded",
                "Emergency alert delivery outcomes were added to the alert log.");
    }

    /**
     * Wipes every table, then writes back a blank profile and the default schedule, so
     * loadSnapshot finds a profile and skips seeding. Work is rescheduled last, against the reset
     * rows.
     */
    public void deleteLocalData() {
        db.clearAllTables();
        db.userProfileDao().upsert(SeedData.blankProfile());
        db.scheduleConfigDao().upsert(SeedData.defaultSchedule());
        NodWorkScheduler.cancelPendingAndReschedule(context);
    }

    /**
     * Builds JSON by hand. Strings pass through json(), while numbers and booleans are appended
     * raw. A null profile or schedule exports empty strings, false and 0. Row ids and contact
     * links are not exported.
     */
    public String exportText() {
        UserProfile profile = db.userProfileDao().getProfile();
        ScheduleConfig schedule = db.scheduleConfigDao().getDefault();
        List<TrustedContact> contacts = db.trustedContactDao().getAll();
        List<CheckInRecord> checkIns = db.checkInRecordDao().getAll();
        List<AlertLog> alerts = db.alertLogDao().getAll();
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("  \"exportType\": \"NOD local data export\",\n");
        // The version string is fixed in this code, not read from the build.
        sb.append("  \"versionName\": \"").append(json("0.2.0")).append("\",\n");
        sb.append("  \"exportedAt\": \"").append(json(TimeUtils.formatDateTime(TimeUtils.now()))).append("\",\n");
        sb.append("  \"profile\": {\n");
        sb.append("    \"displayName\": \"").append(json(profile == null ? "" : profile.displayName)).append("\",\n");
        sb.append("    \"emergencyMessage\": \"").append(json(profile == null ? "" : profile.emergencyMessage)).append("\",\n");
        sb.append("    \"emergencyServicesNumber\": \"").append(json(profile == null ? "" : profile.emergencyServicesNumber)).append("\",\n");
        sb.append("    \"notificationsEnabled\": ").append(profile != null && profile.notificationsEnabled).append(",\n");
        sb.append("    \"largeTextMode\": ").append(profile != null && profile.largeTextMode).append(",\n");
        sb.append("    \"highContrastMode\": ").append(profile != null && profile.highContrastMode).append("\n");
        sb.append("  },\n");
        sb.append("  \"schedule\": {\n");
        sb.append("    \"mode\": \"").append(json(schedule == null ? "" : schedule.mode)).append("\",\n");
        sb.append("    \"checkInTimes\": \"").append(json(schedule == null ? "" : schedule.checkInTimes)).append("\",\n");
        sb.append("    \"activeDays\": \"").append(json(schedule == null ? "" : schedule.activeDays)).append("\",\n");
        sb.append("    \"reminderDelayHours\": ").append(schedule == null ? 0 : schedule.reminderDelayHours).append(",\n");
        sb.append("    \"stage2DelayHours\": ").append(schedule == null ? 0 : schedule.stage2DelayHours).append(",\n");
        sb.append("    \"stage3DelayHours\": ").append(schedule == null ? 0 : schedule.stage3DelayHours).append(",\n");
        sb.append("    \"stage4DelayHours\": ").append(schedule == null ? 0 : schedule.stage4DelayHours).append(",\n");
        sb.append("    \"quietHoursStart\": \"").append(json(schedule == null ? "" : schedule.quietHoursStart)).append("\",\n");
        sb.append("    \"quietHoursEnd\": \"").append(json(schedule == null ? "" : schedule.quietHoursEnd)).append("\",\n");
        sb.append("    \"pausedUntil\": ").append(schedule == null ? 0 : schedule.pausedUntil).append("\n");
        sb.append("  },\n");
        sb.append("  \"contacts\": [\n");
        for (int i = 0; i < contacts.size(); i++) {
            TrustedContact contact = contacts.get(i);
            sb.append("    {\n");
            sb.append("      \"name\": \"").append(json(contact.name)).append("\",\n");
            sb.append("      \"relationship\": \"").append(json(contact.relationship)).append("\",\n");
            sb.append("      \"phone\": \"").append(json(contact.phone)).append("\",\n");
            sb.append("      \"email\": \"").append(json(contact.email)).append("\",\n");
            sb.append("      \"role\": \"").append(json(contact.role)).append("\",\n");
            sb.append("      \"priority\": ").append(contact.priority).append(",\n");
            sb.append("      \"missedCheckInAlerts\": ").append(contact.missedCheckInAlerts).append(",\n");
            sb.append("      \"emergencyAlerts\": ").append(contact.emergencyAlerts).append(",\n");
            sb.append("      \"locationDuringEmergencyOnly\": ").append(contact.locationDuringEmergencyOnly).append("\n");
            // Every element except the last gets a trailing comma; an empty list writes only the
            // brackets.
            sb.append("    }").append(i == contacts.size() - 1 ? "\n" : ",\n");
        }
        sb.append("  ],\n");
        sb.append("  \"checkIns\": [\n");
        for (int i = 0; i < checkIns.size(); i++) {
            CheckInRecord record = checkIns.get(i);
            sb.append("    {\n");
            // Each entry carries both the raw timestamp and a formatted copy for reading.
            sb.append("      \"timestamp\": ").append(record.timestamp).append(",\n");
            sb.append("      \"time\": \"").append(json(TimeUtils.formatDateTime(record.timestamp))).append("\",\n");
            sb.append("      \"status\": \"").append(json(record.status)).append("\",\n");
            sb.append("      \"mood\": \"").append(json(record.mood)).append("\",\n");
            sb.append("      \"optionalNote\": \"").append(json(record.optionalNote)).append("\"\n");
            sb.append("    }").append(i == checkIns.size() - 1 ? "\n" : ",\n");
        }
        sb.append("  ],\n");
        sb.append("  \"alertLogs\": [\n");
        for (int i = 0; i < alerts.size(); i++) {
            AlertLog alert = alerts.get(i);
            sb.append("    {\n");
            sb.append("      \"timestamp\": ").append(alert.timestamp).append(",\n");
            sb.append("      \"time\": \"").append(json(TimeUtils.formatDateTime(alert.timestamp))).append("\",\n");
            sb.append("      \"stage\": ").append(alert.stage).append(",\n");
            sb.append("      \"channel\": \"").append(json(alert.channel)).append("\",\n");
            sb.append("      \"message\": \"").append(json(alert.message)).append("\",\n");
            sb.append("      \"status\": \"").append(json(alert.status)).append("\"\n");
            sb.append("    }").append(i == alerts.size() - 1 ? "\n" : ",\n");
        }
        sb.append("  ]\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Static entry point that needs only a Context. It seeds before reading profile and schedule,
     * then evaluates the same window as loadSnapshot. It stops when the user has checked in,
     * alerts are paused, today is not active, or no stage has been reached.
     */
    public static void runEscalationCheck(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        SeedData.ensureSeeded(db);
        UserProfile profile = db.userProfileDao().getProfile();
        ScheduleConfig schedule = db.scheduleConfigDao().getDefault();
        long now = TimeUtils.now();
        long dayStart = TimeUtils.relevantCompletionStart(schedule, now);
        CheckInRecord today = db.checkInRecordDao().getCompletionBetween(dayStart, TimeUtils.endOfTodayMillis());
        EscalationState state = EscalationEngine.evaluate(schedule, today, now);
        if (state.checkedInToday || state.paused || !state.activeToday || state.stage <= 0) {
            return;
        }
        // Run every stage reached so far that has not yet been logged for this check-in window.
        for (int stage = 1; stage <= state.stage; stage++) {
            // A stage counts as done once any row with that stage exists since the scheduled
            // check-in time. For example, at stage 3 with only stage 1 logged, stages 2 and 3 both
            // run now, in that order. A stage skipped for quiet hours writes no row, so it is
            // tried again on a later run.
            int alreadyLogged = db.alertLogDao().countStageSince(stage, state.scheduledCheckInAt);
            if (alreadyLogged == 0) {
                processStage(context, db, profile, schedule, stage, state.scheduledCheckInAt);
            }
        }
    }

    /**
     * Runs one stage. A null profile counts as notifications enabled. Stage numbers other than 1
     * to 4 match no branch and write nothing.
     */
    private static void processStage(Context context, AppDatabase db, UserProfile profile, ScheduleConfig schedule,
                                     int stage, long scheduledAt) {
        boolean notificationsEnabled = profile == null || profile.notificationsEnabled;
        // Local reminders are held back during quiet hours; contact stages are not.
        if (stage == 1 || stage == 2) {
            // Returning here writes no log row, so the reminder is not marked done and can fire on
            // a later run outside quiet hours.
            if (TimeUtils.isInQuietHours(schedule, TimeUtils.now())) {
                return;
            }
        }
        if (stage == 1) {
            String message = "You missed today's check-in. Please press I'm OK if everything is alright.";
            if (notificationsEnabled) {
                NodNotifications.postCheckInReminder(context, "NOD check-in reminder", message, false);
            }
            // The row is logged even when notifications are off, with that status. The stage
            // therefore counts as done and is not retried.
            insertAlert(db, stage, null, "local notification", message, notificationsEnabled ? "Posted" : "Notifications off");
        } else if (stage == 2) {
            String message = "NOD still has not received today's check-in. Please check in if you can.";
            if (notificationsEnabled) {
                NodNotifications.postCheckInReminder(context, "NOD urgent check-in reminder", message, true);
            }
            insertAlert(db, stage, null, "local notification", message, notificationsEnabled ? "Posted" : "Notifications off");
        } else if (stage == 3) {
            // Stage 3 goes to contacts with missedCheckInAlerts set; the user is then told that
            // delivery outcomes were logged.
            String message = displayName(profile) + " missed today's check-in. This may be completely normal. You may wish to call or message them.";
            deliverContactStage(context, db, stage, message, false);
            if (notificationsEnabled) {
                NodNotifications.postCheckInReminder(context, "NOD escalation active",
                        "Trusted-circle delivery outcomes were recorded.", true);
            }
        } else if (stage == 4) {
            String message = displayName(profile) + " has not checked in for 24 hours and has not responded to reminders.";
            // Stage 4 widens the match to emergency contacts: either the emergencyAlerts flag is
            // set, or the role equals emergency contact in any letter case.
            deliverContactStage(context, db, stage, message, true);
            if (notificationsEnabled) {
                NodNotifications.postCheckInReminder(context, "NOD emergency mode active",
                        "Emergency-contact delivery outcomes were recorded.", true);
            }
        }
    }

    /**
     * Delivers to each matching contact and logs each result under the stage. When nothing
     * matches, one unsent row with a null contact is written. That row still marks the stage as
     * done for runEscalationCheck.
     */
    private static void deliverContactStage(Context context, AppDatabase db, int stage, String message, boolean requireEmergencyRole) {
        List<TrustedContact> contacts = db.trustedContactDao().getAll();
        int sentToCount = 0;
        for (TrustedContact contact : contacts) {
            boolean match = requireEmergencyRole
                    ? (contact.emergencyAlerts || "emergency contact".equalsIgnoreCase(contact.role))
                    : contact.missedCheckInAlerts;
            if (!match) {
                continue;
            }
            sentToCount++;
            AlertDeliveryResult result = AlertDeliveryGateway.deliverWelfareAlert(context, contact, message);
            insertAlert(db, stage, contact.id, result.channel, message, result.status);
        }
        if (sentToCount == 0) {
            insertAlert(db, stage, null, "delivery log", message, "Not sent - no matching contacts configured");
        }
    }

    /**
     * Instance shortcut that passes this repository's database to the static version.
     */
    private void insertAlert(int stage, String contactId, String channel, String message, String status) {
        insertAlert(db, stage, contactId, channel, message, status);
    }

    /**
     * Every row gets a fresh UUID and the current time, so separate calls never share an id.
     */
    private static void insertAlert(AppDatabase db, int stage, String contactId, String channel, String message, String status) {
        AlertLog log = new AlertLog();
        log.id = UUID.randomUUID().toString();
        log.timestamp = TimeUtils.now();
        log.stage = stage;
        log.contactId = contactId;
        log.channel = channel;
        log.message = message;
        log.status = status;
        db.alertLogDao().upsert(log);
    }

    /**
     * Renumbers from 1 in the order getAll returns and saves every contact, including those whose
     * priority did not change.
     */
    private void normalizePriorities() {
        List<TrustedContact> contacts = db.trustedContactDao().getAll();
        int index = 1;
        for (TrustedContact contact : contacts) {
            contact.priority = index++;
            db.trustedContactDao().upsert(contact);
        }
    }

    /**
     * Falls back to a generic label when the name is missing or blank. Otherwise every (Demo)
     * marker is removed and the result trimmed, so a name followed by (Demo) loses the suffix. A
     * name that is only (Demo) becomes an empty string.
     */
    private static String displayName(UserProfile profile) {
        if (profile == null || profile.displayName == null || profile.displayName.trim().isEmpty()) {
            return "The NOD user";
        }
        return profile.displayName.replace("(Demo)", "").trim();
    }

    /**
     * Turns null into an empty string, so note and mood are stored as non-null text.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Escapes a value for a JSON string literal. Backslashes are replaced first, so the
     * backslashes added by the later replacements are not doubled. For example, a"b becomes a\"b.
     * Null returns an empty string, so null fields export as "".
     */
    private static String json(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    /**
     * Plain mutable holder that loadSnapshot fills in one pass; it has no database access of its
     * own.
     */
    public static class Snapshot {
        public UserProfile profile;
        public ScheduleConfig schedule;
        public List<TrustedContact> contacts;
        public List<CheckInRecord> checkIns;
        public List<AlertLog> alerts;
        public CheckInRecord todayRecord;
        public EscalationState escalationState;
        public int checkInCount;
        public int alertCount;

        /**
         * A pause that ends in the future takes precedence over the normal text.
         * reminderDelayHours is shown with two decimals in Locale.US, so 1.5 reads as 1.50 with a
         * dot whatever the device locale. A null mode shows as Standard Mode.
         */
        public String scheduleSummary() {
            if (schedule == null) {
                return "No check-in schedule has been set.";
            }
            String times = TimeUtils.describeCheckInTimes(schedule);
            String mode = schedule.mode == null ? "Standard Mode" : schedule.mode;
            if (schedule.pausedUntil > TimeUtils.now()) {
                return "Alerts are paused until " + TimeUtils.formatDateTime(schedule.pausedUntil) + ".";
            }
            return String.format(Locale.US,
                    "%s: You will be asked to check in at %s. If you do not respond, reminders begin after %.2f hours.",
                    mode, times, schedule.reminderDelayHours);
        }
    }
}
