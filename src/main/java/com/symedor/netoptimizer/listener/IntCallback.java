/*
 * Single-method listener that receives one int value from its caller.
 */
package com.symedor.netoptimizer.listener;

public  interface IntCallback {
    void onValue(int value);
}
