package com.symedor.netoptimizer.utils.events;

/**
 * Posted by DNSService once it has been started.
 */
public class ServiceStartedEvent {
}
