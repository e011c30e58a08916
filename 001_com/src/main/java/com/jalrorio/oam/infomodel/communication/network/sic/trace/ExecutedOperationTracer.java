/*
 * Watches traced InfoModel traffic and reports EXECUTE operations together with their outcome. The
 * constructor registers this object with the SicMessageTracer for change-request and
 * operation-executed messages, and messageReceived routes each message by ID. A change request
 * stores every EXECUTE item in a shared map and tells listeners about it. A later
 * operation-executed message is matched against that map and, only when a stored entry is found,
 * listeners hear the status. Decoding relies on tracer.getProtocol(), so tracing must already be
 * started on the tracer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.trace;

import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.communication.ConnectionDataProvider;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ChangeRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationItem;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.SicMessageListener;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.InfoModelInterfaceMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracer for executed operations.
 * <p/>
 * Listens to InfoModel changes with operation EXECUTE and notifies other Listeners, if the request has been executed
 * by network entity. Also notifies about outcome of this operation (success or failure).
 */
public class ExecutedOperationTracer implements SicMessageListener {

    private static final Logger LOG = LoggerFactory.getLogger(ExecutedOperationTracer.class);
    private final SicMessageTracer tracer;
    private final List<ExecutedOperationListener> listeners = Lists.newArrayList();
    private final ConnectionDataProvider dataProvider;
    /**
     * Pending EXECUTE requests awaiting their result; an entry is removed once its
     * operation-executed message is matched.
     */
    private final ConcurrentMap<RequestIdentifier, ExecutionRequestValue> receivedExecutionRequests = new ConcurrentHashMap<RequestIdentifier, ExecutionRequestValue>();

    public ExecutedOperationTracer(SicMessageTracer tracer, ConnectionDataProvider dataProvider) {
        this.tracer = tracer;
        this.dataProvider = dataProvider;
        // SicMessageTracer keeps one listener per message ID, so these two calls replace any
        // listener already registered for either ID.
        tracer.addListener(InfoModelProtocol2.IM_CHANGE_REQUEST, this);
        tracer.addListener(InfoModelProtocol2.IM_OPERATION_EXECUTED, this);
    }

    @Override
    public void messageReceived(SicMessage message) {
        // Only the two registered IDs should arrive here; any other ID falls through the switch
        // and is ignored.
        final InfoModelInterfaceMessage payload = (InfoModelInterfaceMessage) message.getPayload();
        try {
            switch (payload.getMessageId()) {
                case InfoModelProtocol2.IM_CHANGE_REQUEST:
                    imChangeMessageReceived(message, payload);
                    break;
                case InfoModelProtocol2.IM_OPERATION_EXECUTED:
                    imOperationExecutedMessageReceived(message, payload);
                    break;
            }
        } catch (IOException e) {
            // An IOException from decoding drops only this message; listeners already notified for
            // earlier items stay notified.
            LOG.error("IOException in processing message. Aborting", e);
        }
    }

    private void imChangeMessageReceived(SicMessage message, InfoModelInterfaceMessage payload) throws IOException {
        final InfoModelProtocol2 protocol = tracer.getProtocol().getInfoModelProtocol();
        final ChangeRequest changeRequest = protocol.decodeChangeRequest(payload.getDataAsByteArray());
        // Several EXECUTE items in one request share the same key, so the map keeps the last
        // item's value while listeners are told about each item.
        for (OperationItem item : changeRequest.items) {
            if (item.type == OperationType.EXECUTE) {
                // The key is the requester's SIC address, the message sender. For example, sender
                // 0x10 with requestId 7 is stored as (0x10, 7).
                final RequestIdentifier requestIdentifier = new RequestIdentifier(message.getHeader().sender, changeRequest.requestId);
                final ExecutionRequestValue requestValue = createRequestValue(item);
                receivedExecutionRequests.put(requestIdentifier, requestValue);
                notifyListenersAboutExecutionRequest(requestIdentifier, requestValue, new Date());
            }
        }
    }

    private ExecutionRequestValue createRequestValue(OperationItem operationItem) {
        final DistName distName = DistName.create(operationItem.distName);
        // The DistName's class name selects how the protobuf payload is decoded into a DumpObject.
        final DumpObject decoded = dataProvider.getProtobufDecoder().decode(distName.getClassName(), operationItem.payload);
        return new ExecutionRequestValue(distName, decoded);
    }

    private void imOperationExecutedMessageReceived(SicMessage message, InfoModelInterfaceMessage payload) throws IOException {
        final InfoModelProtocol2 protocol = tracer.getProtocol().getInfoModelProtocol();
        final OperationExecuted operationExecuted = protocol.decodeOperationExecuted(payload.getDataAsByteArray());
        // The result travels back to the requester, so the receiver address is used. A result sent
        // to 0x10 with requestId 7 matches the stored (0x10, 7).
        final RequestIdentifier requestID = new RequestIdentifier(message.getHeader().receiver, operationExecuted.requestId);
        final ExecutionRequestValue requestValue = receivedExecutionRequests.remove(requestID);
        // Results with no stored request, or a request already matched, are ignored without
        // notifying anyone.
        if (requestValue != null) {
            notifyListenersAboutOperationExecuted(requestID, operationExecuted.status, new Date());
        }
    }

    /**
     * Listeners are called in the order they were added, on the thread that delivered the traced
     * message.
     */
    private void notifyListenersAboutExecutionRequest(RequestIdentifier requestIdentifier, ExecutionRequestValue executionRequestValue, Date timestamp) {
        for (ExecutedOperationListener listener : listeners) {
            listener.handleExecutionRequest(requestIdentifier, executionRequestValue, timestamp);
        }
    }

    private void notifyListenersAboutOperationExecuted(RequestIdentifier requestIdentifier, OperationStatus operationStatus, Date timestamp) {
        for (ExecutedOperationListener listener : listeners) {
            listener.handleOperationExecuted(requestIdentifier, operationStatus, timestamp);
        }
    }

    public void addListener(ExecutedOperationListener listener) {
        listeners.add(listener);
    }

    public boolean removeListener(ExecutedOperationListener listener) {
        // Returns false when the listener was not registered.
        return listeners.remove(listener);
    }
}
