/*
 * Room DAO for user_profiles with a single-profile read, an insert-or-replace and a delete-all.
 */
package com.cytetec.welfare.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserProfileDao {
    /**
     * With no WHERE or ORDER BY, this returns one row, or null when the table is empty.
     */
    @Query("SELECT * FROM user_profiles LIMIT 1")
    UserProfile getProfile();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(UserProfile profile);

    @Query("DELETE FROM user_profiles")
    void deleteAll();
}
