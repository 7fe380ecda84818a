/*
 * Concrete Room database behind DnsServerDatabase. Its open helper callback creates, drops and
 * validates the DNSModel table and records the schema identity hash that Room compares on later
 * opens. An invalidation tracker watches DNSModel, clearAllTables deletes its rows and compacts
 * the file, and dnsServerDao lazily creates a single DAO bound to this database.
 */
package com.symedor.netoptimizer.datalayers.roomdb;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class DnsServerDatabase_Impl extends DnsServerDatabase {
  /**
   * Volatile so the unlocked read in dnsServerDao sees a fully built DAO published by another
   * thread.
   */
  private volatile DnsServerDao _dnsServerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 here must equal the version declared on DnsServerDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability mirror DNSModel: dnsId is the only NOT NULL column, and the
        // three text fields accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DNSModel` (`dnsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverName` TEXT, `serverIp` TEXT, `usageTime` TEXT)");
        // Row 42 of this table stores the identity hash so later opens can compare it with the
        // hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"68cc84577a161d663d71c19c00d76e7a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when tables are recreated, as with the destructive fallback set on the builder.
        _db.execSQL("DROP TABLE IF EXISTS `DNSModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Lets callbacks registered on the builder run after the tables are first created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised, which uses it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected shape: dnsId INTEGER, NOT NULL and primary key position 1; the other three
        // columns are nullable TEXT and not part of the key.
        final HashMap<String, TableInfo.Column> _columnsDNSModel = new HashMap<String, TableInfo.Column>(4);
        _columnsDNSModel.put("dnsId", new TableInfo.Column("dnsId", "INTEGER", true, 1));
        _columnsDNSModel.put("serverName", new TableInfo.Column("serverName", "TEXT", false, 0));
        _columnsDNSModel.put("serverIp", new TableInfo.Column("serverIp", "TEXT", false, 0));
        _columnsDNSModel.put("usageTime", new TableInfo.Column("usageTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDNSModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDNSModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDNSModel = new TableInfo("DNSModel", _columnsDNSModel, _foreignKeysDNSModel, _indicesDNSModel);
        final TableInfo _existingDNSModel = TableInfo.read(_db, "DNSModel");
        // Any difference from the table actually on disk, including extra indices or foreign keys,
        // throws IllegalStateException instead of opening a mismatched schema.
        if (! _infoDNSModel.equals(_existingDNSModel)) {
          throw new IllegalStateException("Migration didn't properly handle DNSModel(com.symedor.netoptimizer.datalayers.roomdb.DNSModel).\n"
                  + " Expected:\n" + _infoDNSModel + "\n"
                  + " Found:\n" + _existingDNSModel);
        }
      }
    }, "68cc84577a161d663d71c19c00d76e7a", "059554a42af89a47ec2f27e995fe2892");
    // The file name and helper factory come from the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only DNSModel is tracked, so observers are told about changes to that table alone.
    return new InvalidationTracker(this, "DNSModel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so an exception leaves the rows in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DNSModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint writes the delete into the main file; VACUUM then runs only outside a
      // transaction, since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DnsServerDao dnsServerDao() {
    // Fast path without locking; the synchronized block re-checks, so concurrent first calls still
    // build only one DAO.
    if (_dnsServerDao != null) {
      return _dnsServerDao;
    } else {
      synchronized(this) {
        if(_dnsServerDao == null) {
          _dnsServerDao = new DnsServerDao_Impl(this);
        }
        return _dnsServerDao;
      }
    }
  }
}
