/*
 * Tests choosing a DNS server on one of two screens that MainActivity opens for request 15.
 * DnsListActivity lists the stored servers with ping times, and DnsInfoActivity lists usage rows
 * from the Room database. The screen's result is handed back to MainActivity, which asks for VPN
 * consent under request 20 and, after a delay, starts DNSService with the chosen model. useRow
 * carries that path, using ConnectFastestDnsTest's helpers to read the service start. layout is
 * needed because RecyclerView only creates its child rows once the screen has been measured and
 * laid out. A separate test checks how the adapter colours ping times.
 */
package com.symedor.netoptimizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.activities.DnsInfoActivity;
import com.symedor.netoptimizer.activities.DnsListActivity;
import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.adapter.DnsServerAdapter;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.datalayers.roomdb.DNSModel;
import com.symedor.netoptimizer.datalayers.roomdb.DnsServerDatabase;
import com.symedor.netoptimizer.utils.events.StopServiceEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A server picked in DnsListActivity or DnsInfoActivity is the one DNSService starts with.
 */
public class ChooseDnsServerTest extends AppTestCase {

    @Test
    public void serverPickedFromListIsStarted() {
        storeServers("Loop A", "127.0.0.2", "Loop B", "127.0.0.3", "Loop C", "127.0.0.4");
        connectWifi("HomeWifi");
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        Activity list = open(main, R.id.llChooseDns, DnsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvDnsList);
        // layout returns its argument, so the first check only lays the screen out again on each
        // poll, which makes rows bound after the pings complete available.
        waitFor("ping times", () -> layout(list) != null && !text(rows.getChildAt(2), R.id.tvPingTime).isEmpty());

        // Row index 1 is the second server, so Loop B is expected.
        DnsServerModel started = useRow(main, list, 1);
        assertEquals("Loop B", started.getDomainName());
        assertEquals("127.0.0.3", started.getDnsIp());
    }

    @Test
    public void serverPickedFromUsageListIsStartedAfterRunningOneStops() {
        storeServers("Loop A", "127.0.0.2");
        connectWifi("HomeWifi");
        // A usage time of 90061999 ms is 90061 whole seconds: 25 hours (90000 s), 1 minute and 1
        // second, shown as 25:01:01. The hours do not wrap at 24.
        DnsServerDatabase.getInstance(app()).dnsServerDao().insertDnsServer(usage("Loop A", "127.0.0.2", "90061999"));
        // Loop Z is not among the stored servers; its usage row alone is enough to pick it.
        DnsServerDatabase.getInstance(app()).dnsServerDao().insertDnsServer(usage("Loop Z", "127.0.0.9", "0"));
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        Activity info = open(main, R.id.llDnsDetail, DnsInfoActivity.class);
        RecyclerView rows = info.findViewById(R.id.rvDnsList);
        assertEquals("25:01:01", text(rows.getChildAt(0), R.id.tvPingTime));
        assertEquals("00:00:00", text(rows.getChildAt(1), R.id.tvPingTime));

        // A service runs already: it is asked to stop before the chosen server starts.
        ConnectFastestDnsTest.markDnsServiceRunning();
        List<Object> events = new ArrayList<>();
        // Collects every event posted on the application's bus from here on; the first one must be
        // the stop.
        BaseApplication.getAppComponent().getHelper().observe().subscribe(events::add);
        DnsServerModel started = useRow(main, info, 1);
        assertTrue(events.get(0) instanceof StopServiceEvent);
        assertEquals("Loop Z", started.getDomainName());
        assertEquals("127.0.0.9", started.getDnsIp());
    }

    @Test
    public void pingTimesAreColouredByBand() {
        FrameLayout parent = new FrameLayout(app());
        DnsServerAdapter servers = new DnsServerAdapter(app(), position -> { });
        List<DnsServerModel> list = new ArrayList<>();
        for (String time : new String[] {"100 ms", "100.5 ms", "", null}) {
            list.add(new DnsServerModel());
            list.get(list.size() - 1).setDnsIp("127.0.0.2");
            list.get(list.size() - 1).setPingTime(time);
        }
        servers.setDnsServers(list);
        // 100 ms is still green and 100.5 ms is already yellow, while an empty or null time is
        // red.
        int[] colours = {R.color.green, R.color.yellow, R.color.red, R.color.red};
        for (int i = 0; i < colours.length; i++) {
            // A holder is created and bound straight through the adapter, with a FrameLayout as
            // the parent, without any RecyclerView.
            RecyclerView.ViewHolder holder = servers.onCreateViewHolder(parent, 0);
            servers.onBindViewHolder(holder, i);
            assertEquals("row " + i, app().getColor(colours[i]), ((TextView) holder.itemView.findViewById(R.id.tvPingTime)).getCurrentTextColor());
        }
    }

    /** Taps the entry on MainActivity and opens the screen it starts for request 15. */
    private static Activity open(MainActivity main, int entry, Class<?> screen) {
        main.findViewById(entry).performClick();
        // Runs work the click posted before the started activity is read.
        idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(15, request.requestCode);
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        return layout(launch(request.intent));
    }

    /** Lays the screen out so that its list has its rows. */
    private static Activity layout(Activity activity) {
        // A fixed 1280 by 1280 size gives the list room to create its rows.
        int size = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY);
        activity.getWindow().getDecorView().measure(size, size);
        activity.getWindow().getDecorView().layout(0, 0, 1280, 1280);
        return activity;
    }

    /**
     * Taps "Use" on the row, hands the screen's result to MainActivity, grants the VPN and returns
     * the server DNSService is started with after MainActivity's delay.
     */
    private static DnsServerModel useRow(MainActivity main, Activity screen, int row) {
        RecyclerView rows = screen.findViewById(R.id.rvDnsList);
        // Tapping the row's use button sets the screen's result.
        rows.getChildAt(row).findViewById(R.id.tvUse).performClick();
        ShadowActivity result = shadowOf(screen);
        // The result is not delivered automatically, so it is handed to MainActivity by hand,
        // along with the screen's own intent, which matches the request MainActivity recorded.
        shadowOf(main).receiveResult(screen.getIntent(), result.getResultCode(), result.getResultIntent());
        ShadowActivity.IntentForResult vpn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20, vpn.requestCode);
        shadowOf(main).receiveResult(vpn.intent, Activity.RESULT_OK, null);
        // One second on the main looper covers MainActivity's delay before it starts DNSService.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ConnectFastestDnsTest.nextDnsServiceStart().getParcelableExtra("DNSModelIntent");
    }

    private static DNSModel usage(String name, String ip, String millis) {
        DNSModel row = new DNSModel();
        row.setServerName(name);
        row.setServerIp(ip);
        // The usage time is stored as a string of milliseconds.
        row.setUsageTime(millis);
        return row;
    }
}
