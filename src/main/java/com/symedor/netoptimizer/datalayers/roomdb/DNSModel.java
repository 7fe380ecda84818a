package com.symedor.netoptimizer.datalayers.roomdb;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class DNSModel {

    /**
     * A value of 0 means "not assigned yet": the insert binds it through nullif(?, 0), so SQLite
     * picks the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int dnsId;

    @ColumnInfo(name = "serverName")
    private String serverName;

    @ColumnInfo(name = "serverIp")
    private String serverIp;

    /**
     * Kept as text, not a number; the DAO replaces it by matching serverName, so rows sharing a
     * name are all updated together.
     */
    @ColumnInfo(name = "usageTime")
    private String usageTime;

    public int getDnsId() {
        return dnsId;
    }

    public void setDnsId(int dnsId) {
        this.dnsId = dnsId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(String usageTime) {
        this.usageTime = usageTime;
    }
}
