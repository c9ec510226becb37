/*
 * Tries to deliver a welfare alert to a trusted contact by SMS and reports the outcome as an
 * AlertDeliveryResult. deliverWelfareAlert checks the contact and its phone first, then hands off
 * to sendSms. sendSms checks the SEND_SMS permission, picks an SmsManager to suit the platform
 * version and sends the text. Errors thrown while sending inside sendSms come back as a status
 * string instead of propagating, and no state is kept between calls.
 */
package com.cytetec.welfare.messaging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SmsManager;

import androidx.core.content.ContextCompat;

import com.cytetec.welfare.data.TrustedContact;

public final class AlertDeliveryGateway {
    private AlertDeliveryGateway() {
    }

    /**
     * A contact with a phone number gets an SMS; with no contact, or no phone, nothing is sent and
     * the status says why.
     */
    public static AlertDeliveryResult deliverWelfareAlert(
            Context context,
            TrustedContact contact,
            String message
    ) {
        if (contact == null) {
            return new AlertDeliveryResult("delivery log", "Not sent - no contact configured");
        }
        // A phone number that is only whitespace counts as missing and falls through to the "not
        // configured" result; a number that passes is handed on untrimmed.
        if (contact.phone != null && !contact.phone.trim().isEmpty()) {
            return sendSms(context, contact.phone, message);
        }

        return new AlertDeliveryResult(
                "delivery log",
                "Not sent - messaging delivery is not configured in this build"
        );
    }

    /**
     * SMS is wired in through sendSms; there is no email sender.
     */
    public static boolean realSmsEnabled() {
        return true;
    }

    public static boolean realEmailEnabled() {
        return false;
    }

    private static AlertDeliveryResult sendSms(Context context, String phone, String message) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return new AlertDeliveryResult(
                    "sms",
                    "Not sent - Android SMS permission has not been granted"
            );
        }

        try {
            SmsManager smsManager;
            // From Android 12 (API level S) the SmsManager comes from the context's system
            // services; earlier versions use the static default instance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                smsManager = context.getSystemService(SmsManager.class);
            } else {
                smsManager = SmsManager.getDefault();
            }

            if (smsManager == null) {
                return new AlertDeliveryResult("sms", "Not sent - SMS service is unavailable");
            }

            // No sent or delivery intents are passed, so the "Sent" status only means this call
            // returned without throwing, not that the message reached the phone.
            smsManager.sendTextMessage(phone, null, message, null, null);
            return new AlertDeliveryResult("sms", "Sent by configured SMS gateway");
        } catch (Exception exception) {
            return new AlertDeliveryResult("sms", "Not sent - SMS error: " + exception.getMessage());
        }
    }

}
