package com.symedor.netoptimizer.utils.events;

/**
 * Asks a running DNSService to post its server as a ServerInfoEvent.
 */
public class StatusRequestEvent {
}
