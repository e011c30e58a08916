package com.jalrorio.oam.infomodel.communication.network.sic.trace;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.jalrorio.oam.infomodel.communication.network.sic.SicProtocol;
import com.jalrorio.oam.infomodel.communication.network.sic.Tools;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.SicDispatcher;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.SicMessageListener;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.InfoModelInterfaceMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageHeader;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageMap;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonCtrlReqMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonCtrlRespMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonIndMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.EMonitorMode;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.EMonitorType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trace all messages of given type on a SIC bus. Traced messages include all necessary information as in
 * SicMessage object. Those messages are dispatched to interested listeners based on message's ID.
 * </p>
 * Tracing has to be started: after registering listener for message IDs, this tracer has to
 * be used for starting tracer with specified IDs.
 * </p>
 * One MessageTrace can be registered with multiple message type listeners.
 */
public class SicMessageTracer implements SicMessageListener {

    private static final Logger LOG = LoggerFactory.getLogger(SicMessageTracer.class);

    private static final long DEFAULT_WAIT_TIME_IN_MS = 1000;
    /**
     * Caps distinct registrations. createRequestMessage writes one filter slot per listener, so
     * the slot index stays within 0..63 and the msgId2 index within 0..127.
     */
    private static final int MAX_LISTENERS = 64;

    /**
     * Control requests that start and stop tracing are sent to this address.
     */
    @VisibleForTesting
    static final int AATRACE_SIC_ADDRESS = 0x1011060A;

    // message IDs of AaTraceMonCtrlResp and AaTraceMonInd
    private static final int TRACE_RESPONSE_MESSAGE_ID = AaTraceMonCtrlRespMsg.MSG_ID;
    private static final int TRACE_INDICATION_MESSAGE_ID = AaTraceMonIndMsg.MSG_ID;

    /**
     * One listener per message ID; registering an ID again replaces the earlier listener. Guarded
     * by synchronizing on the map itself.
     */
    private final Map<Integer, SicMessageListener> listeners;
    private final MessageMap messageMap = new MessageMap();
    private SicProtocol protocol;
    /**
     * Hands control responses from the dispatcher thread to the thread blocked in startTracing or
     * stopTracing.
     */
    private LinkedBlockingQueue<AaTraceMonCtrlRespMsg> responses;

    private long timeout = DEFAULT_WAIT_TIME_IN_MS;
    private TimeUnit timeoutTimeUnit = TimeUnit.MILLISECONDS;

    /**
     * Standard constructor that initializes the tracer with default timeouts.
     */
    public SicMessageTracer() {
        listeners = new HashMap<>();
        responses = new LinkedBlockingQueue<>();
    }

    /**
     * Enhanced constructor that takes a timeout duration in a TimeUnit.
     *
     * @param timeout  has to be positive
     * @param timeUnit must not be null
     */
    @VisibleForTesting
    SicMessageTracer(long timeout, TimeUnit timeUnit) {
        listeners = new HashMap<>();
        responses = new LinkedBlockingQueue<>();
        this.timeout = timeout;
        this.timeoutTimeUnit = timeUnit;
    }

    /**
     * Registers the listener to traced message IDs.
     *
     * @param messageID specifies which messages are interesting for this listener
     * @param listener  object to notify when called messageReceived()
     */
    public void addListener(int messageID, SicMessageListener listener) {
        synchronized (listeners) {
            // The size is checked before put, so re-registering an existing ID on a full map also
            // throws.
            if (listeners.size() >= MAX_LISTENERS) {
                throw new IllegalArgumentException("Limit of listeners has been reached.");
            }
            // The filter is built from this map only when a request is created. Registrations made
            // after startTracing take effect only when tracing is started again.
            listeners.put(messageID, listener);
        }
    }

    /**
     * Starts tracing of particular set of messages on a SIC bus.
     *
     * @param protocol   protocol that will be used to send AaTraceMonCtrlReq message
     * @param dispatcher SIC message dispatcher that dispatches received messages where AaTraceMonIndMsg and AaTraceMonCtrlRespMsg shall be registered
     * @return true if request was sent successfully and receive confirmation message, otherwise false.
     * @throws java.io.IOException
     */
    public boolean startTracing(SicProtocol protocol, SicDispatcher dispatcher) throws IOException {
        // Serializes start and stop so only one caller waits on responses at a time.
        synchronized (this) {
            this.protocol = protocol;
            // Registered before sending, so the response always finds a listener.
            dispatcher.addListener(TRACE_RESPONSE_MESSAGE_ID, this);
            dispatcher.addListener(TRACE_INDICATION_MESSAGE_ID, this);

            final AaTraceMonCtrlReqMsg request = createRequestMessage();

            // Drops responses left from an earlier or timed-out request, so the wait sees only the
            // reply to this request.
            responses.clear();
            protocol.send(AATRACE_SIC_ADDRESS, request.getMessageId(), request.getDataAsByteArray());

            // False on timeout, interruption or a nonzero success code.
            return waitForResponse(timeout, timeoutTimeUnit);
        }
    }

    /**
     * Stops tracing.
     *
     * @return true if we received confirmation of turning tracing off
     */
    public boolean stopTracing() throws IOException {
        synchronized (this) {
            try {
                // If startTracing never ran, protocol is null, and this ends in the catch below
                // and returns false.
                final AaTraceMonCtrlReqMsg request = createCancelRequestMessage();

                responses.clear();
                protocol.send(AATRACE_SIC_ADDRESS, request.getMessageId(), request.getDataAsByteArray());

                return waitForResponse(timeout, timeoutTimeUnit);
            } catch (Exception e) {
                // Every failure, including a send IOException, is logged and reported as false
                // instead of being thrown.
                LOG.warn("Exception while stopping tracer", e);
                return false;
            }
        }
    }

