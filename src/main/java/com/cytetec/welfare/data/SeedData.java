/*
 * Fills an empty database with a demo profile, a schedule, three contacts, a week of check-ins and
 * two alert log entries. It also supplies default schedule and profile objects. ensureSeeded
 * writes through each DAO in turn, one upsert per call, and the contact and alert helpers each
 * build and store a single row. defaultSchedule uses the id 'default', which is the id that
 * ScheduleConfigDao.getDefault looks up.
 */
package com.cytetec.welfare.data;

import com.cytetec.welfare.logic.TimeUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.UUID;

public final class SeedData {

    private SeedData() {
    }

    public static void ensureSeeded(AppDatabase db) {
        // Seeding depends only on whether a profile exists: once any profile row is stored, later
        // calls return at once, whether or not the rest of the data was written.
        if (db.userProfileDao().getProfile() != null) return;

        UserProfile p = new UserProfile();
        p.id = "default";
        p.displayName = "Robert Morgan (Demo)";
        p.emergencyMessage = "This is a NOD welfare alert. Please call or message me if you are concerned.";
        p.accessibilityMode = true;
        p.largeTextMode = false;
        p.highContrastMode = false;
        p.reducedMotion = true;
        p.notificationsEnabled = true;
        p.onboardingComplete = false;
        p.emergencyServicesNumber = "911";
        db.userProfileDao().upsert(p);

        db.scheduleConfigDao().upsert(defaultSchedule());

        // Priorities 1, 2 and 3 make TrustedContactDao.getAll return these contacts in the order
        // they are added here.
        addContact(db, "contact-anna", "Anna Lee (Demo)", "Daughter", "+1 555 0101",
                "anna@example.com", "family", 1, true, true, true);
        addContact(db, "contact-miguel", "Miguel Santos (Demo)", "Neighbour", "+1 555 0102",
                "miguel@example.com", "neighbour", 2, true, false, false);
        addContact(db, "contact-sam", "Sam Patel (Demo)", "Carer", "+1 555 0103",
                "sam@example.com", "carer", 3, true, true, true);

        LocalDate today = LocalDate.now(TimeUtils.zone());
        String[] moods = new String[]{"Calm", "Good", "Tired", "Calm", "Okay", "Good", "Low"};
        // Seven records, one per past day: i = 1 gives yesterday at 09:05 and i = 7 gives seven
        // days ago at 09:11, and moods[i - 1] picks the mood.
        for (int i = 1; i <= 7; i++) {
            CheckInRecord r = new CheckInRecord();
            // Each record gets a random id, so no two records share a key.
            r.id = UUID.randomUUID().toString();
            LocalDateTime ldt = today.minusDays(i).atTime(9, i + 4);
            r.timestamp = TimeUtils.toMillis(ldt);
            r.status = "checked_in";
            r.optionalNote = "Demo check-in history";
            r.mood = moods[i - 1];
            db.checkInRecordDao().upsert(r);
        }

        addAlert(db, 1, null, "local notification", "Gentle missed check-in reminder was posted.", "Demo local notification");
        // This contactId matches the id given to the first contact above, which ties the entry to
        // that row.
        addAlert(db, 3, "contact-anna", "delivery log", "Robert missed a check-in. This may be completely normal.", "Demo - not sent");
    }

    public static ScheduleConfig defaultSchedule() {
        ScheduleConfig s = new ScheduleConfig();
        s.id = "default";
        s.mode = "Standard Mode";
        s.checkInTimes = "09:00";
        s.activeDays = "MON,TUE,WED,THU,FRI,SAT,SUN";
        s.reminderDelayHours = 2;
        s.stage2DelayHours = 6;
        s.stage3DelayHours = 12;
        s.stage4DelayHours = 24;
        s.quietHoursStart = "22:00";
        s.quietHoursEnd = "07:00";
        s.pausedUntil = 0;
        return s;
    }

    /**
     * Matches the seeded profile except for the display name and message, and is returned without
     * being stored.
     */
    public static UserProfile blankProfile() {
        UserProfile p = new UserProfile();
        p.id = "default";
        p.displayName = "NOD user";
        p.emergencyMessage = "Please call or message me if you are concerned.";
        p.accessibilityMode = true;
        p.largeTextMode = false;
        p.highContrastMode = false;
        p.reducedMotion = true;
        p.notificationsEnabled = true;
        p.onboardingComplete = false;
        p.emergencyServicesNumber = "911";
        return p;
    }

    private static void addContact(AppDatabase db, String id, String name, String relationship,
                                   String phone, String email, String role, int priority,
                                   boolean missedAlerts, boolean emergencyAlerts, boolean locationEmergencyOnly) {
        TrustedContact c = new TrustedContact();
        c.id = id;
        c.name = name;
        c.relationship = relationship;
        c.phone = phone;
        c.email = email;
        c.role = role;
        c.priority = priority;
        c.missedCheckInAlerts = missedAlerts;
        c.emergencyAlerts = emergencyAlerts;
        c.locationDuringEmergencyOnly = locationEmergencyOnly;
        db.trustedContactDao().upsert(c);
    }

    private static void addAlert(AppDatabase db, int stage, String contactId, String channel,
                                 String message, String status) {
        AlertLog a = new AlertLog();
        a.id = UUID.randomUUID().toString();
        // Dates every seeded alert 48 hours back: 48 × 60 × 60 × 1000 = 172,800,000 ms, and the L
        // suffixes keep the product in long arithmetic.
        a.timestamp = TimeUtils.now() - 48L * 60L * 60L * 1000L;
        a.stage = stage;
        a.contactId = contactId;
        a.channel = channel;
        a.message = message;
        a.status = status;
        db.alertLogDao().upsert(a);
    }
}
