/*
 * Runs an operation against a StandInDevice started in real-BTS mode and checks that the
 * provider's executed-operation trace reports it. setUp builds a provider that connects to a real
 * BTS and registers two listeners before run(). One listener turns each traced request or result
 * into a string on a queue. The other opens a latch on the first model change, and setUp waits on
 * that latch so that the dump is loaded before any test reads it. The tests then poll the queue in
 * order, or drive a SicMessageTracer directly on the provider's SIC protocol and dispatcher.
 */
package com.jalrorio.oam.infomodel.communication.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.network.OperationExecutor;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;
import com.jalrorio.oam.infomodel.communication.network.sic.SicProtocol;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.SicMessageListener;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.ExecutedOperationListener;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.ExecutionRequestValue;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.RequestIdentifier;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.SicMessageTracer;

import device.StandInDevice;
import infomodel.dump.DistName;
import infomodel.dump.DumpObject;
import infomodel.dump.Operation;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Against the stand-in device in real-BTS mode: executed operations traced.
 */
public class ExecutedOperationTracingTest {

    /**
     * The object the Block operation is run on; the trace assertion expects its Name parameter to
     * read "cell 1".
     */
    private static final DistName CELL_1 = DistName.create("MRBTS-1/LNBTS-1/LNCEL-1");

    private StandInDevice device;
    private NetworkDataProvider2 provider;
    /**
     * Filled from the provider's listener threads and drained by the tests with a poll timeout, so
     * a missing event shows up as null rather than a hang.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    /**
     * Count of one, so the first onChange releases setUp; later countDown calls on the open latch
     * have no effect.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);

    @Before
    public void connect() throws Exception {
        // With the same arguments as device(8, true, false) in NetworkDataProvider2Test: IMI
        // version 8, info model version 17, real-BTS mode on, TLS off.
        device = new StandInDevice(0, 8, 17, true, false);
        device.start();
        // connectToRealBts() matches the device's real-BTS flag; the executed-operation trace is
        // tested only in this mode.
        provider = NetworkDataProvider2.forAddress(device.getAddress()).withInfoModelPort(device.getPort())
                .connectToRealBts().build();
        // Registered before run(), so the listener is already in place when the connection starts.
        provider.registerForExecutedOperations(new ExecutedOperationListener() {
            @Override
            public void handleExecutionRequest(RequestIdentifier id, ExecutionRequestValue value, Date receivingDate) {
                // Each traced request becomes "request <id> <dist name> <Name>", so one string
                // checks the request id, the target object and that the request carries that
                // object's parameters.
                events.add("request " + id.getRequestId() + " " + value.getDistName().getDistName() + " "
                        + value.getDumpObject().parameters.get("Name").getValue());
            }

            @Override
            public void handleOperationExecuted(RequestIdentifier id, OperationStatus status, Date receivingDate) {
                // The status is appended through its toString; a successful run gives "Executed".
                events.add("executed " + id.getRequestId() + " " + status);
            }
        });
        provider.registerListener(new InfoModelListener() {
            @Override
            public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
                loaded.countDown();
            }

            @Override
            public void onRemove(Set<DistName> removed, Date timestamp) {
            }

            @Override
            public void onReset(Date timestamp) {
            }
        });
        // run() is asynchronous; assertTrue fails setup if no change arrives within 20 s, so tests
        // can rely on getDump() holding CELL_1.
        provider.run();
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        provider.stop();
        device.close();
    }

    @Test
    public void tracesEachExecuteAndItsResult() throws Exception {
        // The operation's target object comes from the mirrored dump, and the Block operation
        // takes the single parameter DurationS=60. The final 21 is the request id that both traced
        // events must echo.
        OperationExecutor.execute(CELL_1, provider.getDump().getObjects().get(CELL_1), new Operation(DumpObject.class, null, "Block"),
                Collections.<String, Object>singletonMap("DurationS", 60), provider, provider.getMessageBuilder(), 21);
        // The request is traced first and its result second, so the two polls are checked in that
        // order.
        assertEquals("request 21 " + CELL_1.getDistName() + " cell 1", events.poll(20, TimeUnit.SECONDS));
        assertEquals("executed 21 Executed", events.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void startTracingTellsWhetherTheDeviceTraces() throws Exception {
        SicProtocol protocol = provider.getSicProtocol();
        // A fresh tracer with no listeners yet; it is started on the provider's own SIC protocol
        // and dispatcher.
        SicMessageTracer tracer = new SicMessageTracer();
        // nothing to trace: the device answers AATRACE_ILLEGAL_MSG_PARAM
        assertFalse(tracer.startTracing(protocol, protocol.getConnector().getSicDispatcher()));
        // Adding a listener for IM_CHANGE_REQUEST gives the tracer a message to trace, and that is
        // what flips the second startTracing to true.
        tracer.addListener(InfoModelProtocol2.IM_CHANGE_REQUEST, new SicMessageListener() {
            @Override
            public void messageReceived(SicMessage message) {
            }
        });
        assertTrue(tracer.startTracing(protocol, protocol.getConnector().getSicDispatcher()));
    }
}
