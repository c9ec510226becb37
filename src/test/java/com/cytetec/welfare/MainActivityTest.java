/*
 * Drives MainActivity through Robolectric: each test builds and sets up the activity, fills inputs
 * by view id, clicks buttons, then checks both the rows the DAOs return from the test database and
 * the text on screen. All the helpers act on the activity field that start() sets, so start() must
 * run first in every test. Work started by a click runs on the test WorkManager's synchronous
 * executor, so by the next assertion it has either finished or is still waiting on its initial
 * delay. Starting the activity seeds the demo profile, contacts and check-ins that most assertions
 * count on.
 */
package com.cytetec.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.cytetec.welfare.data.AlertLog;
import com.cytetec.welfare.data.CheckInRecord;
import com.cytetec.welfare.data.NodRepository;
import com.cytetec.welfare.data.ScheduleConfig;
import com.cytetec.welfare.data.TrustedContact;
import com.cytetec.welfare.data.UserProfile;
import com.cytetec.welfare.logic.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MainActivityTest extends NodTestBase {
    /**
     * Set by start(); every helper below reads it, so calling one before start() fails with a
     * NullPointerException.
     */
    private MainActivity activity;

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // startup work (seeding, scheduling) has run before get() returns it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Sets the text directly, with no key events; the view must be a TextView, EditText included,
     * or the cast throws.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void tick(int id, boolean checked) {
        ((CheckBox) activity.findViewById(id)).setChecked(checked);
    }

    private void click(int id) {
        // performClick calls the click listener on this thread; the assertions that follow rely on
        // the handler's writes being visible when it returns.
        activity.findViewById(id).performClick();
    }

    /**
     * The button with that label in the contact row at that index.
     */
    private void clickInRow(int row, String label) {
        // Each child of the contact list is one contact row, itself a ViewGroup; every child of a
        // row is cast to TextView (Button extends it), so any other child type makes the cast
        // fail.
        ViewGroup rowView = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.list_contacts)).getChildAt(row);
        for (int i = 0; i < rowView.getChildCount(); i++) {
            // Matches the exact label text; every matching child is clicked, and a label that is
            // absent clicks nothing without failing.
            if (((TextView) rowView.getChildAt(i)).getText().toString().equals(label)) {
                rowView.getChildAt(i).performClick();
            }
        }
    }

    private AlertLog newestAlert() {
        // getRecent returns newest first, so this is the last alert written; get(0) throws if the
        // log is empty.
        return db().alertLogDao().getRecent(1).get(0);
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startSeedsSchedulesWorkAndShowsTheState() throws Exception {
        // Robolectric builds the application class named in the manifest, so this confirms the
        // app's own application class set up what the rest of the test checks.
        assertTrue(app instanceof NodApplication);
        start();
        // Three notification channels exist after startup; the work tests post on the reminder and
        // emergency channels among them.
        assertEquals(3, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        // A second repository over the same database reads what startup stored, so the screen is
        // compared with stored values rather than hard-coded text.
        NodRepository.Snapshot snapshot = new NodRepository(app).loadSnapshot();
        assertEquals("Robert Morgan (Demo)", snapshot.profile.displayName);
        assertEquals(snapshot.escalationState.title, shown(R.id.text_state_title));
        assertEquals(snapshot.escalationState.description, shown(R.id.text_state_description));
        assertTrue(shown(R.id.text_state_details).startsWith("Stage " + snapshot.escalationState.stage));
        assertTrue(shown(R.id.text_schedule_summary).startsWith("Standard Mode: You will be asked to check in at 9:00 AM."));
        // Seven seeded check-ins; the header starts with the count in brackets.
        assertTrue(shown(R.id.text_check_ins).startsWith("Check-ins (7)"));
        assertTrue(shown(R.id.text_alerts).startsWith("Alerts (" + snapshot.alertCount + ")"));
        // One row per seeded contact; later tests rely on these three rows and their order.
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.list_contacts)).getChildCount());
        WorkManager workManager = WorkManager.getInstance(app);
        // Startup must enqueue both unique works; the names must match the scheduler's, or the
        // lists come back empty.
        assertFalse(workManager.getWorkInfosForUniqueWork("nod_daily_check_in_reminder").get().isEmpty());
        assertFalse(workManager.getWorkInfosForUniqueWork("nod_escalation_monitor").get().isEmpty());
    }

    @Test
    public void checkInStoresMoodAndNoteAndShowsCheckedIn() {
        start();
        // The spaces are there on purpose: the stored mood is expected trimmed to "Good", while
        // the note is stored as typed.
        type(R.id.input_mood, " Good ");
        type(R.id.input_note, "Walked the dog");
        click(R.id.button_check_in);
        CheckInRecord record = db().checkInRecordDao().getRecent(1).get(0);
        assertEquals("checked_in", record.status);
        assertEquals("Good", record.mood);
        assertEquals("Walked the dog", record.optionalNote);
        // The title changes in the same click, so the screen is reloaded from the database after
        // the write.
        assertEquals("Checked in today", shown(R.id.text_state_title));
    }

    @Test
    public void remindLaterLogsAScheduledStageZeroRow() throws Exception {
        start();
        type(R.id.input_remind_minutes, "30");
        click(R.id.button_remind_later);
        AlertLog log = newestAlert();
        assertEquals(0, log.stage);
        assertEquals("Scheduled", log.status);
        // The typed minutes are echoed into the message; a stage 0 row with status Scheduled
        // records the request, not a delivery.
        assertEquals("Reminder later requested for 30 minutes.", log.message);
        // The snooze is a unique one-off work with an initial delay, so even under the synchronous
        // executor it stays ENQUEUED until the delay is marked as met.
        assertEquals(WorkInfo.State.ENQUEUED,
                WorkManager.getInstance(app).getWorkInfosForUniqueWork("nod_snooze_reminder").get().get(0).getState());
    }

    @Test
    public void emptyNumericFieldsDoNotCrash() {
        start();
        // Each empty numeric field must fall back instead of throwing on parse: empty minutes is
        // logged as 0, empty pause hours leaves alerts unpaused, and an empty reminder delay
        // leaves the stored delay at 2.0 hours.
        type(R.id.input_remind_minutes, "");
        click(R.id.button_remind_later);
        type(R.id.input_pause_hours, "");
        click(R.id.button_pause);
        type(R.id.input_reminder_delay, "");
        click(R.id.button_save_schedule);
        assertEquals("Reminder later requested for 0 minutes.", newestAlert().message);
        assertEquals(2.0, db().scheduleConfigDao().getDefault().reminderDelayHours, 0);
        assertFalse(shown(R.id.text_state_title).equals("Alerts are paused"));
    }

    @Test
    public void cancelEscalationStoresCancelledRecordAndLog() {
        start();
        // Cancelling writes a check-in record with status cancelled as well as a stage 0 Cancelled
        // log row; the record is what makes today count as done.
        click(R.id.button_cancel_escalation);
        assertEquals("cancelled", db().checkInRecordDao().getRecent(1).get(0).status);
        AlertLog log = newestAlert();
        assertEquals(0, log.stage);
        assertEquals("Cancelled", log.status);
    }

    @Test
    public void profileSaveKeepsOtherFieldsAndChangesTheScreen() {
        start();
        // Read before saving, so the comparison holds whatever the starting text size is.
        float normalSize = ((TextView) activity.findViewById(R.id.text_state_title)).getTextSize();
        type(R.id.input_display_name, "Robert");
        type(R.id.input_emergency_message, "Call me");
        type(R.id.input_emergency_number, "112");
        tick(R.id.check_notifications, false);
        tick(R.id.check_large_text, true);
        tick(R.id.check_high_contrast, true);
        click(R.id.button_save_profile);
        UserProfile profile = db().userProfileDao().getProfile();
        assertEquals("Robert", profile.displayName);
        assertEquals("Call me", profile.emergencyMessage);
        assertEquals("112", profile.emergencyServicesNumber);
        assertFalse(profile.notificationsEnabled);
        assertTrue(profile.largeTextMode && profile.highContrastMode);
        // Neither box is ticked here, yet both are expected true, so saving with large text and
        // high contrast turns accessibility mode and reduced motion on as well.
        assertTrue(profile.accessibilityMode && profile.reducedMotion);
        assertTrue(((TextView) activity.findViewById(R.id.text_state_title)).getTextSize() > normalSize);
        // High contrast paints the scroll root black; the cast assumes the background is a plain
        // ColorDrawable.
        assertEquals(android.graphics.Color.BLACK,
                ((ColorDrawable) activity.findViewById(R.id.scroll_root).getBackground()).getColor());
    }

    @Test
    public void scheduleSavePauseAndResume() {
        start();
        // Times are stored exactly as typed, as DAY=H:MM pairs split by semicolons; active days as
        // a comma list.
        type(R.id.input_check_in_times, "MON=8:00;TUE=9:30");
        type(R.id.input_active_days, "MON,TUE");
        type(R.id.input_reminder_delay, "1.5");
        type(R.id.input_stage2_delay, "3");
        type(R.id.input_stage3_delay, "5");
        type(R.id.input_stage4_delay, "10");
        type(R.id.input_quiet_start, "23:00");
        type(R.id.input_quiet_end, "06:00");
        click(R.id.button_save_schedule);
        ScheduleConfig schedule = db().scheduleConfigDao().getDefault();
        assertEquals("MON=8:00;TUE=9:30", schedule.checkInTimes);
        assertEquals("MON,TUE", schedule.activeDays);
        assertEquals(1.5, schedule.reminderDelayHours, 0);
        assertEquals(10, schedule.stage4DelayHours, 0);
        assertEquals("06:00", schedule.quietHoursEnd);

        // A 2-hour pause sets pausedUntil to about now + 7,200,000 ms; the check below only asks
        // for more than now + 3,600,000, leaving slack for elapsed time.
        type(R.id.input_pause_hours, "2");
        click(R.id.button_pause);
        long pausedUntil = db().scheduleConfigDao().getDefault().pausedUntil;
        assertTrue(pausedUntil > TimeUtils.now() + 60L * 60L * 1000L);
        assertEquals("Alerts are paused", shown(R.id.text_state_title));
        assertTrue(shown(R.id.text_schedule_summary).startsWith("Alerts are paused until"));
        // Resume stores 0, which the screen reads as not paused.
        click(R.id.button_resume);
        assertEquals(0, db().scheduleConfigDao().getDefault().pausedUntil);
        assertFalse(shown(R.id.text_state_title).equals("Alerts are paused"));
    }

    @Test
    public void contactsAddEditMoveAndDelete() {
        start();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.list_contacts)).getChildAt(1)).getChildAt(0).performClick();
        assertEquals("Miguel Santos (Demo)", shown(R.id.input_contact_name));
        type(R.id.input_contact_name, "Miguel Santos");
        // Saving with a contact loaded updates it in place, keeping its id and its priority of 2.
        click(R.id.button_save_contact);
        TrustedContact miguel = db().trustedContactDao().getById("contact-miguel");
        assertEquals("Miguel Santos", miguel.name);
        assertEquals(2, miguel.priority);

        // The second save creates a new contact instead of overwriting the one just edited; it
        // takes the next priority, 4, and sorts last in getAll().
        type(R.id.input_contact_name, "Dr Jones");
        type(R.id.input_contact_phone, "+1 555 0199");
        type(R.id.input_contact_role, "emergency contact");
        tick(R.id.check_contact_emergency, true);
        click(R.id.button_save_contact);
        List<TrustedContact> contacts = db().trustedContactDao().getAll();
        assertEquals(4, contacts.size());
        assertEquals("Dr Jones", contacts.get(3).name);
        assertEquals(4, contacts.get(3).priority);

        // Rows are looked up again on each click, so they reflect the redrawn list. Up on row 1
        // swaps priorities 1 and 2, Down on the new row 0 swaps them back, then Delete removes row
        // 0 and the rest are renumbered so the first remaining contact has priority 1.
        clickInRow(1, "Up");
        assertEquals("contact-miguel", db().trustedContactDao().getAll().get(0).id);
        clickInRow(0, "Down");
        assertEquals("contact-anna", db().trustedContactDao().getAll().get(0).id);
        clickInRow(0, "Delete");
        contacts = db().trustedContactDao().getAll();
        assertEquals(3, contacts.size());
        assertEquals("contact-miguel", contacts.get(0).id);
        assertEquals(1, contacts.get(0).priority);
    }

    @Test
    public void emergencyAlertLogsEachEmergencyContactAtStage99() {
        start();
        type(R.id.input_location, "Kitchen floor");
        // Only the two contacts flagged for emergency get a row, each at stage 99; the message
        // names the option chosen and ends with the typed location.
        click(R.id.button_emergency);
        // Assumes the two newest rows are exactly those this click wrote.
        List<AlertLog> logs = db().alertLogDao().getRecent(2);
        for (AlertLog log : logs) {
            assertEquals(99, log.stage);
            assertTrue(log.message.contains("chose 'Emergency services (911)'"));
            assertTrue(log.message.endsWith("One-time location detail: Kitchen floor"));
        }
        assertTrue(List.of("contact-anna", "contact-sam").containsAll(List.of(logs.get(0).contactId, logs.get(1).contactId)));
    }

    @Test
    public void exportIsHandedToTheShareSheet() {
        start();
        click(R.id.button_export);
        // The activity starts a chooser that wraps the send intent; getNextStartedActivity returns
        // the first activity start recorded since the test began.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only a fragment of the JSON is matched, so its spacing and quoting must match exactly.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"exportType\": \"NOD local data export\""));
    }

    @Test
    public void deleteLocalDataWritesBackBlankProfileAndDefaultSchedule() {
        start();
        // After clearing records and contacts, a blank profile and a default schedule are written
        // back, so later reads still find a row.
        click(R.id.button_delete_data);
        assertEquals(0, db().checkInRecordDao().countAll());
        assertEquals(0, db().trustedContactDao().getAll().size());
        assertEquals("NOD user", db().userProfileDao().getProfile().displayName);
        assertEquals("09:00", db().scheduleConfigDao().getDefault().checkInTimes);
        assertTrue(shown(R.id.text_check_ins).startsWith("Check-ins (0)"));
    }

    @Test
    public void checkNowRunsTheEscalationWorker() throws Exception {
        start();
        // Overwrites the seeded schedule after start: check-in at 00:00 with zero reminder, stage
        // 2 and stage 3 delays makes those stages due at any hour, while the 24-hour stage 4 delay
        // keeps it from being reached today.
        db().scheduleConfigDao().upsert(midnightSchedule(0, 0, 0, 24));
        click(R.id.button_check_now);
        // Under the synchronous executor the manual check has already finished with SUCCEEDED by
        // the time the click returns.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("nod_manual_escalation_check").get().get(0).getState());
        long midnight = TimeUtils.startOfTodayMillis();
        for (int stage = 1; stage <= 3; stage++) {
            // Counting from today's midnight leaves out rows written on earlier days.
            assertTrue(db().alertLogDao().countStageSince(stage, midnight) > 0);
        }
        assertTrue(shown(R.id.text_state_title).equals("Trusted-circle escalation is active"));
    }
}
