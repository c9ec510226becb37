/*
 * Immutable pair of a channel label and a human-readable status, returned by AlertDeliveryGateway
 * for each delivery attempt.
 */
package com.cytetec.welfare.messaging;

public class AlertDeliveryResult {
    public final String channel;
    public final String status;

    public AlertDeliveryResult(String channel, String status) {
        this.channel = channel;
        this.status = status;
    }
}
