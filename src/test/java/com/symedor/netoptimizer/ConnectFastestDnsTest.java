/*
 * Tests the connect path from MainActivity down to DNSService. A tap asks for VPN consent, pings
 * the stored servers and starts DNSService with a reachable server in the DNSModelIntent extra.
 * The started service builds its tunnel on a worker thread, saves the server in the default
 * preferences and records usage time in Room. A second tap while the service is running stops it.
 * The nested shadows answer the VPN builder's string-address calls and protect() during the tunnel
 * test. pingHost, PingComparator and the controller that maps bus events to VpnStateListener calls
 * are tested on their own. markDnsServiceRunning and nextDnsServiceStart are shared with
 * ChooseDnsServerTest.
 */
package com.symedor.netoptimizer;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.application.BaseApplication;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's connect button connects to the fastest stored DNS server, and a second
 * tap disconnects.
 */
public class ConnectFastestDnsTest extends AppTestCase {

    @Test
    public void connectButtonConnectsToReachableServerAndSecondTapStops() throws Exception {
        storeServers("Nowhere", "255.255.255.255", "Loop A", "127.0.0.2", "Loop B", "127.0.0.3");
        connectWifi("HomeWifi");
        MainActivity main = launch(new Intent(app(), MainActivity.class));

        main.findViewById(R.id.ivConnect).performClick();
        // The first activity started for a result is the VPN consent request, which is granted
        // here.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent[] start = new Intent[1];
        // The array carries the intent out of the lambda, which cannot assign a local variable;
        // the start only appears once the pings have finished.
        waitFor("DNSService start", () -> (start[0] = nextDnsServiceStart()) != null);
        DnsServerModel server = start[0].getParcelableExtra("DNSModelIntent");
        assertTrue(server.getDnsIp(), server.getDnsIp().startsWith("127.0.0."));
        // Resolving the intent shows that the manifest guards DNSService with BIND_VPN_SERVICE.
        assertEquals(Manifest.permission.BIND_VPN_SERVICE, app().getPackageManager().resolveService(start[0], 0).serviceInfo.permission);

        // startService only recorded the intent, so the service is built and started from it here.
        DNSService service = Robolectric.buildService(DNSService.class, start[0]).create().startCommand(0, 1).get();
        // The saved model is checked only for containing the server's address.
        waitFor("saved server", () -> PreferenceManager.getDefaultSharedPreferences(app()).getString("dnsModel", "").contains(server.getDnsIp()));
        DnsServerDao dao = DnsServerDatabase.getInstance(app()).dnsServerDao();
        // A usage row with time "0" is written when the server starts.
        assertEquals("0", dao.usageTimeOfServer(server.getDomainName()));
        assertEquals(server.getDomainName(), text(main, R.id.tvServer));
        assertEquals(server.getDnsIp(), text(main, R.id.tvServerIp));
        assertIcon(main, R.drawable.ic_stop);

        // Reported as running, so the next tap takes the stop path.
        markDnsServiceRunning();
        // The 20 ms sleep makes the recorded usage time at least 20 ms.
        Thread.sleep(20);
        main.findViewById(R.id.ivConnect).performClick();
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(Long.parseLong(dao.usageTimeOfServer(server.getDomainName())) >= 20);
        // Stopping updates the existing row rather than adding a second one.
        assertEquals(1, dao.getMostlyUsedDns().size());
        assertEquals("", text(main, R.id.tvServer));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvConnectMsg).getVisibility());
        assertIcon(main, R.drawable.ic_start);
    }

    @Test
    public void connectTriesAgainTheServersThatFailedAnEarlierConnect() {
        storeServers("Loop A", "255.255.255.255");
        connectWifi("HomeWifi");
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        // The first round holds only the unreachable address. The second stores a reachable
        // address under the same name, and connect must then use it.
        for (String reachable : new String[] {null, "127.0.0.2"}) {
            if (reachable != null) {
                storeServers("Loop A", reachable);
            }
            click(main, R.id.ivConnect);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            // The pings are treated as done once the latest dialog is no longer showing.
            waitFor("the pings", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The first round started no DNSService, so the first start found comes from the second
        // round.
        DnsServerModel server = nextDnsServiceStart().getParcelableExtra("DNSModelIntent");
        assertEquals("127.0.0.2", server.getDnsIp());
    }

    /** The VPN builder's and protect's Android-only java.net calls, as the system answers them. */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        @RealObject
        VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
            // The string overload parses the text with InetAddress.getByName and passes the result
            // to the InetAddress overload. A numeric address is parsed without any lookup.
            return builder.addAddress(InetAddress.getByName(address), prefixLength);
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) throws UnknownHostException {
            return builder.addDnsServer(InetAddress.getByName(address));
        }
    }

    @Implements(VpnService.class)
    public static class ShadowProtectingVpnService extends ShadowVpnService {
        @Implementation
        protected boolean protect(DatagramSocket socket) {
            // Every socket counts as protected, so the tunnel setup goes on.
            return true;
        }
    }

    private static Intent serviceStart(String dnsIp) {
        DnsServerModel server = new DnsServerModel();
        server.setDomainName("Server " + dnsIp);
        server.setDnsIp(dnsIp);
        // Built with the same action and extra as a start of the service, so onStartCommand can be
        // called directly.
        return new Intent(app(), DNSService.class).setAction("ACTION_START_FOREGROUND_SERVICE").putExtra("DNSModelIntent", server);
    }

    private static Object field(DNSService service, String name) throws ReflectiveOperationException {
        // Reads a private field of DNSService by reflection.
        Field field = DNSService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service);
    }

    @Test
    @Config(shadows = {ShadowVpnBuilder.class, ShadowProtectingVpnService.class})
    public void serviceEndsItsTunnelWhenDestroyedAndStopsOnEarlyStopOrFailedSetup() throws Exception {
        DNSService early = Robolectric.buildService(DNSService.class).create().get();
        // A service that was created but never started stops itself when a StopServiceEvent is
        // posted on the application's bus.
        BaseApplication.getAppComponent().getHelper().post(new StopServiceEvent());
        assertTrue(shadowOf(early).isStoppedBySelf());
        // onDestroy is called by hand, since stopSelf under the shadow does not destroy the
        // service.
        early.onDestroy();

        DNSService service = Robolectric.buildService(DNSService.class).create().get();
        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if it
        // is killed.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(serviceStart("10.0.0.53"), 0, 1));
        waitFor("the tunnel", () -> {
            try {
                return field(service, "tunnelChannel") != null;
            } catch (ReflectiveOperationException e) {
                // The lambda cannot throw a checked exception, so reflection failures become
                // assertion errors.
                throw new AssertionError(e);
            }
        });
        Thread worker = (Thread) field(service, "workerThread");
        service.onDestroy();
        // Waits up to 5 s; the worker must have ended once the service is destroyed.
        worker.join(5000);
        assertFalse(worker.isAlive());

        // The system takes no loopback address as the VPN's DNS server.
        DNSService refused = Robolectric.buildService(DNSService.class, serviceStart("127.0.0.2")).create().startCommand(0, 1).get();
        // The setup fails on this address, and the service then stops itself.
        waitFor("the stop after the failed setup", () -> shadowOf(refused).isStoppedBySelf());
    }

    @Test
    public void withoutNetworkConnectAndChooseDnsShowInternetDialog() {
        storeServers("Loop A", "127.0.0.2");
        setNetwork(0, null, null);
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        for (int button : new int[] {R.id.ivConnect, R.id.llChooseDns}) {
            // Reset before each click, so the latest dialog comes from this button.
            ShadowDialog.reset();
            main.findViewById(button).performClick();
            idle();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        }
        // Neither button started anything for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void pingTimesAreParsedAndSortedAsNumbers() throws Exception {
        // pingHost's answer has the form "<number> ms", with an optional decimal part.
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
        // Numeric order gives 0.045, 3, 12.5, 100. Comparing the strings would instead give "0.045
        // ms", "100 ms", "12.5 ms", "3 ms".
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
        // The factory takes suppliers for the listener, the bus and the context.
        DnsServiceController controller = DnsServiceControllerFactory.create(() -> listener, () -> bus, () -> app()).get();
        DnsServerModel server = new DnsServerModel();
        bus.post(new ServiceStartedEvent());
        bus.post(new StopServiceEvent());
        bus.post(new ServerInfoEvent(server));
        bus.post(new StatusRequestEvent());
        controller.requestStop();
        controller.start(server);
        // The first three posts give 1, 0 and the server. The status request, requestStop and
        // start add 0 and the server, so six steps yield five calls.
        assertEquals(Arrays.asList(1, 0, server, 0, server), calls);
        Intent start = nextDnsServiceStart();
        assertEquals("ACTION_START_FOREGROUND_SERVICE", start.getAction());
        // The extra holds the very model object that was passed to start.
        assertSame(server, start.getParcelableExtra("DNSModelIntent"));
    }

    /** The system lists DNSService as running, as it would after the start. */
    static void markDnsServiceRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), DNSService.class);
        // Replaces the whole list, so any other running service no longer appears in it.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    /** The next start of DNSService among the started services, or null. */
    static Intent nextDnsServiceStart() {
        Intent intent;
        // Every start consumed before DNSService is discarded, so other tests cannot read those
        // starts afterwards.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DNSService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static void assertIcon(Activity activity, int drawable) {
        // Drawables loaded from the same resource share one constant state, so comparing constant
        // states identifies the icon.
        assertSame(activity.getDrawable(drawable).getConstantState(), ((ImageView) activity.findViewById(R.id.ivConnect)).getDrawable().getConstantState());
    }
}
