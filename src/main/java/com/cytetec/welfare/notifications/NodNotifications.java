/*
 * Registers three notification channels and posts local notifications to them, each of which opens
 * MainActivity when tapped. createChannels has to run before posting, because on Android 8 and
 * later a notification posted to a channel that does not exist is not shown. The public post
 * methods map a purpose to a channel and a fixed notification ID, so a new notification of one
 * kind replaces the earlier one of that kind. post silently drops the notification when the
 * notification permission is missing or the NotificationManager is unavailable, and it gives the
 * caller no signal either way.
 */
package com.cytetec.welfare.notifications;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.cytetec.welfare.MainActivity;
import com.cytetec.welfare.R;

public final class NodNotifications {
    /**
     * These IDs identify the channels to the system, so renaming one creates a new channel and
     * leaves the old one, with its user settings, in place.
     */
    public static final String CHANNEL_REMINDERS = "nod_reminders";
    public static final String CHANNEL_ESCALATION = "nod_escalation";
    public static final String CHANNEL_EMERGENCY = "nod_emergency";

    private NodNotifications() {
    }

    public static void createChannels(Context context) {
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        NotificationChannel reminders = new NotificationChannel(
                CHANNEL_REMINDERS,
                "Check-in reminders",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        reminders.setDescription("Calm reminders to complete a NOD welfare check-in.");
        NotificationChannel escalation = new NotificationChannel(
                CHANNEL_ESCALATION,
                "Escalation reminders",
                NotificationManager.IMPORTANCE_HIGH
        );
        escalation.setDescription("Urgent local reminders when a check-in has been missed.");
        NotificationChannel emergency = new NotificationChannel(
                CHANNEL_EMERGENCY,
                "Emergency confirmations",
                NotificationManager.IMPORTANCE_HIGH
        );
        emergency.setDescription("Confirmations for emergency actions chosen by the user.");
        // Creating a channel whose ID already exists only refreshes its name and description;
        // importance stays as first set or as the user changed it, so repeated calls are harmless.
        notificationManager.createNotificationChannel(reminders);
        notificationManager.createNotificationChannel(escalation);
        notificationManager.createNotificationChannel(emergency);
    }

    public static void postCheckInReminder(
            Context context,
            String title,
            String body,
            boolean urgent
    ) {
        // Urgent reminders go to the high-importance escalation channel with ID 2002, and calm
        // ones go to the default channel with ID 2001. Because of that, one of each can be shown
        // at the same time, and each replaces only its own earlier notification.
        post(
                context,
                urgent ? CHANNEL_ESCALATION : CHANNEL_REMINDERS,
                urgent ? 2002 : 2001,
                title,
                body
        );
    }

    public static void postEmergencyConfirmation(Context context, String title, String body) {
        // Uses fixed ID 3001, so a later confirmation replaces any earlier one still showing.
        post(context, CHANNEL_EMERGENCY, 3001, title, body);
    }

    private static void post(
            Context context,
            String channelId,
            int notificationId,
            String title,
            String body
    ) {
        // POST_NOTIFICATIONS is only a runtime permission from Android 13 (TIRAMISU), so older
        // versions skip the check. Without the permission the method returns without posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        Intent launchIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the notification ID as the request code gives each notification kind its own
        // PendingIntent. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_nod_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setColor(Color.rgb(36, 92, 81))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(notificationId, notification);
    }
}
