/*
 * Callback with one method that receives a boolean ad-load result.
 */
package com.symedor.netoptimizer.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isAdLoaded);
}
