/*
 * Opens an in-memory Room database built by hand, with the knownbc table created in its open
 * callback, and runs the generated KnownBcDao_Impl against it. Two beacons are inserted, then read
 * back as a whole list and as one row matched by uuid, major and minor. The autoincrement id must
 * be set on the row read back.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;

import io.vallelin.sharedroom.db.entity.KnownBcEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KnownBcDaoTest {

    /** An in-memory Room database holding the knownbc table as the entity declares it. */
    private static RoomDatabase database() {
        // None of this is generated, so the table SQL has to match the columns that
        // KnownBcDao_Impl reads and writes, or its queries fail.
        RoomDatabase db = new RoomDatabase() {
            @Override
            protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
                return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                db.execSQL("CREATE TABLE `knownbc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `major` TEXT, `minor` TEXT, `isLocal` INTEGER NOT NULL, `hasThree` INTEGER NOT NULL)");
                                // The unique index lets each uuid, major and minor triple name at
                                // most one row.
                                db.execSQL("CREATE UNIQUE INDEX `index_knownbc_uuid_major_minor` ON `knownbc` (`uuid`, `major`, `minor`)");
                            }

                            // Only version 1 is ever opened, so there is nothing to upgrade.
                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
            }

            @Override
            protected InvalidationTracker createInvalidationTracker() {
                return new InvalidationTracker(this, "knownbc");
            }

            @Override
            public void clearAllTables() {
            }
        };
        // A null name gives an in-memory database. The arguments after it are the helper factory,
        // no migrations, no callbacks, main-thread queries allowed so that the Sync DAO calls can
        // run on the test thread, TRUNCATE journal mode and no migration required.
        db.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null, new FrameworkSQLiteOpenHelperFactory(),
                new RoomDatabase.MigrationContainer(), null, true, RoomDatabase.JournalMode.TRUNCATE, false, null));
        return db;
    }

    @Test
    public void insertedBeaconsReadBack() {
        KnownBcDao dao = new KnownBcDao_Impl(database());
        dao.insertAll(Arrays.asList(new KnownBcEntity("u1", "1", "2", true, false), new KnownBcEntity("u2", "3", "4", false, true)));

        List<KnownBcEntity> all = dao.loadAllKnownBcSync();
        assertEquals(2, all.size());
        assertEquals("u1", all.get(0).getUuid());
        assertTrue(all.get(0).isLocal);
        KnownBcEntity match = dao.loadMatchingKnownBcHasThreeSync("u2", "3", "4");
        assertEquals("4", match.getMinor());
        assertTrue(match.getId() > 0);
    }
}
