/*
 * Holds the state listener passed in by the caller for the injection graph.
 */
package com.symedor.netoptimizer.dnschanger;

public class DnsServiceModule {

    private VpnStateListener listener;

    public DnsServiceModule(VpnStateListener listener) {
        this.listener = listener;
    }

    VpnStateListener getListener() {
        return listener;
    }
}
