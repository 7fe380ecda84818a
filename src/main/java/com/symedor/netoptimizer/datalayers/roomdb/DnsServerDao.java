/*
 * Room DAO for the DNSModel table, with one insert, one update of usage time keyed by server name,
 * and two reads.
 */
package com.symedor.netoptimizer.datalayers.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface DnsServerDao {
    @Insert
    void insertDnsServer(DNSModel dnsModel);

    /**
     * Updates every row with this name; with no match nothing changes and no error is raised.
     */
    @Query("UPDATE DNSModel SET usageTime = :usageTime WHERE serverName = :serverName")
    void updateData(String serverName, String usageTime);

    /**
     * Returns null when no row matches; with several matches only the first returned row is used.
     */
    @Query("SELECT usageTime FROM DNSModel WHERE serverName = :serverName")
    String usageTimeOfServer(String serverName);

    /**
     * Returns all rows in no stated order despite the name; no sorting by usage is applied.
     */
    @Query("SELECT * FROM DNSModel")
    List<DNSModel> getMostlyUsedDns();
}
