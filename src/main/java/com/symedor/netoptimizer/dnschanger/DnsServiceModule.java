package com.symedor.netoptimizer.dnschanger;

/**
 * Holds the listener instance handed to the DI graph.
 */
public class DnsServiceModule {

    private VpnStateListener service;

    public DnsServiceModule(VpnStateListener service) {
        this.service = service;
    }

    VpnStateListener getService() {
        return service;
    }
}
