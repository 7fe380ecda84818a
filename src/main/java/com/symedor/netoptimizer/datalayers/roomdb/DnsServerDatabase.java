/*
 * Room database declaration for the DNSModel table at schema version 1, handed out as one lazily
 * built instance per process through getInstance.
 */
package com.symedor.netoptimizer.datalayers.roomdb;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = {DNSModel.class},version = 1)
public abstract class DnsServerDatabase extends RoomDatabase {

    // Static cache of the built database; the context from the first call is the one used to build
    // it.
    static DnsServerDatabase dnsServerDatabase;


    public static DnsServerDatabase getInstance(Context context) {

        if ( dnsServerDatabase == null) {

            // On a schema version change with no migration, the database drops and recreates its
            // tables, losing stored rows; queries are also allowed on the main thread.
            dnsServerDatabase = Room.databaseBuilder(context,
                    DnsServerDatabase.class, "DNSServers.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return dnsServerDatabase;
    }

    public abstract DnsServerDao dnsServerDao();

}
