/*
 * Room data access for the knownbc table of known beacons, with bulk insert and delete, a full
 * list, a lookup by beacon triple limited to hasThree rows, and a single-row read.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.KnownBcEntity;

import java.util.List;

/**
 * Known beacons, keyed by their uuid, major and minor triple.
 */
@Dao
public interface KnownBcDao {

    /**
     * A row whose key already exists replaces the stored one rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<KnownBcEntity> knownBcEntities);

    /**
     * Rows are matched by the entities' primary keys, and a call with no arguments deletes
     * nothing.
     */
    @Delete
    void deleteAll(KnownBcEntity... knownBcEntity);

    @Query("SELECT * FROM knownbc")
    List<KnownBcEntity> loadAllKnownBcSync();

    /**
     * Only rows whose hasThree column is true can match, and Room returns null when none do.
     */
    @Query("SELECT * FROM knownbc where uuid = :uuid AND major = :major AND minor = :minor AND hasThree")
    KnownBcEntity loadMatchingKnownBcHasThreeSync(String uuid, String major, String minor);

    /**
     * This reads the whole table into one entity, so Room maps the first row, or null when the
     * table is empty.
     */
    @Query("SELECT * FROM knownbc")
    KnownBcEntity loadMatchingKnownBcSync();
}
