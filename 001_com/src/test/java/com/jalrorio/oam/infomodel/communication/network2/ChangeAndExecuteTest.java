/*
 * Runs NetworkDataProvider2 against a StandInDevice. It creates, updates, deletes and executes
 * LNCEL objects through change requests and OperationExecutor, and registers as executor to answer
 * the device's execution requests. Both listeners that connect() registers turn callbacks into
 * strings on the shared events queue, and expect() takes them off in order. Every expected
 * sequence therefore states both what happens and the order in which the provider reports it. Each
 * test starts a device and provider through connect(), and tearDown stops the provider before
 * closing the device.
 */
package com.jalrorio.oam.infomodel.communication.network2;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.ClassSelector;
import com.jalrorio.oam.infomodel.communication.ConfigurationEvent;
import com.jalrorio.oam.infomodel.communication.ConfigurationListener;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.network.ObjectDefinitions;
import com.jalrorio.oam.infomodel.communication.network.ObjectDefinitionsFactory;
import com.jalrorio.oam.infomodel.communication.network.OperationExecutor;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.ProtobufMessageFactory;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutionRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationItem;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;

import device.StandInDevice;
import im.LNCEL.LNCEL_t;
import infomodel.dump.DistName;
import infomodel.dump.DumpObject;
import infomodel.dump.Operation;
import infomodel.dump.Param;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Against the stand-in device: change and execute its objects, act as executor.
 */
public class ChangeAndExecuteTest {

    /**
     * CELL_1 exists on the device from the start; CELL_3 does not and is created by the first
     * test.
     */
    private static final String CELL_1 = "MRBTS-1/LNBTS-1/LNCEL-1";
    private static final String CELL_3 = "MRBTS-1/LNBTS-1/LNCEL-3";

