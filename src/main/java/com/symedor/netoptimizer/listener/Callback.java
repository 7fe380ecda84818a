/*
 * Single-method listener for signalling that some work has finished, with no result.
 */
package com.symedor.netoptimizer.listener;

public interface Callback {
    void onComplete();
}
