/*
 * Frames messages into the SIC structure and delegates receiving. Each send optionally reverses
 * the payload, builds a MessageHeader from message id, receiver, sender, payload length and the
 * connection flags, copies header bytes and payload into one buffer and hands it to SicSender in
 * one call. Receiving goes to SicReceiver. The constructor creates a ConnectionControl and a
 * SicDispatcher that both hold this connector, so start() must be called to run them, and
 * disconnect() stops them before closing the streams.
 */
package com.jalrorio.oam.infomodel.communication.network.sic;

import com.google.common.annotations.VisibleForTesting;
import com.jalrorio.oam.infomodel.communication.network.ConnectionControl;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.SicDispatcher;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.AaSysComEcho;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageHeader;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for reading and sending messages in SIC structure
 */
public class SicConnector {

    private static final Logger LOG = LoggerFactory.getLogger(SicConnector.class);

    /**
     * calculateFlags picks one of these two values, and it is written into the header of every
     * message sent.
     */
    private static final short REAL_BTS_FLAG = 0x0008;
    private static final short K3_TEST_FLAG = 0x0000;

    /**
     * Used as the sender in headers for the sends that take no explicit sender.
     */
    private final int sicAddress;
    /**
     * Also the default for payload reversal in the sends that take no reversal flag, and it is
     * passed on to SicReceiver.
     */
    private final boolean isK3connection;
    private final short flags;
    private final SicReceiver sicReceiver;
    private final SicSender sicSender;
    /**
     * Not final, so tests can replace this and the dispatcher through the package-private setters.
     */
    private ConnectionControl connectionControl;
    private SicDispatcher sicDispatcher;

    public SicConnector(DataInputStream in, DataOutputStream out,
                        int sicAddress, boolean isK3connection) {

        this.sicAddress = sicAddress;
        this.isK3connection = isK3connection;
        // Computed once, so every header from this connector carries the same flags.
        this.flags = calculateFlags(isK3connection);

        sicSender = new SicSender(out);
        sicReceiver = new SicReceiver(in, isK3connection);

        // Both objects get this connector before the constructor finishes. The echo listener is
        // registered here, before start() runs the dispatcher.
        connectionControl = new ConnectionControl(this);
        sicDispatcher = new SicDispatcher(this);

        // ConnectionControl listens to the echo message by default
        sicDispatcher.addListener(AaSysComEcho.ID, connectionControl);
    }

    public void start() {
        // The dispatcher is started before pinging begins.
        sicDispatcher.start();
        connectionControl.startPing();
    }

    public SicReceiver getReceiver() {
        return sicReceiver;
    }

    /**
     * SIC flags is a 16 bit word passed with every message.
     * K3 test connections use a different value than real BTS connections.
     */
    private short calculateFlags(boolean isK3connection) {
        return isK3connection ? K3_TEST_FLAG : REAL_BTS_FLAG;
    }

    /**
     * Register SIC message to be read by current instance
     * of SicReceiver
     */
    public void registerSicMessage(Integer messageId, Class<? extends ISerializable> messageClass) {
        sicReceiver.registerSicMessage(messageId, messageClass);
    }

    @VisibleForTesting
    void setConnectionControl(ConnectionControl connectionControl) {
        this.connectionControl = connectionControl;
    }

    public ConnectionControl getConnectionControl() {
        return connectionControl;
    }

    @VisibleForTesting
    void setSicDispatcher(SicDispatcher dispatcher) {
        sicDispatcher = dispatcher;
    }

    /**
     * Defaults reversal to false, unlike the int-id overloads, which default to isK3connection.
     */
    public void send(int receiver, ISerializable message) throws java.io.IOException {
        send(receiver, message, false);
    }

    public void send(int receiver, ISerializable message, boolean dataReversalNeeded) throws java.io.IOException {
        send(receiver, message.getMessageId(), message.getDataAsByteArray(), dataReversalNeeded);
    }

    /**
     * Reverses the payload by default on K3 connections.
     */
    public void send(int receiver, int id, byte[] data) throws IOException {
        send(receiver, id, data, isK3connection);
    }

    public void send(int receiver, int id, byte[] data, boolean dataReversalNeeded) throws IOException {
        byte[] realData = Tools.reverseDataIfNeeded(data, dataReversalNeeded);
        // The length in the header is that of the possibly reversed payload.
        MessageHeader mh = new MessageHeader(id, receiver, sicAddress, realData.length, flags);
        // The buffer is exactly header size plus payload. For example, a 10-byte payload gives
        // header size + 10, so the two puts fill it completely.
        int byteBufferSize = mh.getSize() + realData.length;
        ByteBuffer bufferToSend = prepareByteBufferToSend(mh, realData, byteBufferSize);

        sicSender.send(bufferToSend.array());
    }

    private ByteBuffer prepareByteBufferToSend(MessageHeader mh, byte[] data, int size) throws IOException {
        // array() returns the whole backing array, so its position need not be reset before
        // sending.
        ByteBuffer buf = ByteBuffer.allocate(size);
        buf.put(mh.getDataAsByteArray());
        buf.put(data);

        return buf;
    }

    @Deprecated
    public ISerializable receive(boolean dataReversalNeeded) throws java.io.IOException {
        return sicReceiver.receive(dataReversalNeeded);
    }

    public SicMessage receive() throws IOException {
        return sicReceiver.receive();
    }

    public void handlePing() {
        connectionControl.receivedPing();
    }

    public boolean isK3connection() {
        return isK3connection;
    }

    /**
     * Starts only pinging, not the dispatcher.
     */
    public void startConnectionControl() {
        connectionControl.startPing();
    }

    /**
     * First, allow ConnectionControl to cancel timer tasks used for
     * aliveness monitoring and stop the dispatcher.
     * Then, try closing input and output streams,
     * no matter if exceptions are thrown during the process.
     */
    public void disconnect() {
        connectionControl.cancel();
        sicDispatcher.stop();

        // Separate try blocks let the sender still be closed when closing the receiver fails.
        try {
            sicReceiver.disconnect();
        } catch (IOException e) {
            LOG.error("Failed to close SicConnector", e);
        }

        try {
            sicSender.disconnect();
        } catch (IOException e) {
            LOG.error("Failed to close SicConnector", e);
        }
    }

    public void send(int sender, int receiver, int id, byte[] data) throws IOException {
        send(sender, receiver, id, data, isK3connection);
    }

    public void send(int sender, int receiver, int id, byte[] data, boolean dataReversalNeeded) throws IOException {
        byte[] realData = Tools.reverseDataIfNeeded(data, dataReversalNeeded);
        // Here the header's sender comes from the argument instead of sicAddress.
        MessageHeader mh = new MessageHeader(id, receiver, sender, realData.length, flags);
        int byteBufferSize = mh.getSize() + realData.length;
        ByteBuffer bufferToSend = prepareByteBufferToSend(mh, realData, byteBufferSize);

        sicSender.send(bufferToSend.array());
    }

    public int getIMGatewaySicAddress() {
        return sicReceiver.getIMGatewaySicAddress();
    }

    public SicDispatcher getSicDispatcher() {
        return sicDispatcher;
    }
}
