package com.cytetec.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.cytetec.welfare.data.NodRepository;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends NodTestBase {
    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startSeedsSchedulesWorkAndShowsTheState() throws Exception {
        assertTrue(app instanceof NodApplication);
        start();
        assertEquals(3, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        NodRepository.Snapshot snapshot = new NodRepository(app).loadSnapshot();
        assertEquals("Robert Morgan (Demo)", snapshot.profile.displayName);
        assertEquals(snapshot.escalationState.title, shown(R.id.text_state_title));
        assertEquals(snapshot.escalationState.description, shown(R.id.text_state_description));
        assertTrue(shown(R.id.text_state_details).startsWith("Stage " + snapshot.escalationState.stage));
        assertTrue(shown(R.id.text_schedule_summary).startsWith("Standard Mode: You will be asked to check in at 9:00 AM."));
        assertTrue(shown(R.id.text_check_ins).startsWith("Check-ins (7)"));
        assertTrue(shown(R.id.text_alerts).startsWith("Alerts (" + snapshot.alertCount + ")"));
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.list_contacts)).getChildCount());
        WorkManager workManager = WorkManager.getInstance(app);
        assertFalse(workManager.getWorkInfosForUniqueWork("nod_daily_check_in_reminder").get().isEmpty());
        assertFalse(workManager.getWorkInfosForUniqueWork("nod_escalation_monitor").get().isEmpty());
    }
}
