package com.symedor.netoptimizer.datalayers.model;

/**
 * The consent server's acknowledgement of a posted ad choice; the app reads nothing from it.
 */
public class ConsentResponse {
}