    /**
     * Creates an AaTraceMonCtrlReq message. It can be then modified for specific needs.
     * </p>
     * The set of message IDs to filter is obtained from the internal object listeners.
     *
     * @return AaTraceMonCtrlReq message
     */
    protected AaTraceMonCtrlReqMsg createRequestMessage() {
        final AaTraceMonCtrlReqMsg message = createAaTraceMonCtrlReqMsg();
        message.mode = EMonitorMode.EMonitorMode_All;

        // Each listened ID fills one slot. Example: the ID in slot 1 is written to msgId2[2] and
        // msgId2[3], and extraFilter[1] is set to 1. HashMap key order is unspecified, so slot
        // order may differ between runs.
        int i = 0;
        synchronized (listeners) {
            for (final int messageId : listeners.keySet()) {
                message.sAaTraceMsgIdFilter.msgId2[i * 2] = messageId;
                message.sAaTraceMsgIdFilter.msgId2[i * 2 + 1] = messageId;
                message.sAaTraceMsgIdFilter.extraFilter[i] = 1;
                i++;
            }
        }
        return message;
    }

    protected AaTraceMonCtrlReqMsg createCancelRequestMessage() {
        final AaTraceMonCtrlReqMsg message = createAaTraceMonCtrlReqMsg();
        message.mode = EMonitorMode.EMonitorMode_None;

        return message;
    }

    private AaTraceMonCtrlReqMsg createAaTraceMonCtrlReqMsg() {
        final AaTraceMonCtrlReqMsg request = new AaTraceMonCtrlReqMsg();
        request.ifFormat = 0;
        // Needs protocol to be set, so it works only after startTracing has assigned it.
        request.routingTarget = protocol.getIMGatewaySicAddress();
        request.type = EMonitorType.EMonitorType_ApiHeader;
        return request;
    }

    /**
     * Blocks to wait for the response.
     *
     * @param time this parameter is used to determine how long to wait for the response
     * @return true if a successful response is received, otherwise false
     */
    private boolean waitForResponse(long time, TimeUnit timeoutTimeUnit) {
        try {
            // Returns null once the timeout passes without a response.
            final AaTraceMonCtrlRespMsg responseMessage = responses.poll(time, timeoutTimeUnit);
            if (responseMessage == null) return false;
            return responseMessage.getSuccessCode() == AaTraceMonCtrlRespMsg.AATRACE_ACK;
        } catch (InterruptedException e) {
            // Interruption is reported as a failed start or stop, and kept on the thread.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void notifyListeners(SicMessage message) {
        // The listener runs while this lock is held, so addListener on other threads waits until
        // the callback returns.
        synchronized (listeners) {
            final SicMessageListener listener = listeners.get(message.getHeader().id);
            if (listener != null) {
                listener.messageReceived(message);
            }
        }
    }

    @Override
    public void messageReceived(SicMessage rawMessage) {
        // Only trace indications and control responses are expected from the dispatcher.
        if (rawMessage.getHeader().id == TRACE_INDICATION_MESSAGE_ID) {
            handleIndicateMessage(rawMessage);
        } else if (rawMessage.getHeader().id == TRACE_RESPONSE_MESSAGE_ID) {
            handleResponseMessage(rawMessage);
        } else {
            LOG.warn("Received unwanted message.");
        }
    }

    private void handleResponseMessage(SicMessage rawMessage) {
        try {
            // The queue is unbounded, so put does not wait for space. An interruption is rethrown
            // unchecked.
            responses.put((AaTraceMonCtrlRespMsg) rawMessage.getPayload());
        } catch (InterruptedException e) {
            LOG.error("This should never happen", e);
            throw Throwables.propagate(e);
        }
    }

    private void handleIndicateMessage(SicMessage rawMessage) {
        AaTraceMonIndMsg wrappingMessage = (AaTraceMonIndMsg) rawMessage.getPayload();
        // The data holds a complete traced SIC message. Reading the header advances the buffer, so
        // the body is decoded from the first byte after it.
        final ByteBuffer input = ByteBuffer.wrap(wrappingMessage.data);

        MessageHeader header = new MessageHeader();
        try {
            header.read(input);
        } catch (IOException e) {
            LOG.error("Exception while parsing traced message header.", e);
            return;
        }
        // Traced IDs without a mapped class are dropped.
        final Class messageClass = messageMap.get(header.id);
        if (messageClass == null) {
            LOG.warn("Unknown message type. id = {}", header.id);
            return;
        }

        final ISerializable tracedMessage;
        try {
            tracedMessage = Tools.fillMessageWithData(messageClass, input);
            // The ID is copied from the traced header, because listeners such as
            // ExecutedOperationTracer switch on the payload message ID.
            if (tracedMessage instanceof InfoModelInterfaceMessage) {
                ((InfoModelInterfaceMessage) tracedMessage).setMessageId(header.id);
            }
        } catch (Exception e) {
            LOG.error("Exception while deserializing message", e);
            return;
        }
        // The traced header is kept, so sender and receiver are those of the original message, not
        // of the trace indication.
        notifyListeners(new SicMessage(header, tracedMessage));
    }

    /**
     * Null until startTracing has run.
     */
    public SicProtocol getProtocol() {
        return protocol;
    }
}
