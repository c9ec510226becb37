/*
 * Checks the storage and repository rules that the screen and workers depend on: inclusive time
 * windows for a check-in to count as done, per-stage counts in the alert log, contact priority
 * numbering through move, add and delete, the fallback to a default schedule, and escaping in the
 * JSON export. The record and alert helpers write bare rows straight through the DAOs with only
 * id, time and status or stage set, so the queries are tested without seed data. The repository
 * tests call seededRepository() first to get the three seeded contacts.
 */
package com.cytetec.welfare.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytetec.welfare.NodTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class DataRulesTest extends NodTestBase {
    private void record(String id, long timestamp, String status) {
        CheckInRecord record = new CheckInRecord();
        record.id = id;
        record.timestamp = timestamp;
        record.status = status;
        db().checkInRecordDao().upsert(record);
    }

    private void alert(String id, int stage, long timestamp) {
        AlertLog log = new AlertLog();
        log.id = id;
        log.stage = stage;
        log.timestamp = timestamp;
        db().alertLogDao().upsert(log);
    }

    /**
     * Lists contacts in getAll() order as priority:id pairs, such as "1:a 2:b", so one string
     * comparison checks both order and numbering.
     */
    private String contactIds() {
        StringBuilder ids = new StringBuilder();
        for (TrustedContact contact : db().trustedContactDao().getAll()) {
            ids.append(contact.priority).append(':').append(contact.id).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void completionWindowIncludesBothEdgesAndCountsCancelledRecords() {
        CheckInRecordDao dao = db().checkInRecordDao();
        record("before", 999, "checked_in");
        record("after", 2001, "checked_in");
        // Rows at 999 and 2001 fall just outside [1000, 2000]; the next two checks show that both
        // edges are inclusive.
        assertNull(dao.getCompletionBetween(1000, 2000));
        record("start", 1000, "checked_in");
        assertEquals("start", dao.getCompletionBetween(1000, 2000).id);
        record("end", 2000, "cancelled");
        // A newer cancelled row at the end edge is returned over the one at the start, so a
        // cancellation counts as completion and the newest match wins.
        assertEquals("end", dao.getCompletionBetween(1000, 2000).id);
        assertEquals("after", dao.getRecent(1).get(0).id);
        assertEquals(4, dao.countAll());
    }

    @Test
    public void countStageSinceCountsOnlyThatStageAtOrAfterSince() {
        alert("old", 3, 999);
        alert("edge", 3, 1000);
        alert("later", 3, 5000);
        alert("other stage", 2, 5000);
        // Stage 3 since 1000: the rows at 1000 and 5000 count and the one at 999 does not, giving
        // 2; the stage 2 row never counts toward stage 3.
        assertEquals(2, db().alertLogDao().countStageSince(3, 1000));
        assertEquals(1, db().alertLogDao().countStageSince(2, 1000));
        assertEquals(0, db().alertLogDao().countStageSince(1, 0));
    }

    @Test
    public void moveContactPastEitherEndDoesNothing() {
        NodRepository repository = seededRepository();
        String before = contactIds();
        // Moving the first contact up, the last one down, or an unknown id leaves both order and
        // numbering untouched.
        repository.moveContact("contact-anna", -1);
        repository.moveContact("contact-sam", 1);
        repository.moveContact("no such contact", 1);
        assertEquals(before, contactIds());
        // Moving the last contact up one swaps it with the middle one, so priorities 2 and 3 trade
        // places.
        repository.moveContact("contact-sam", -1);
        assertEquals("1:contact-anna 2:contact-sam 3:contact-miguel", contactIds());
    }

    @Test
    public void newContactGetsNextPriorityAndDeleteRenumbers() {
        NodRepository repository = seededRepository();
        TrustedContact contact = new TrustedContact();
        // A blank id is replaced on save and written back into this object, which is why
        // getById(contact.id) finds it afterwards.
        contact.id = " ";
        contact.name = "Zoe";
        repository.saveContact(contact);
        assertEquals(4, db().trustedContactDao().getById(contact.id).priority);
        // Deleting the first contact renumbers the rest from 1 with no gaps.
        repository.deleteContact("contact-anna");
        assertEquals("1:contact-miguel 2:contact-sam 3:" + contact.id, contactIds());
    }

    @Test
    public void clearedScheduleLeavesEscalationOnDefaultsAndSnapshotStoresDefault() {
        NodRepository repository = seededRepository();
        db().scheduleConfigDao().deleteAll();
        assertNull(db().scheduleConfigDao().getDefault());
        // With no schedule row, the escalation check runs on defaults without storing one;
        // loadSnapshot does store the default, which reads back with 22:00 quiet hours start and a
        // 09:00 check-in time.
        NodRepository.runEscalationCheck(app);
        assertNull(db().scheduleConfigDao().getDefault());
        assertEquals("22:00", repository.loadSnapshot().schedule.quietHoursStart);
        assertEquals("09:00", db().scheduleConfigDao().getDefault().checkInTimes);
    }

    @Test
    public void exportParsesAsJsonWithQuoteAndNewlineInANote() throws Exception {
        NodRepository repository = seededRepository();
        // The note holds a quote, a newline and a backslash; each must be escaped for org.json to
        // parse the export and return the note unchanged.
        repository.checkIn("She said \"fine\"\nthen\\left", "Calm");
        JSONObject export = new JSONObject(repository.exportText());
        assertEquals("0.2.0", export.getString("versionName"));
        assertEquals("Robert Morgan (Demo)", export.getJSONObject("profile").getString("displayName"));
        assertEquals(3, export.getJSONArray("contacts").length());
        JSONArray checkIns = export.getJSONArray("checkIns");
        // Seven seeded check-ins plus this one; index 0 is the newest, the note just written.
        assertEquals(8, checkIns.length());
        assertEquals("She said \"fine\"\nthen\\left", checkIns.getJSONObject(0).getString("optionalNote"));
        List<AlertLog> alerts = db().alertLogDao().getAll();
        assertEquals(alerts.size(), export.getJSONArray("alertLogs").length());
    }
}
