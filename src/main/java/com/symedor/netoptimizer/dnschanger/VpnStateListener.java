/*
 * Callbacks for service status (1 started, 0 stopped) and active server.
 */
package com.symedor.netoptimizer.dnschanger;

import com.symedor.netoptimizer.datalayers.model.DnsServerModel;

public interface VpnStateListener {
    void onStatusChanged(int status);

    void onServerStarted(DnsServerModel serverModel);
}
