/*
 * Plain mutable holder filled by EscalationEngine.evaluate: stage 0 to 4, epoch-millisecond times
 * and user-facing text.
 */
package com.cytetec.welfare.logic;

public class EscalationState {
    public boolean activeToday;
    public boolean checkedInToday;
    public boolean paused;
    public int stage;
    public long scheduledCheckInAt;
    public long nextEscalationAt;
    public long timeSinceMissedMillis;
    public String stateName;
    public String title;
    public String description;
}
