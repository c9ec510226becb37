/*
 * Room DAO for trusted_contacts that lists, looks up, inserts or replaces, and deletes contacts.
 */
package com.cytetec.welfare.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TrustedContactDao {
    /**
     * Sorted with the lowest priority number first; name breaks ties between equal priorities.
     */
    @Query("SELECT * FROM trusted_contacts ORDER BY priority ASC, name ASC")
    List<TrustedContact> getAll();

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM trusted_contacts WHERE id = :id")
    TrustedContact getById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(TrustedContact contact);

    @Query("DELETE FROM trusted_contacts WHERE id = :id")
    void deleteById(String id);

    @Query("DELETE FROM trusted_contacts")
    void deleteAll();
}
