package com.symedor.netoptimizer.utils.events;

import com.symedor.netoptimizer.datalayers.model.DnsServerModel;

/**
 * Posted by DNSService in answer to a StatusRequestEvent; carries the server in use.
 */
public class ServerInfoEvent {
    private final DnsServerModel server;

    /**
     * Keeps the given server as it is, null included.
     */
    public ServerInfoEvent(DnsServerModel server) {
        this.server = server;
    }

    public DnsServerModel getServer() {
        return server;
    }
}
