/*
 * Entry points that fill the injected fields of the main and network-info screens.
 */
package com.symedor.netoptimizer.dnschanger;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.activities.NetworkInfoActivity;

public interface ActivityInjector {
    void injectMainActivity(MainActivity mainActivity);

    void injectNetworkInfoActivity(NetworkInfoActivity networkInfoActivity);
}
