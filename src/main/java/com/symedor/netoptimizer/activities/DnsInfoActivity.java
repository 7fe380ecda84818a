/*
 * Reuses DnsListActivity's screen and result path, but fills the list from usage records read
 * through dnsServerDao instead of the stored server list, and starts no ping task.
 */
package com.symedor.netoptimizer.activities;

import android.widget.TextView;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.adapter.DnsUsageAdapter;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.datalayers.roomdb.DNSModel;
import com.symedor.netoptimizer.datalayers.roomdb.DnsServerDatabase;

import java.util.List;

/**
 * Lists the DNS servers used so far with their total usage time; "Use" hands that server back
 * like DnsListActivity.
 */
public class DnsInfoActivity extends DnsListActivity {

    @Override
    protected void showList(TextView title) {
        title.setText(R.string.dns_detail);
        List<DNSModel> usages = DnsServerDatabase.getInstance(this).dnsServerDao().getMostlyUsedDns();
        // The tap builds a DnsServerModel from the record's name and IP only, because returnServer
        // takes that type; the caller gets no other server fields.
        DnsUsageAdapter adapter = new DnsUsageAdapter(this, position -> {
            DnsServerModel server = new DnsServerModel();
            server.setDomainName(usages.get(position).getServerName());
            server.setDnsIp(usages.get(position).getServerIp());
            returnServer(server);
        });
        adapter.setDnsUsages(usages);
        rvDnsList.setAdapter(adapter);
        // On an empty list the adapter is still set, and the message is shown in place of rows.
        if (usages.isEmpty()) {
            rvDnsList.showMessage(getString(R.string.no_dns_usage), false);
        }
    }
}
