/*
 * Single-method interface for objects that can be asked to reload.
 */
package com.symedor.netoptimizer.listener;

public interface Reloadable {
    void reload();
}
