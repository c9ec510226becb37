/*
 * Room entity for user_profiles holding the user's name, emergency message, display and
 * notification preferences, onboarding state and emergency services number; UserProfileDao_Impl
 * stores the booleans as 1 or 0.
 */
package com.cytetec.welfare.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_profiles")
public class UserProfile {
    @PrimaryKey
    @NonNull
    public String id = "default";
    public String displayName;
    public String emergencyMessage;
    public boolean accessibilityMode;
    public boolean largeTextMode;
    public boolean highContrastMode;
    public boolean reducedMotion;
    public boolean notificationsEnabled;
    public boolean onboardingComplete;
    public String emergencyServicesNumber;
}
