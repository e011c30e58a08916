/*
 * Reads one framed message per receive() call from a DataInputStream. It reads the header through
 * ThreadedMessageHeaderReader, then exactly the announced number of body bytes. For K3 test mode
 * it byte-reverses the body of some ids, then builds the payload class registered for the header
 * id. SicPlus parts go to SicPlusHandler until a complete message is assembled, which is then
 * parsed under its inner id. Unknown ids, incomplete SicPlus sequences and parse failures give
 * null, while stream, header and length errors propagate as IOException.
 */
package com.jalrorio.oam.infomodel.communication.network.sic;

import com.google.common.annotations.VisibleForTesting;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.AaConfigSvcRegGetRspMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.AaSysComEcho;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.IGenericMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageHeader;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageMap;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicPlusMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ThreadedMessageHeaderReader;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonIndMsg;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SicReceiver {
    private static final Logger LOG = LoggerFactory.getLogger(SicReceiver.class);
    /**
     * Size of the first body buffer; longer bodies grow it step by step, so a large header length
     * is not allocated in full before bytes arrive.
     */
    private static final int INITIAL_READ_BUFFER_SIZE = 8192;

    /**
     * Header id to payload class, instantiated reflectively; registerSicMessage adds an entry or
     * replaces the one for the same id.
     */
    private final Map<Integer, Class> messageMap;
    private final DataInputStream in;
    private final SicPlusHandler sicPlusHandler;
    private final boolean isK3Test;

    /**
     * Receiver field of the last header read; 0 until the first header arrives.
     */
    private int imGatewaySicAddress = 0;
    private final ThreadedMessageHeaderReader headerReader;

    public SicReceiver(DataInputStream in, boolean isK3Test) {
        this.in = in;
        this.isK3Test = isK3Test;
        headerReader = new ThreadedMessageHeaderReader();
        messageMap = new MessageMap();
        sicPlusHandler = new SicPlusHandler();
    }

    @VisibleForTesting
    public DataInputStream getInputStream() {
        return in;
    }

    /**
     * The finally block shuts the header reader down even when closing the stream throws.
     */
    public void disconnect() throws IOException {
        try {
            in.close();
        } finally {
            headerReader.shutdown();
        }
    }

    public void registerSicMessage(Integer messageId, Class<? extends ISerializable> messageClass) {
        messageMap.put(messageId, messageClass);
    }

    /**
     * Null, as from receive(), when no complete message of a known id has arrived.
     */
    @Deprecated
    public ISerializable receive(boolean dataReversalNeeded) throws IOException {
        SicMessage message = receive();
        return message == null ? null : message.getPayload();
    }

    public synchronized SicMessage receive() throws IOException {

        MessageHeader messageHeader = readMessageHeader(in);
        // Set before the body is read, so it changes even for messages dropped later.
        imGatewaySicAddress = messageHeader.receiver;
        boolean dataReversalNeeded = isDataReversalNeeded(messageHeader);
        // The body is read before the id is looked up, so dropped messages are still consumed in
        // full and the next call starts at a header.
        ByteBuffer fixedMessageBuffer = readAndFixMessageData(messageHeader, dataReversalNeeded);

        Class messageClass = messageMap.get(messageHeader.id);
        if (isMessageClassUnknown(messageClass)) {
            LOG.info("Unknown message. ID = " + messageHeader.id);
            return null;
        }
        
        ISerializable message = null;
        try {
            message = prepareMessage(messageClass, fixedMessageBuffer);

            // Sic+ messages arrive in parts.
            // If the current received message is SicPlusMessage, we need to read all parts of it and
            // prepare the complete message using those parts.
            if (isSicPlusMessage(message)) {

                // A null result means more parts are needed and this call returns no message.
                byte[] completeMessage = sicPlusHandler.fillPart(messageHeader.sender, (SicPlusMessage) message);

                // means that the message couldn't be completely prepared yet.
                if (completeMessage == null) {
                    return null;
                }

                // The complete message carries its own id; correct the header's id accordingly.
                messageHeader.id = ((SicPlusMessage) message).getMsg_id();

                // now that the message is completely prepared, we can prepare the complete message class
                Class messageClazz = messageMap.get(messageHeader.id);
                // With no class for the inner id, the SicPlusMessage part itself is returned,
                // under the inner id.
                if (messageClazz != null) {
                    LOG.info("Preparing complete message. Message class: " + messageClazz.toString());

                    // Needs a public no-argument constructor; a failure here is caught below and
                    // drops the message.
                    message = (ISerializable) messageClazz.newInstance();
                    fixedMessageBuffer = ByteBuffer.wrap(completeMessage);
                    message.read(fixedMessageBuffer);
                }
            }
            // Generic payloads get the final id, which after assembly is the inner id, not the
            // SicPlus sequence id.
            setMessageIdIfIGenericMessage(message, messageHeader.id);
        } catch (Exception ex ) {
            // A message that cannot be read is dropped, like one of an unknown id.
            LOG.error(ex.getMessage(), ex);
            // This also swallows an IOException from parsing a body that was already fully read.
            return null;
        }

        return new SicMessage(messageHeader, message);
    }

    private boolean isDataReversalNeeded(MessageHeader messageHeader) {
        final boolean isDataReversalNeeded;
        // Only the first three ids follow the K3 flag; the listed InfoModel and SicPlus ids and
        // unknown ids are never reversed.
        switch (messageHeader.getMessageId()) {
            case AaSysComEcho.ID:
                isDataReversalNeeded = isK3Test;
                break;
            case AaConfigSvcRegGetRspMsg.ID:
                isDataReversalNeeded = isK3Test;
                break;
            case AaTraceMonIndMsg.MSG_ID:
                isDataReversalNeeded = isK3Test;
                break;
            case InfoModelProtocol2.IM_SIGN_IN:
            case InfoModelProtocol2.IM_CHANGE_NOTIF:
            case InfoModelProtocol2.IM_OPERATION_EXECUTED:
            case InfoModelProtocol2.IM_VERSION_CONFLICT:
            case InfoModelProtocol2.IM_EXECUTOR_REGISTERED:
            case InfoModelProtocol2.IM_EXECUTION_REQUEST:
            case SicPlusMessage.BM_LIBSICPLUS_MESSAGE_SEQ:
                // No data reversing needed
                isDataReversalNeeded = false;
                break;
            default:
                LOG.warn("Unknown message ID, no data reversing.");
                isDataReversalNeeded = false;
        }
        return isDataReversalNeeded;
    }

    @VisibleForTesting
    ISerializable prepareMessage(Class messageClass, ByteBuffer fixedMessageBuffer) throws
            IllegalAccessException, InstantiationException, IOException {
        ISerializable message;
        // The SicPlus id never gets its body reversed, so in K3 mode this path builds the message
        // with header reversal set before reading.
        if (messageClass == SicPlusMessage.class && isK3Test) {
            message = Tools.reverseHeaderAndFillSicPlusMessageWithData(fixedMessageBuffer);
        } else {
            message = Tools.fillMessageWithData(messageClass, fixedMessageBuffer);
        }
        return message;
    }

    @VisibleForTesting
    MessageHeader readMessageHeader(DataInputStream in) throws IOException {
        LOG.debug("Trying to receive header...");
        try {
            MessageHeader messageHeader = headerReader.read(in);
            LOG.info("Received {} bytes (so says header), flags={}", messageHeader.messageLength, messageHeader.flags);
            return messageHeader;
        } catch (InterruptedException e) {
            LOG.info("Reading interrupted by user.", e);
            // Keeps the interrupt flag and reports an InterruptedIOException, which callers handle
            // as an IOException.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("Reading interrupted by user.");
        }
    }
    @VisibleForTesting
    ByteBuffer readAndFixMessageData(MessageHeader messageHeader, boolean dataReversalNeeded)
            throws IOException {
        ByteBuffer messageBuffer = readCompleteMessage(messageHeader);
        // Reversal uses Tools.mangle, which reverses each 4-byte group and zero-pads; 01 02 03 04
        // 05 becomes 04 03 02 01 00 00 00 05.
        return Tools.reverseMessageDataIfNeeded(messageBuffer, dataReversalNeeded);
    }

    @VisibleForTesting
    ByteBuffer readCompleteMessage(MessageHeader header) throws IOException {
        int messageLength = header.messageLength;
        if (messageLength < 0) {
            throw new IOException("Invalid message length in header: " + messageLength);
        }
        // A zero length gives an empty buffer and the loop never runs.
        byte[] data = new byte[Math.min(messageLength, INITIAL_READ_BUFFER_SIZE)];

        // The message may arrive in parts, so keep reading until the
        // length announced in the header has been received.
        int bytesRead;
        int actuallyRead = 0;
        while(actuallyRead < messageLength) {
            if (actuallyRead == data.length) {
                // Doubling in long avoids int overflow, and the cap makes the final array exactly
                // messageLength long; 20000 bytes go 8192, 16384, 20000.
                data = Arrays.copyOf(data, (int) Math.min((long) data.length * 2, messageLength));
            }
            // read may return fewer bytes than asked, so counts are summed until the announced
            // length is reached.
            bytesRead = this.in.read(data, actuallyRead, data.length - actuallyRead);
            if (bytesRead < 0) {
                throw new EOFException("Stream ended before the complete message was read.");
            }
            actuallyRead += bytesRead;
        }

        return ByteBuffer.wrap(data);
    }

    @VisibleForTesting
    boolean isMessageClassUnknown(Class messageClass) {
        boolean isMessageClassUnknown = messageClass == null;
        if (isMessageClassUnknown) {
            LOG.info("Message class not found.");
        } else {
            LOG.info("Message class: " + messageClass.toString());
        }
        return isMessageClassUnknown;
    }

    @VisibleForTesting
    boolean isSicPlusMessage(ISerializable message) {
        boolean isSicPlusMessage = message instanceof SicPlusMessage;
        if (isSicPlusMessage) {
            LOG.info("Sic message.");
        } else {
            LOG.info("Simple message.");
        }
        return isSicPlusMessage;
    }

    @VisibleForTesting
    void setMessageIdIfIGenericMessage(ISerializable message, int messageId) {
        if (message instanceof IGenericMessage) {
            ((IGenericMessage) message).setMessageId(messageId);
        }
    }

    /**
     * Receiver address from the most recent header, 0 before any.
     */
    public int getIMGatewaySicAddress() {
        return imGatewaySicAddress;
    }
}
