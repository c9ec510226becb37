package com.cytetec.welfare;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.cytetec.welfare.notifications.NodNotifications;

/**
 * Creates the notification channels at start, and gives WorkManager its configuration so that it
 * initialises on first use.
 */
public class NodApplication extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        NodNotifications.createChannels(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
