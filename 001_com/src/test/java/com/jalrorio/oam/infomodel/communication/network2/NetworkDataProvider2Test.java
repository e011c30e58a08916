/*
 * Drives a NetworkDataProvider2 against a StandInDevice and checks one ordered stream of strings.
 * Connection status events and model changes both land in the shared events queue, and expect()
 * consumes it in order. device() starts the device with a given IMI version, real-BTS flag and TLS
 * flag and returns a matching builder. run() then attaches the status and change recorders and
 * starts the provider. The tests cover the full session life cycle and thread cleanup, every
 * version, framing and TLS combination, a large update, and selector filtering.
 */
package com.jalrorio.oam.infomodel.communication.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.jalrorio.oam.infomodel.communication.ClassSelector;
import com.jalrorio.oam.infomodel.communication.DistNameSelector;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.network.ConnectionEvent;
import com.jalrorio.oam.infomodel.communication.network.ConnectionStatusListener;

import device.StandInDevice;
import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Against the stand-in device, started in-process on a free port.
 */
public class NetworkDataProvider2Test {

    private static final String CELL_1 = "MRBTS-1/LNBTS-1/LNCEL-1";
    private static final String CELL_2 = "MRBTS-1/LNBTS-1/LNCEL-2";

    private StandInDevice device;
    private NetworkDataProvider2 provider;
    /**
     * Shared by the status listener and every recorder, so connection events and model changes
     * interleave in the order they were delivered.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @After
    public void tearDown() {
        // Tests that stop the provider themselves set it to null so it is not stopped twice.
        if (provider != null) {
            provider.stop();
        }
        device.close();
    }

    @Test
    public void mirrorsTheDeviceModelFollowsItsChangesAndDropsAndStops() throws Exception {
        // A thread snapshot taken before the provider exists; any thread added later must be a
        // daemon or dead once the provider is stopped.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        run(device(8, false, false).reconnectAutomatically());
        expectSession(8);
        DumpObject cell = provider.getDump().getObjects().get(DistName.create(CELL_1));
        // Sample decoded values: an int, a nested struct, a list of two entries and an enum shown
        // as its name.
        assertEquals(101, cell.parameters.get("PhyCellId").getValue());
        assertEquals(52, ((DumpObject) cell.parameters.get("Location").getValue()).parameters.get("Latitude").getValue());
        assertEquals(2, ((List<?>) cell.parameters.get("EarfcnList").getValue()).size());
        assertEquals("UNLOCKED", cell.parameters.get("AdministrativeState").getValue().toString());
        assertEquals(17, provider.getInfoModelVersion());
        assertTrue(provider.getInfoModelSize() > 0);

        device.changeName(CELL_2, "renamed");
        expect("change " + CELL_2 + " renamed");
        device.remove(CELL_2);
        expect("remove [" + CELL_2 + "]");
        assertEquals(3, provider.getDump().getObjects().size());

        device.dropConnections();
        // After the drop, no "change" for CELL_2 follows, because it was removed before the
        // reconnect, so the reload lists only three objects.
        expect("Disconnected final=false", "Reconnecting", "reset", "SocketCreation", "Started", "Connected",
                "FoundInfoModel", "RegisteredToInfoModel im.v=17 imi.v=8", "change MRBTS-1 bts one",
                "change MRBTS-1/LNBTS-1 enb", "change " + CELL_1 + " cell 1");

        // Cleared so tearDown does not stop the provider again; the final=true event still follows
        // from the notification thread.
        provider.stop();
        provider = null;
        expect("Disconnected final=true");
        Thread.sleep(1000);
        for (Thread thread : Sets.difference(Thread.getAllStackTraces().keySet(), threadsBefore)) {
            assertTrue("left running: " + thread, thread.isDaemon() || !thread.isAlive());
        }
    }

    @Test
    public void connectsWithEveryVersionFramingAndTls() throws Exception {
        // Each row is {IMI version, real BTS, TLS}: 4 plain, 5 real BTS, 6 TLS, and 7 both.
        int[][] cases = { { 4, 0, 0 }, { 5, 1, 0 }, { 6, 0, 1 }, { 7, 1, 1 } };
        for (int[] c : cases) {
            run(device(c[0], c[1] == 1, c[2] == 1));
            expectSession(c[0]);
            // Stops this case's provider and device so the next iteration can start fresh ones.
            // The loop starts from "" so that it polls at least once, and it drains events until a
            // Disconnected event or a timeout.
            tearDown();
            // the stopped provider's last event comes from its notification thread after stop()
            for (String event = ""; event != null && !event.startsWith("Disconnected"); event = events.poll(20, TimeUnit.SECONDS)) {
            }
        }
        // Already stopped by the loop, so the @After tearDown only closes the last device.
        provider = null;
    }

    @Test
    public void sendsAnUpdateLargerThanOneFrameAsSicPlus() throws Exception {
        run(device(8, false, false));
        expectSession(8);
        // A 70000-character name makes the update large; it must still arrive intact as one
        // change.
        String longName = Strings.repeat("x", 70000);
        device.changeName(CELL_1, longName);
        expect("change " + CELL_1 + " " + longName);
    }

    /** the first listener unregisters itself while the first update is delivered */
    @Test
    public void selectorsPassOnlyTheirObjects() throws Exception {
        // No status listener here, so the queue holds only selector-recorded changes. The
        // self-removing listener checks that unregistering inside a callback does not disturb the
        // other listeners.
        provider = device(8, true, false).build();
        provider.registerListener(new InfoModelListener() {
            public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
                provider.unregisterListener(this);
            }

            public void onRemove(Set<DistName> removed, Date timestamp) {
            }

            public void onReset(Date timestamp) {
            }
        });
        provider.registerListener(recorder("class "), new ClassSelector("LNCEL"));
        // Only MRBTS-1 itself is expected, not the objects under it, while the class selector
        // passes both LNCEL cells.
        provider.registerListener(recorder("dn "), new DistNameSelector(DistName.create("MRBTS-1")));
        provider.run();
        // Exactly three events are taken and compared as a set, since their order across listeners
        // is not asserted.
        Set<String> received = Sets.newHashSet(events.poll(20, TimeUnit.SECONDS), events.poll(20, TimeUnit.SECONDS),
                events.poll(20, TimeUnit.SECONDS));
        assertEquals(Sets.newHashSet("class change " + CELL_1 + " cell 1", "class change " + CELL_2 + " cell 2",
                "dn change MRBTS-1 bts one"), received);
    }

    /**
     * Stores the started device in the field for tearDown, and makes the builder's real-BTS and
     * TLS flags match the device's.
     */
    private NetworkDataProvider2.Builder device(int imi, boolean realBts, boolean ssl) throws Exception {
        device = new StandInDevice(0, imi, 17, realBts, ssl);
        device.start();
        return NetworkDataProvider2.forAddress(device.getAddress()).withInfoModelPort(device.getPort())
                .connectToRealBts(realBts).useSsl(ssl);
    }

    private void run(NetworkDataProvider2.Builder builder) {
        provider = builder.build();
        provider.registerForConnectionStatus(new ConnectionStatusListener() {
            @Override
            public void onConnectionStatusChanged(ConnectionEvent event) {
                // The type followed by parameters sorted by key, for example
                // "RegisteredToInfoModel im.v=17 imi.v=8".
                String text = event.getType().toString();
                for (String key : new TreeMap<String, Object>(parameters(event)).keySet()) {
                    text += " " + key + "=" + event.getParameter(key);
                }
                events.add(text);
            }
        });
        provider.registerListener(recorder(""));
        provider.run();
    }

    private Map<String, Object> parameters(ConnectionEvent event) {
        Map<String, Object> parameters = new TreeMap<String, Object>();
        // An event without parameters gives an empty map, and its text is the type alone.
        if (event.hasParameters()) {
            for (String key : event.getAvailableParameterKeys()) {
                parameters.put(key, event.getParameter(key));
            }
        }
        return parameters;
    }

    private InfoModelListener recorder(final String prefix) {
        return new InfoModelListener() {
            @Override
            public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
                // Sorting by dist name string gives multi-object changes a fixed order, for
                // example MRBTS-1, then MRBTS-1/LNBTS-1, then the cells.
                Map<String, DumpObject> sorted = new TreeMap<String, DumpObject>();
                for (Map.Entry<DistName, DumpObject> entry : changed.entrySet()) {
                    sorted.put(entry.getKey().getDistName(), entry.getValue());
                }
                for (Map.Entry<String, DumpObject> entry : sorted.entrySet()) {
                    events.add(prefix + "change " + entry.getKey() + " " + entry.getValue().parameters.get("Name").getValue());
                }
            }

            @Override
            public void onRemove(Set<DistName> removed, Date timestamp) {
                // The removed set is printed through its toString, for example
                // "[MRBTS-1/LNBTS-1/LNCEL-2]".
                events.add(prefix + "remove " + removed);
            }

            @Override
            public void onReset(Date timestamp) {
                events.add(prefix + "reset");
            }
        };
    }

    private void expectSession(int imi) throws InterruptedException {
        // A first session: the five status events up to registration, then all four objects in
        // dist name order.
        expect("SocketCreation", "Started", "Connected", "FoundInfoModel", "RegisteredToInfoModel im.v=17 imi.v=" + imi,
                "change MRBTS-1 bts one", "change MRBTS-1/LNBTS-1 enb", "change " + CELL_1 + " cell 1",
                "change " + CELL_2 + " cell 2");
    }

    private void expect(String... expected) throws InterruptedException {
        for (String event : expected) {
            assertEquals(event, events.poll(20, TimeUnit.SECONDS));
        }
    }
}