    private StandInDevice device;
    private NetworkDataProvider2 provider;
    /**
     * Filled by the listener callbacks and drained by expect(); a blocking queue lets expect()
     * wait for events that arrive later.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @After
    public void tearDown() {
        provider.stop();
        device.close();
    }

    @Test
    public void changesAndExecutesObjectsWithImJarCodecAndDefinitions() throws Exception {
        // Runs everything twice, first without object definitions and then with definitions from
        // target/im.jar, each time with a new device and provider.
        for (boolean definitions : new boolean[] { false, true }) {
            ProtobufMessageFactory builder = connect(definitions);
            // The new cell carries only its name, so its change event shows null for CellBarred
            // and AdministrativeState.
            provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, builder.buildIMChangeRequest(1, new OperationItem(OperationType.CREATE, CELL_3,
                    LNCEL_t.newBuilder().setName("cell 3").build().toByteString())));
            // The executed status comes before the changed object, and expect() holds the provider
            // to that order.
            expect("OPERATION_EXECUTED 1 Executed", "change " + CELL_3 + " cell 3 null null");
            LNCEL_t created = (LNCEL_t) provider.getDump().getObjects().get(DistName.create(CELL_3)).protobufRepresentation;
            // Updating from the object's current protobuf keeps every other field and changes only
            // the name.
            provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, builder.buildIMChangeRequest(2, new OperationItem(OperationType.UPDATE, CELL_3,
                    created.toBuilder().setName("third").build().toByteString())));
            expect("OPERATION_EXECUTED 2 Executed", "change " + CELL_3 + " third null null");
            provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, builder.buildIMChangeRequest(3, new OperationItem(OperationType.DELETE, CELL_3, ByteString.EMPTY)));
            expect("OPERATION_EXECUTED 3 Executed", "remove [" + CELL_3 + "]");
            // Executing Block with a duration of 60 bars and locks CELL_1.
            provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, builder.buildIMChangeRequest(4, new OperationItem(OperationType.EXECUTE, CELL_1,
                    LNCEL_t.newBuilder().setOperBlock(LNCEL_t.Block.newBuilder().setDurationS(60)).build().toByteString())));
            expect("OPERATION_EXECUTED 4 Executed", "change " + CELL_1 + " cell 1 true LOCKED");

            DistName cell = DistName.create(CELL_1);
            // Runs the same operation through OperationExecutor with its parameters in a map;
            // DurationS 0 unbars and unlocks the cell. Request ids continue from 5, so each
            // OPERATION_EXECUTED event can be matched to its call.
            OperationExecutor.execute(cell, provider.getDump().getObjects().get(cell), new Operation(DumpObject.class, null, "Block"),
                    Collections.<String, Object>singletonMap("DurationS", 0), provider, builder, 5);
            expect("OPERATION_EXECUTED 5 Executed", "change " + CELL_1 + " cell 1 false UNLOCKED");
            DumpObject parameters = new DumpObject();
            // Here the parameters come as a DumpObject holding an Integer 30, which locks the cell
            // again.
            parameters.parameters.put("DurationS", new Param(Integer.class, 30));
            OperationExecutor.execute(cell, provider.getDump().getObjects().get(cell), new Operation(DumpObject.class, null, "Block"),
                    parameters, provider, builder, 6);
            expect("OPERATION_EXECUTED 6 Executed", "change " + CELL_1 + " cell 1 true LOCKED");
            DumpObject operationObject = new DumpObject();
            // This third form takes the operation and its empty parameter object from the object
            // itself, along with the cell's current protobuf.
            operationObject.protobufRepresentation = provider.getDump().getObjects().get(cell).protobufRepresentation;
            operationObject.operations.put("Block", new Operation(DumpObject.class, new DumpObject(), "Block"));
            OperationExecutor.execute(cell, operationObject, provider, 7);
            expect("OPERATION_EXECUTED 7 Executed", "change " + CELL_1 + " cell 1 false UNLOCKED");
            // Closes this round's provider and device before the next round connects new ones;
            // @After then runs tearDown again on the last pair.
            tearDown();
        }
    }

    @Test
    public void changesAndExecutesObjectsWithPdmetaDefinitions() throws Exception {
        // Definitions here come from the meta zip the device serves over FTP, not from
        // target/im.jar.
        device = new StandInDevice(0, 8, 17, false, false);
        device.start();
        ObjectDefinitions definitions = ObjectDefinitionsFactory.getObjectDefinitions(
                device.startFtp(0, "user", "password").getMetaZip());
        ProtobufMessageFactory builder = connect(NetworkDataProvider2.forAddress(device.getAddress())
                .withInfoModelPort(device.getPort()).objectDefinitions(definitions));
        DistName cell = DistName.create(CELL_1);
        DumpObject object = provider.getDump().getObjects().get(cell);
        // Renames the dump's own object in place, then encodes it with the provider's encoder for
        // class LNCEL.
        object.parameters.put("Name", new Param(String.class, "renamed"));
        provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, builder.buildIMChangeRequest(1, new OperationItem(OperationType.UPDATE, CELL_1,
                provider.getProtobufEncoder().encode("LNCEL", object))));
        expect("OPERATION_EXECUTED 1 Executed", "change " + CELL_1 + " renamed false UNLOCKED");
        // With pdmeta the operation is named oper_block and the duration is a Long, unlike Block
        // and Integer in the im.jar test.
        OperationExecutor.execute(cell, object, new Operation(DumpObject.class, null, "oper_block"),
                Collections.<String, Object>singletonMap("DurationS", 60L), provider, builder, 2);
        expect("OPERATION_EXECUTED 2 Executed", "change " + CELL_1 + " renamed true LOCKED");
    }

    @Test
    public void registersAsExecutorAndAnswersExecutionRequests() throws Exception {
        ProtobufMessageFactory builder = connect(false);
        // 8 is the request id echoed back in the registration reply.
        provider.send(InfoModelProtocol2.IM_REGISTER_EXECUTOR, builder.buildIMRegisterExecutor(8, Arrays.asList("LNCEL")));
        expect("EXECUTOR_REGISTERED_SUCCESSFULLY 8 SUCCESS");
        // requestExecution returns the id of the device's execution request, which then shows up
        // in the EXECUTION_REQUEST event.
        int requestId = device.requestExecution(CELL_1, LNCEL_t.newBuilder().setOperBlock(LNCEL_t.Block.newBuilder()).build().toByteString());
        expect("EXECUTION_REQUEST " + requestId + " EXECUTE " + CELL_1);
        provider.send(InfoModelProtocol2.IM_EXECUTION_RESULT, builder.buildIMExecutionResult(requestId, OperationStatus.EXECUTED));

        // Neither the execution result nor the unregistration adds an event, so the reply to
        // registration 9 is the next thing expect() sees.
        provider.send(InfoModelProtocol2.IM_UNREGISTER_EXECUTOR, builder.buildIMUnregisterExecutor(Arrays.asList("LNCEL")));
        provider.send(InfoModelProtocol2.IM_REGISTER_EXECUTOR, builder.buildIMRegisterExecutor(9, Arrays.asList("LNBTS")));
        expect("EXECUTOR_REGISTERED_SUCCESSFULLY 9 SUCCESS");
        // device.logged holds exactly the one execution result sent above, with the device's
        // EXECUTED status.
        assertEquals(Arrays.asList("IMExecutionResult requestId=" + requestId + " status=EExecutionStatus_EXECUTED"), device.logged);
        // With no executor left for LNCEL, the device's requestExecution answers -1.
        assertEquals(-1, device.requestExecution(CELL_1, ByteString.EMPTY));
    }

    private ProtobufMessageFactory connect(boolean definitions) throws Exception {
        device = new StandInDevice(0, 8, 17, false, false);
        device.start();
        NetworkDataProvider2.Builder builder = NetworkDataProvider2.forAddress(device.getAddress()).withInfoModelPort(device.getPort());
        // true loads definitions from target/im.jar; false leaves the builder without object
        // definitions.
        return connect(definitions ? builder.objectDefinitions(ObjectDefinitionsFactory.getObjectDefinitions(new File("target/im.jar")))
                : builder);
    }

    private ProtobufMessageFactory connect(NetworkDataProvider2.Builder builder) throws Exception {
        provider = builder.build();
        // Only LNCEL objects pass the ClassSelector, and each must carry Name, CellBarred and
        // AdministrativeState, since the listener reads their values without a null check.
        provider.registerListener(new InfoModelListener() {
            @Override
            public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
                // Sorting by the dist name string gives a fixed order when several objects change
                // at once, which the two-cell expect after run() relies on.
                for (Map.Entry<String, DumpObject> entry : sorted(changed).entrySet()) {
                    Map<String, Param> parameters = entry.getValue().parameters;
                    events.add("change " + entry.getKey() + " " + parameters.get("Name").getValue() + " "
                            + parameters.get("CellBarred").getValue() + " " + parameters.get("AdministrativeState").getValue());
                }
            }

            @Override
            public void onRemove(Set<DistName> removed, Date timestamp) {
                events.add("remove " + removed);
            }

            @Override
            public void onReset(Date timestamp) {
            }
        }, new ClassSelector("LNCEL"));
        provider.registerForConfiguration(new ConfigurationListener() {
            @Override
            public void onConfigurationStatusChanged(ConfigurationEvent event, Object payload) {
                events.add(event + " " + describe(payload));
            }
        });
        // run() loads the device's objects; the first two events are the two existing cells, in
        // sorted order.
        provider.run();
        expect("change " + CELL_1 + " cell 1 false UNLOCKED", "change MRBTS-1/LNBTS-1/LNCEL-2 cell 2 null LOCKED");
        return provider.getMessageBuilder();
    }

    private static Map<String, DumpObject> sorted(Map<DistName, DumpObject> objects) {
        Map<String, DumpObject> sorted = new TreeMap<String, DumpObject>();
        for (Map.Entry<DistName, DumpObject> entry : objects.entrySet()) {
            sorted.put(entry.getKey().getDistName(), entry.getValue());
        }
        return sorted;
    }

    /**
     * Turns known payloads into their request id and status, or, for an execution request, into
     * its id plus the type and dist name of its first item. Any other payload prints through
     * String.valueOf, so null gives "null".
     */
    private static String describe(Object payload) {
        if (payload instanceof OperationExecuted) {
            return ((OperationExecuted) payload).requestId + " " + ((OperationExecuted) payload).status;
        } else if (payload instanceof ExecutorRegistered) {
            return ((ExecutorRegistered) payload).requestId + " " + ((ExecutorRegistered) payload).registrationStatus;
        } else if (payload instanceof ExecutionRequest) {
            OperationItem item = ((ExecutionRequest) payload).items.get(0);
            return ((ExecutionRequest) payload).requestId + " " + item.type + " " + item.distName;
        }
        return String.valueOf(payload);
    }

    private void expect(String... expected) throws InterruptedException {
        for (String event : expected) {
            // poll gives null after 20 seconds without an event, which fails the comparison
            // instead of blocking the test forever.
            assertEquals(event, events.poll(20, TimeUnit.SECONDS));
        }
    }
}
