package com.cytetec.welfare;

import android.app.Application;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.cytetec.welfare.data.AppDatabase;
import com.cytetec.welfare.data.NodRepository;
import com.cytetec.welfare.data.ScheduleConfig;
import com.cytetec.welfare.data.SeedData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each test gets a fresh database on its own application, and a WorkManager that runs due work at
 * once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NodTestBase {
    protected Application app;

    @Before
    public void freshState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG).setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void closeDatabases() {
        db().close();
        WorkManagerImpl.getInstance(app).getWorkDatabase().close();
    }

    protected AppDatabase db() {
        return AppDatabase.getInstance(app);
    }

    /**
     * A 00:00 check-in time with the given delays in hours, quiet hours off and every day active,
     * so that a stage with delay 0 is reached at any hour of the day.
     */
    protected ScheduleConfig midnightSchedule(double reminder, double stage2, double stage3, double stage4) {
        ScheduleConfig schedule = SeedData.defaultSchedule();
        schedule.checkInTimes = "00:00";
        schedule.activeDays = "";
        schedule.reminderDelayHours = reminder;
        schedule.stage2DelayHours = stage2;
        schedule.stage3DelayHours = stage3;
        schedule.stage4DelayHours = stage4;
        schedule.quietHoursStart = "";
        schedule.quietHoursEnd = "";
        return schedule;
    }

    protected NodRepository seededRepository() {
        NodRepository repository = new NodRepository(app);
        repository.ensureSeedData();
        return repository;
    }
}
