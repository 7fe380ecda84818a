package com.symedor.netoptimizer.utils.events;

/**
 * Asks DNSService to record its usage time and stop.
 */
public class StopServiceEvent {
}
