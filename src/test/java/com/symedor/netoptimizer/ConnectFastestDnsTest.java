package com.symedor.netoptimizer;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.datalayers.roomdb.DnsServerDao;
import com.symedor.netoptimizer.datalayers.roomdb.DnsServerDatabase;
import com.symedor.netoptimizer.dnschanger.DNSService;
import com.symedor.netoptimizer.dnschanger.DnsServiceController;
import com.symedor.netoptimizer.dnschanger.DnsServiceControllerFactory;
import com.symedor.netoptimizer.dnschanger.VpnStateListener;
import com.symedor.netoptimizer.utils.NetUtils;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.symedor.netoptimizer.utils.events.ServerInfoEvent;
import com.symedor.netoptimizer.utils.events.ServiceStartedEvent;
import com.symedor.netoptimizer.utils.events.StatusRequestEvent;
import com.symedor.netoptimizer.utils.events.StopServiceEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: MainActivity's connect button connects to the fastest stored DNS server, and a second
 * tap disconnects.
 */
public class ConnectFastestDnsTest extends AppTestCase {

    @Test
    public void connectButtonConnectsToReachableServerAndSecondTapStops() throws Exception {
        storeServers("Nowhere", "255.255.255.255", "Loop A", "127.0.0.2", "Loop B", "127.0.0.3");
        connectWifi("HomeWifi");
        MainActivity main = launch(new Intent(app(), MainActivity.class));

        main.findViewById(R.id.ivConnect).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent[] start = new Intent[1];
        waitFor("DNSService start", () -> (start[0] = nextDnsServiceStart()) != null);
        DnsServerModel server = start[0].getParcelableExtra("DNSModelIntent");
        assertTrue(server.getDnsIp(), server.getDnsIp().startsWith("127.0.0."));
        assertEquals(Manifest.permission.BIND_VPN_SERVICE, app().getPackageManager().resolveService(start[0], 0).serviceInfo.permission);

        DNSService service = Robolectric.buildService(DNSService.class, start[0]).create().startCommand(0, 1).get();
        waitFor("saved server", () -> PreferenceManager.getDefaultSharedPreferences(app()).getString("dnsModel", "").contains(server.getDnsIp()));
        DnsServerDao dao = DnsServerDatabase.getInstance(app()).dnsServerDao();
        assertEquals("0", dao.usageTimeOfServer(server.getDomainName()));
        assertEquals(server.getDomainName(), text(main, R.id.tvServer));
        assertEquals(server.getDnsIp(), text(main, R.id.tvServerIp));
        assertIcon(main, R.drawable.ic_stop);

        markDnsServiceRunning();
        Thread.sleep(20);
        main.findViewById(R.id.ivConnect).performClick();
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(Long.parseLong(dao.usageTimeOfServer(server.getDomainName())) >= 20);
        assertEquals(1, dao.getMostlyUsedDns().size());
        assertEquals("", text(main, R.id.tvServer));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvConnectMsg).getVisibility());
        assertIcon(main, R.drawable.ic_start);
    }

    @Test
    public void withoutNetworkConnectAndChooseDnsShowInternetDialog() {
        storeServers("Loop A", "127.0.0.2");
        setNetwork(0, null, null);
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        for (int button : new int[] {R.id.ivConnect, R.id.llChooseDns}) {
            ShadowDialog.reset();
            main.findViewById(button).performClick();
            idle();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        }
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void pingTimesAreParsedAndSortedAsNumbers() throws Exception {
        assertTrue(NetUtils.pingHost("127.0.0.1"), NetUtils.pingHost("127.0.0.1").matches("\\d+(\\.\\d+)? ms"));
        assertEquals("", NetUtils.pingHost("255.255.255.255"));

        Constructor<?> constructor = Class.forName(MainActivity.class.getName() + "$PingComparator").getDeclaredConstructor(MainActivity.class);
        constructor.setAccessible(true);
        @SuppressWarnings("unchecked")
        Comparator<DnsServerModel> comparator = (Comparator<DnsServerModel>) constructor.newInstance(new Object[] {null});
        List<DnsServerModel> servers = new ArrayList<>();
        for (String time : new String[] {"12.5 ms", "3 ms", "100 ms", "0.045 ms"}) {
            servers.add(new DnsServerModel());
            servers.get(servers.size() - 1).setPingTime(time);
        }
        servers.sort(comparator);
        assertEquals(Arrays.asList("0.045 ms", "3 ms", "12.5 ms", "100 ms"), servers.stream().map(DnsServerModel::getPingTime).collect(Collectors.toList()));
    }

    @Test
    public void controllerTurnsBusEventsIntoListenerCalls() {
        List<Object> calls = new ArrayList<>();
        VpnStateListener listener = new VpnStateListener() {
            @Override
            public void onStatusChanged(int stateStarted) {
                calls.add(stateStarted);
            }

            @Override
            public void onServerStarted(DnsServerModel serverModel) {
                calls.add(serverModel);
            }
        };
        RxEventBus bus = new RxEventBus();
        DnsServiceController controller = DnsServiceControllerFactory.create(() -> listener, () -> bus, () -> app()).get();
        DnsServerModel server = new DnsServerModel();
        bus.post(new ServiceStartedEvent());
        bus.post(new StopServiceEvent());
        bus.post(new ServerInfoEvent(server));
        bus.post(new StatusRequestEvent());
        controller.requestStop();
        controller.start(server);
        assertEquals(Arrays.asList(1, 0, server, 0, server), calls);
        Intent start = nextDnsServiceStart();
        assertEquals("ACTION_START_FOREGROUND_SERVICE", start.getAction());
        assertSame(server, start.getParcelableExtra("DNSModelIntent"));
    }

    /** The system lists DNSService as running, as it would after the start. */
    static void markDnsServiceRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), DNSService.class);
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    /** The next start of DNSService among the started services, or null. */
    static Intent nextDnsServiceStart() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DNSService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static void assertIcon(Activity activity, int drawable) {
        assertSame(activity.getDrawable(drawable).getConstantState(), ((ImageView) activity.findViewById(R.id.ivConnect)).getDrawable().getConstantState());
    }
}
