/*
 * Room entity for one trusted_contacts row: a non-null string id, the contact's details, an int
 * priority used for ordering and three per-contact alert flags.
 */
package com.cytetec.welfare.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "trusted_contacts")
public class TrustedContact {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String name;
    public String relationship;
    public String phone;
    public String email;
    public String role;
    public int priority;
    public boolean missedCheckInAlerts;
    public boolean emergencyAlerts;
    public boolean locationDuringEmergencyOnly;
}
