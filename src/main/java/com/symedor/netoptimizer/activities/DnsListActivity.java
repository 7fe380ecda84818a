/*
 * Shows the DNS servers saved in AppPref, then pings them in the background so each row fills in
 * its time as results arrive. A tap on a row ends the activity with RESULT_OK and the chosen
 * DnsServerModel in the result intent. showList is the hook DnsInfoActivity overrides to change
 * the title and data source while keeping the same view setup and result path.
 */
package com.symedor.netoptimizer.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.adapter.DnsServerAdapter;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.AppConstants;
import com.symedor.netoptimizer.utils.NetUtils;
import com.symedor.netoptimizer.utils.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored DNS servers with their ping times; "Use" hands the chosen server back to the
 * caller under AppConstants.dnsServerKey.
 */
public class DnsListActivity extends BaseActivity {
    /**
     * Set in onCreate before showList runs, and subclasses write to it as well.
     */
    CustomRecyclerView rvDnsList;
    /**
     * Shared by the adapter, the tap handler and PingTask. PingTask writes ping times into these
     * same objects, so the adapter shows them without a new list.
     */
    List<DnsServerModel> servers;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_dns_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvDnsList = findViewById(R.id.rvDnsList);
        rvDnsList.setEmptyView(findViewById(R.id.llEmptyViewMain));
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        // Must come after rvDnsList and its empty view are set, because showList writes to
        // rvDnsList.
        showList((TextView) findViewById(R.id.tvToolbarTitle));
    }

    protected void showList(TextView title) {
        title.setText(R.string.choose_dns);
        servers = AppPref.getInstance(this).getListOfServer();
        // A missing stored list becomes an empty one, so the tap handler and PingTask never see
        // null.
        if (servers == null) {
            servers = new ArrayList<>();
        }
        DnsServerAdapter adapter = new DnsServerAdapter(this, position -> returnServer(servers.get(position)));
        adapter.setDnsServers(servers);
        rvDnsList.setAdapter(adapter);
        // With no servers there is nothing to ping, so only the empty message is shown.
        if (servers.isEmpty()) {
            rvDnsList.showMessage(getString(R.string.no_dns_server), false);
        } else {
            new PingTask(adapter).execute();
        }
    }

    /**
     * Package-private so that DnsInfoActivity's tap handler can reuse it.
     */
    void returnServer(DnsServerModel server) {
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.dnsServerKey, server));
        finish();
    }

    @Override
    protected Callback getActivityCallback() {
        return null;
    }

    /**
     * Pings the servers one after another and shows each time as soon as it is known.
     */
    @SuppressLint("StaticFieldLeak")
    class PingTask extends AsyncTask<Void, Integer, Void> {
        private final DnsServerAdapter adapter;

        PingTask(DnsServerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // isCancelled is checked before each ping, so a cancelled task stops after the current
            // host instead of finishing the list.
            for (int i = 0; i < servers.size() && !isCancelled(); i++) {
                servers.get(i).setPingTime(NetUtils.pingHost(servers.get(i).getDnsIp()));
                publishProgress(i);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... positions) {
            // Runs on the main thread; positions[0] is the index just pinged, so only that row
            // rebinds.
            adapter.notifyItemChanged(positions[0]);
        }
    }
}
