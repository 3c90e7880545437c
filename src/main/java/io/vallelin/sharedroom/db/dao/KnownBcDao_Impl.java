/*
 * Persists and reads knownbc rows for the KnownBcDao interface on top of a Room database. The
 * constructor builds two statement adapters on the shared database: an insert-or-replace one and a
 * delete-by-id one, which insertAll and deleteAll run inside a transaction. The three loaders
 * acquire a pooled query and map cursor rows to KnownBcEntity objects by column name. In every
 * loader the cursor is closed and the query released in a finally block.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.KnownBcEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class KnownBcDao_Impl implements KnownBcDao {
  /**
   * Shared by both adapters and every query, so all reads and writes of this class go through this
   * one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfKnownBcEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfKnownBcEntity;

  public KnownBcDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKnownBcEntity = new EntityInsertionAdapter<KnownBcEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `knownbc`(`id`,`uuid`,`major`,`minor`,`isLocal`,`hasThree`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnownBcEntity value) {
        // Placeholders are 1-based and follow the column order of the query above; absent strings
        // are bound explicitly as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.major == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.major);
        }
        if (value.minor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.minor);
        }
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 or 0, and the loaders read any
        // nonzero value back as true.
        _tmp = value.isLocal ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.hasThree ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__deletionAdapterOfKnownBcEntity = new EntityDeletionOrUpdateAdapter<KnownBcEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row; the entity's other fields are ignored, so an entity still
        // holding id 0 matches no row inserted through this class.
        return "DELETE FROM `knownbc` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnownBcEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(final List<KnownBcEntity> knownBcEntities) {
    // One transaction covers the whole list: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back every insert of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKnownBcEntity.insert(knownBcEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final KnownBcEntity... knownBcEntity) {
    __db.beginTransaction();
    try {
      // The delete statement runs once per entity inside the transaction; an empty array just
      // commits an empty transaction.
      __deletionAdapterOfKnownBcEntity.handleMultiple(knownBcEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KnownBcEntity> loadAllKnownBcSync() {
    final String _sql = "SELECT * FROM knownbc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result, so a renamed column
      // fails here instead of yielding default values.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfHasThree = _cursor.getColumnIndexOrThrow("hasThree");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<KnownBcEntity> _result = new ArrayList<KnownBcEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KnownBcEntity _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpMajor;
        _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
        final String _tmpMinor;
        _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpHasThree;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasThree);
        _tmpHasThree = _tmp_1 != 0;
        // The constructor has no id parameter, so the id is set afterwards; without setId every
        // loaded entity would hold 0 and a later insert would treat it as new.
        _item = new KnownBcEntity(_tmpUuid,_tmpMajor,_tmpMinor,_tmpIsLocal,_tmpHasThree);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is handed back to Room's pool, so its results are no
      // longer read once the statement can be reused.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KnownBcEntity loadMatchingKnownBcHasThreeSync(String uuid, String major, String minor) {
    // The bare hasThree condition keeps rows whose flag is nonzero; since '= NULL' never matches
    // in SQL, a null argument returns no row and the method returns null.
    final String _sql = "SELECT * FROM knownbc where uuid = ? AND major = ? AND minor = ? AND hasThree";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    if (major == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, major);
    }
    if (minor == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, minor);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfHasThree = _cursor.getColumnIndexOrThrow("hasThree");
      final KnownBcEntity _result;
      // Only the first row is mapped; the unique uuid/major/minor index allows at most one
      // matching row.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpMajor;
        _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
        final String _tmpMinor;
        _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpHasThree;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasThree);
        _tmpHasThree = _tmp_1 != 0;
        _result = new KnownBcEntity(_tmpUuid,_tmpMajor,_tmpMinor,_tmpIsLocal,_tmpHasThree);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KnownBcEntity loadMatchingKnownBcSync() {
    // With no WHERE clause, the result is whichever row SQLite returns first from the whole table,
    // or null when the table is empty.
    final String _sql = "SELECT * FROM knownbc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
      final int _cursorIndexOfIsLocal = _cursor.getColumnIndexOrThrow("isLocal");
      final int _cursorIndexOfHasThree = _cursor.getColumnIndexOrThrow("hasThree");
      final KnownBcEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpMajor;
        _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
        final String _tmpMinor;
        _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        final boolean _tmpHasThree;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasThree);
        _tmpHasThree = _tmp_1 != 0;
        _result = new KnownBcEntity(_tmpUuid,_tmpMajor,_tmpMinor,_tmpIsLocal,_tmpHasThree);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
