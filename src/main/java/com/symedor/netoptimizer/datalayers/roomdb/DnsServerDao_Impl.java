/*
 * Implements DnsServerDao on a RoomDatabase. Inserts go through an insertion adapter inside a
 * transaction, and the update reuses one shared prepared statement that is acquired and released
 * on each call. Reads take a pooled RoomSQLiteQuery, run it into a Cursor and map the columns by
 * hand, closing the cursor and releasing the query in finally blocks so failures don't leak them.
 */
package com.symedor.netoptimizer.datalayers.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DnsServerDao_Impl implements DnsServerDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT SQL and the binding of a DNSModel's fields to its placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDNSModel;

  /**
   * A single compiled UPDATE reused across calls; each use must pair acquire() with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateData;

  public DnsServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDNSModel = new EntityInsertionAdapter<DNSModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id; a
        // non-zero id is inserted as given, and INSERT OR ABORT fails if that id already exists.
        return "INSERT OR ABORT INTO `DNSModel`(`dnsId`,`serverName`,`serverIp`,`usageTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DNSModel value) {
        // Placeholder positions 1 to 4 follow the column list in createQuery, so both must change
        // together.
        stmt.bindLong(1, value.getDnsId());
        // Null fields are bound as SQL NULL explicitly rather than passed to bindString.
        if (value.getServerName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerName());
        }
        if (value.getServerIp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerIp());
        }
        if (value.getUsageTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsageTime());
        }
      }
    };
    this.__preparedStmtOfUpdateData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DNSModel SET usageTime = ? WHERE serverName = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDnsServer(DNSModel dnsModel) {
    // The insert commits only if setTransactionSuccessful is reached; an exception skips it, and
    // endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDNSModel.insert(dnsModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(String serverName, String usageTime) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateData.acquire();
    __db.beginTransaction();
    try {
      // Placeholder 1 is usageTime and 2 is serverName, following the order of ? in the SQL rather
      // than the method's parameter order.
      int _argIndex = 1;
      if (usageTime == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, usageTime);
      }
      _argIndex = 2;
      // With a null name the WHERE clause becomes serverName = NULL, which matches no row in SQL,
      // so nothing is updated.
      if (serverName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serverName);
      }
      // The count of changed rows is discarded, so callers can't tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateData.release(_stmt);
    }
  }

  @Override
  public String usageTimeOfServer(String serverName) {
    final String _sql = "SELECT usageTime FROM DNSModel WHERE serverName = ?";
    // Takes a pooled query with one argument slot; it must be released after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Reads only the first row's first column; an empty result gives null, and so does a row
      // whose usageTime is NULL.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public List<DNSModel> getMostlyUsedDns() {
    final String _sql = "SELECT * FROM DNSModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name and reused for every row; a missing column
      // throws before any row is read.
      final int _cursorIndexOfDnsId = _cursor.getColumnIndexOrThrow("dnsId");
      final int _cursorIndexOfServerName = _cursor.getColumnIndexOrThrow("serverName");
      final int _cursorIndexOfServerIp = _cursor.getColumnIndexOrThrow("serverIp");
      final int _cursorIndexOfUsageTime = _cursor.getColumnIndexOrThrow("usageTime");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<DNSModel> _result = new ArrayList<DNSModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DNSModel _item;
        _item = new DNSModel();
        _item.setDnsId(_cursor.getInt(_cursorIndexOfDnsId));
        _item.setServerName(_cursor.getString(_cursorIndexOfServerName));
        _item.setServerIp(_cursor.getString(_cursorIndexOfServerIp));
        _item.setUsageTime(_cursor.getString(_cursorIndexOfUsageTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
