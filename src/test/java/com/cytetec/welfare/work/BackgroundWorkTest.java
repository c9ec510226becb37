/*
 * Runs the scheduled workers and the escalation check with the WorkManager test driver and
 * Robolectric's shadow notification and SMS managers. Each test seeds the demo data, then
 * overwrites the schedule, mostly with a 00:00 check-in and chosen delays so that stages fall due
 * at once. It then either marks a delayed unique work's initial delay as met or calls the
 * escalation check directly, and reads back today's alert-log rows per stage. Permissions are
 * granted per test, so a test that grants none sees the denied path.
 */
package com.cytetec.welfare.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.telephony.SmsManager;

import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.cytetec.welfare.MainActivity;
import com.cytetec.welfare.NodTestBase;
import com.cytetec.welfare.data.AlertLog;
import com.cytetec.welfare.data.NodRepository;
import com.cytetec.welfare.data.ScheduleConfig;
import com.cytetec.welfare.data.SeedData;
import com.cytetec.welfare.data.TrustedContact;
import com.cytetec.welfare.logic.TimeUtils;

import org.junit.Test;

import java.time.LocalTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackgroundWorkTest extends NodTestBase {
    /**
     * The exact status a log row carries when SMS sending lacks the permission.
     */
    private static final String PERMISSION_DENIED = "Not sent - Android SMS permission has not been granted";

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    private void seedWith(ScheduleConfig schedule) {
        // Seeding comes first so that the schedule written next is the one stored.
        SeedData.ensureSeeded(db());
        db().scheduleConfigDao().upsert(schedule);
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /**
     * Lets the pending request of that unique work run now.
     */
    private void runDelayed(String uniqueWork) throws Exception {
        // Takes the first request under that unique name; with the synchronous executor its worker
        // runs inside setInitialDelayMet.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(
                WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueWork).get().get(0).getId());
    }

    private List<AlertLog> todaysRows(int stage) {
        List<AlertLog> rows = db().alertLogDao().getAll();
        // Keeps only rows of that stage written since today's midnight.
        rows.removeIf(row -> row.stage != stage || row.timestamp < TimeUtils.startOfTodayMillis());
        return rows;
    }

    private Set<String> contactIds(List<AlertLog> rows) {
        Set<String> ids = new HashSet<>();
        rows.forEach(row -> ids.add(row.contactId));
        return ids;
    }

    @Test
    public void dailyReminderPostsWhenDueAndNotAfterACheckIn() throws Exception {
        grant(Manifest.permission.POST_NOTIFICATIONS);
        // With 24-hour delays no escalation stage falls due today, so only the daily reminder can
        // post.
        seedWith(midnightSchedule(24, 24, 24, 48));
        NodWorkScheduler.scheduleAll(app);
        runDelayed("nod_daily_check_in_reminder");
        // 2001 is the reminder notification id, which the snooze reminder below uses too.
        Notification reminder = shadowOf(notifications()).getNotification(2001);
        assertEquals("It is time for your NOD check-in.", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("nod_reminders", reminder.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // After clearing and checking in, a second run of the same work must find today's check-in
        // and post nothing.
        notifications().cancelAll();
        new NodRepository(app).checkIn("", "");
        runDelayed("nod_daily_check_in_reminder");
        assertNull(shadowOf(notifications()).getNotification(2001));
    }

    @Test
    public void remindLaterRunPostsTheCalmSnoozeReminder() throws Exception {
        grant(Manifest.permission.POST_NOTIFICATIONS);
        seedWith(midnightSchedule(24, 24, 24, 48));
        new NodRepository(app).remindLater(15);
        runDelayed("nod_snooze_reminder");
        assertEquals("A calm reminder to check in when you are ready.",
                shadowOf(notifications()).getNotification(2001).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void stageThreeLogsEachStageOnceAndTextsTheTrustedCircle() {
        grant(Manifest.permission.SEND_SMS);
        // Zero reminder, stage 2 and stage 3 delays make them due from midnight; the 24-hour stage
        // 4 delay keeps it off today.
        seedWith(midnightSchedule(0, 0, 0, 24));
        NodWorkScheduler.runEscalationCheckNow(app);
        // Stages 1 and 2 each write one row, while stage 3 writes one row per contact, three in
        // all.
        assertEquals(1, todaysRows(1).size());
        assertEquals(1, todaysRows(2).size());
        List<AlertLog> stage3 = todaysRows(3);
        assertEquals(Set.of("contact-anna", "contact-miguel", "contact-sam"), contactIds(stage3));
        for (AlertLog row : stage3) {
            assertEquals("sms", row.channel);
            assertEquals("Sent by configured SMS gateway", row.status);
        }
        // The text starts with the seeded display name without its demo suffix.
        assertTrue(shadowOf(app.getSystemService(SmsManager.class)).getLastSentTextMessageParams()
                .getText().startsWith("Robert Morgan missed today's check-in."));
        // A second run adds no rows: stages already logged today are not repeated.
        int rows = db().alertLogDao().countAll();
        NodWorkScheduler.runEscalationCheckNow(app);
        assertEquals(rows, db().alertLogDao().countAll());
    }

    @Test
    public void stageFourPicksEmergencyFlagOrEmergencyContactRole() {
        grant(Manifest.permission.SEND_SMS);
        // All delays are 0, so stage 4 is due as well.
        seedWith(midnightSchedule(0, 0, 0, 0));
        TrustedContact doctor = new TrustedContact();
        doctor.id = "contact-doctor";
        doctor.phone = "+1 555 0199";
        // The role differs in case from the form's "emergency contact", and the emergency flag is
        // left at its default, yet this contact is expected at stage 4, so a role match that
        // ignores case is enough.
        doctor.role = "Emergency Contact";
        db().trustedContactDao().upsert(doctor);
        NodWorkScheduler.runEscalationCheckNow(app);
        assertEquals(Set.of("contact-anna", "contact-sam", "contact-doctor"), contactIds(todaysRows(4)));
    }

    @Test
    public void quietHoursHoldTheLocalReminders() {
        ScheduleConfig schedule = midnightSchedule(0, 0, 24, 48);
        LocalTime now = LocalTime.now(TimeUtils.zone());
        // Quiet hours run from the hour before now to two hours ahead; at 14:20, for example, that
        // is 13:00 to 16:00, so stages 1 and 2 are due but must log nothing.
        schedule.quietHoursStart = now.minusHours(1).getHour() + ":00";
        schedule.quietHoursEnd = now.plusHours(2).getHour() + ":00";
        seedWith(schedule);
        NodWorkScheduler.runEscalationCheckNow(app);
        assertEquals(0, todaysRows(1).size() + todaysRows(2).size());
    }

    @Test
    public void withoutTheSmsGrantTheOutcomeSaysSo() {
        seedWith(midnightSchedule(0, 0, 0, 24));
        NodWorkScheduler.runEscalationCheckNow(app);
        for (AlertLog row : todaysRows(3)) {
            assertEquals(PERMISSION_DENIED, row.status);
        }
        // All three stage 3 rows are still written, each recording why nothing was sent.
        assertEquals(3, todaysRows(3).size());
    }

    @Test
    public void afterCancelEscalationNothingIsDelivered() {
        seedWith(midnightSchedule(0, 0, 0, 0));
        // Cancelling stores today's completion, so no stage is due even with zero delays.
        new NodRepository(app).cancelEscalation();
        NodWorkScheduler.runEscalationCheckNow(app);
        for (int stage = 1; stage <= 4; stage++) {
            assertEquals(0, todaysRows(stage).size());
        }
    }

    @Test
    public void emergencyAlertTextsEmergencyContactsOrLogsThatThereAreNone() {
        grant(Manifest.permission.SEND_SMS, Manifest.permission.POST_NOTIFICATIONS);
        seedWith(SeedData.defaultSchedule());
        NodRepository repository = new NodRepository(app);
        repository.logEmergencyAlert("Emergency services (911)", "");
        List<AlertLog> rows = todaysRows(99);
        assertEquals(Set.of("contact-anna", "contact-sam"), contactIds(rows));
        assertEquals("Sent by configured SMS gateway", rows.get(0).status);
        assertEquals("+1 555 0103", shadowOf(app.getSystemService(SmsManager.class))
                .getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("nod_emergency", shadowOf(notifications()).getNotification(3001).getChannelId());

        // With no contacts left, the next alert writes a single row without a contact id, saying
        // that none were configured.
        db().trustedContactDao().deleteAll();
        repository.logEmergencyAlert("Emergency services (911)", "");
        rows = todaysRows(99);
        // Drops the rows from the first alert, which all carry a contact id.
        rows.removeIf(row -> row.contactId != null);
        assertEquals(1, rows.size());
        assertEquals("Not sent - no emergency contacts configured", rows.get(0).status);
    }
}
