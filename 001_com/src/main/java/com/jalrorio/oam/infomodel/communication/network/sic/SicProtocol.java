package com.jalrorio.oam.infomodel.communication.network.sic;

import com.google.common.base.Throwables;
import com.jalrorio.oam.infomodel.communication.network.ConnectionProtocol;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelVersionMap;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.NonFinalDisconnectListener;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.SicMessageListener;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.AaConfigLookupService;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.AaConfigSvcRegGetRspMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.DefinedMessages;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.InfoModelInterfaceMessage;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SIC implementation of ConnectionProtocol, together with handshake
 * for establishing IM connection via SIC.
 * Received messages are delivered by SicDispatcher to {@link #messageReceived(SicMessage)},
 * which puts them into the control queue or the InfoModel queue.
 * {@link #receive()} blocks on the InfoModel queue. Disconnections are passed
 * to receive() as marker messages put into that queue.
 */
public class SicProtocol implements ConnectionProtocol, SicMessageListener, NonFinalDisconnectListener {
    private static final Logger LOG = LoggerFactory.getLogger(SicProtocol.class);

    private static final int MIN_IMI_VER = 3;
    private static final int MAX_IMI_VER = 10;
    private static final int MAX_WAIT_FOR_LOOKUP_IN_SECONDS = 30;

    private int infoModelInterfaceVersion = -1;
    private int infoModelVersion = -1;
    private final boolean shouldReverseWords;
    private final SicConnector connector;
    private InfoModelProtocol2 imProtocol;

    private int updateIntervalMs = 100; // default value
    private int infoModelSicad; // which SICAD connect to

    private int imiRetryNumber;

    /**
     * Queue for all IM related messages.
     */
    private final LinkedBlockingQueue<SicMessage> infoModelMessageQueue = new LinkedBlockingQueue<SicMessage>();
    /**
     * Queue for all messages related to connection initialization.
     */

    private LinkedBlockingQueue<SicMessage> controlMessageQueue = new LinkedBlockingQueue<SicMessage>();

    private static final DisconnectMessage finalDisconnectMessage = new DisconnectMessage(true);
    private static final DisconnectMessage nonFinalDisconnectMessage = new DisconnectMessage(false);


    public SicProtocol(SicConnector connector, int imiRetryNumber) {
        this.connector = connector;
        this.imiRetryNumber = imiRetryNumber;
        this.shouldReverseWords = connector.isK3connection();
    }

    public void setUpdateIntervalMs(int updateIntervalMs) {
        this.updateIntervalMs = updateIntervalMs;
    }

    public int getUpdateIntervalMs() {
        return this.updateIntervalMs;
    }

    /**
     * A failed handshake is logged and rethrown unchecked, so the caller does not go on as
     * connected; an interrupt is kept on the thread.
     */
    @Override
    public void connect() {
        try {
            infoModelMessageQueue.clear();
            controlMessageQueue.clear();
            registerForMessages();
            determineImiParameters();
            imProtocol = InfoModelVersionMap.getProtocol2(infoModelInterfaceVersion);
            if (imProtocol == null) {
                throw new RuntimeException("IMI.v" + infoModelInterfaceVersion + " not supported");
            }
            send(InfoModelProtocol2.IM_SIGN_OUT, imProtocol.buildIMSignOut());
            infoModelVersion = findInfoModelVersion();
            infoModelMessageQueue.clear();
            int pid = 15; //Fake PID
            send(InfoModelProtocol2.IM_SIGN_IN, imProtocol.buildIMSignIn(infoModelVersion, pid, updateIntervalMs));
        } catch (SSLException e) {
            LOG.error("Problem with establishing SSL connection: {}", e.getMessage(), e);
            throw Throwables.propagate(e);
        } catch (IOException e) {
            LOG.error("Problem with send or receive message: {}", e.getMessage(), e);
            throw Throwables.propagate(e);
        } catch (InterruptedException e) {
            LOG.error("Current thread was interrupted. This may be a bug. " +
                    "Please consider reporting this to tool developers: {}",
                    e.getMessage(), e);
            Thread.currentThread().interrupt();
            throw Throwables.propagate(e);
        }
    }

    /**
     * Registers at SicDispatcher for the needed SIC messages and at ConnectionControl for disconnects.
     */
    private void registerForMessages() {
        listenTo(InfoModelProtocol2.IM_CHANGE_NOTIF,
                InfoModelProtocol2.IM_OPERATION_EXECUTED,
                InfoModelProtocol2.IM_VERSION_CONFLICT,
                InfoModelProtocol2.IM_EXECUTION_REQUEST,
                InfoModelProtocol2.IM_EXECUTOR_REGISTERED,
                AaConfigSvcRegGetRspMsg.ID);
        connector.getConnectionControl().addDisconnectListener(this);
    }

    private void listenTo(int... sicMessageIDs) {
        for (int id : sicMessageIDs) {
            connector.getSicDispatcher().addListener(id, this);
        }
    }

    /**
     * 1) sends SignOut message
     * 2) closes current connection and removes this listener from SicDispatcher
     * 3) puts finalDisconnectMessage to infoModelMessageQueue so that receive()
     * sees the connection as closed.
     */
    @Override
    public void disconnect() {
        sendSignOutQuietly();

        if (connector != null) {
            //Close current sic connection
            connector.disconnect();
            //Remove this listener from SicDispatcher
            connector.getSicDispatcher().removeListener(this);
            // and send disconnected to user.
            infoModelMessageQueue.add(finalDisconnectMessage);
        }
    }

    private void sendSignOutQuietly() {
        try {
            if (connector != null && imProtocol != null) { //check imProtocol, because it's needed to create SignOut
                connector.send(infoModelSicad, InfoModelProtocol2.IM_SIGN_OUT, imProtocol.buildIMSignOut(), shouldReverseWords);
            }
        } catch (IOException e) {
            LOG.warn("Failed to send sign out message", e);
        }
    }

    @Override
    public void send(Message msg) throws IOException {
        connector.send(infoModelSicad, msg.id, msg.payload, shouldReverseWords);
    }

    @Override
    public void send(int msgId, byte[] msgPayload) throws IOException {
        connector.send(infoModelSicad, msgId, msgPayload, shouldReverseWords);
    }

    @Override
    public void send(int receiver, int msgId, byte[] msgPayload) throws IOException {
        connector.send(receiver, msgId, msgPayload, shouldReverseWords);
    }

    @Override
    public void send(int sender, int receiver, int msgId, byte[] msgPayload) throws IOException {
        connector.send(sender, receiver, msgId, msgPayload, shouldReverseWords);
    }

    @Override
    public int getInfoModelInterfaceVersion() {
        return infoModelInterfaceVersion;
    }

    @Override
    public InfoModelProtocol2 getInfoModelProtocol() {
        return imProtocol;
    }

    @Override
    public int getInfoModelVersion() {
        return infoModelVersion;
    }

    /**
     * On each disconnection callback, finalDisconnectMessage/nonFinalDisconnectMessage is put to queue.
     */
    @Override
    public Message receive() throws IOException {
        SicMessage received;
        try {
            received = infoModelMessageQueue.take();
        } catch (InterruptedException e) {
            throw Throwables.propagate(e);
        }

        if (received == nonFinalDisconnectMessage) {
            throw new NonFinalConnectionClosedException("Connection broken. No message received.");
        } else if (received == finalDisconnectMessage) {
            throw new FinalConnectionClosedException("Connection successfully closed. No message received.");
        } else {
            Message decoded = new Message();
            decoded.id = received.getHeader().getMessageId();
            decoded.payload = received.getPayload().getDataAsByteArray();
            return decoded;
        }
    }

    /**
     * Method that determines what is IMI version and what is sicad
     * of InfoModel component.
     * How it works:
     * going from IMI.v3 up to IMI.v10 and starting over,
     * this method sends AaConfigLookupService to check whether InfoModel service
     * can be found on given IMI version. If yes - fine, else continue.
     *
     * @throws IOException          when message was not sent
     * @throws InterruptedException when current thread has been interrupted
     */
    private synchronized void determineImiParameters() throws IOException, InterruptedException {
        LOG.info("Trying to find InfoModel Interface version...");
        int retry = imiRetryNumber;
        infoModelInterfaceVersion = MIN_IMI_VER - 1;

        do {
            infoModelInterfaceVersion++;
            if (infoModelInterfaceVersion > MAX_IMI_VER) {
                infoModelInterfaceVersion = MIN_IMI_VER;
            }

            LOG.info("Trying IMI.v{}", infoModelInterfaceVersion);
            controlMessageQueue.clear();
            connector.send(DefinedMessages.AACONFIG_SVC_CCS_CPID,
                    new AaConfigLookupService("InfoModel", infoModelInterfaceVersion, AaConfigLookupService.AACONFIG_SVC_REG_MINOR_VERSION_WILDCARD, 2, shouldReverseWords));
            // An unanswered lookup counts as no InfoModel on this version.
            SicMessage answer = controlMessageQueue.poll(MAX_WAIT_FOR_LOOKUP_IN_SECONDS, TimeUnit.SECONDS);
            ISerializable resp = answer == null ? null : answer.getPayload();
            LOG.info("Getting InfoModel Sicad... Received message {}", resp == null ? null : resp.getClass());

            if (resp instanceof AaConfigSvcRegGetRspMsg) {
                AaConfigSvcRegGetRspMsg response = (AaConfigSvcRegGetRspMsg) resp;
                if (response.num_services > 0) {
                    // we found InfoModel on given IMI version
                    infoModelSicad = response.sicad;
                    infoModelInterfaceVersion = response.major_version;

                    LOG.info("Infomodel interface is IMI.v{}", infoModelInterfaceVersion);
                    LOG.info("Infomodel service sicad is {}", Integer.toHexString(infoModelSicad));

                    return;
                } else {
                    LOG.info("No infomodel found");
                }
            }
            if (infoModelInterfaceVersion == MAX_IMI_VER) {
                // All versions tried, wait before the next round
                Thread.sleep(1000);
                retry--;
            }
        } while (retry > 0);

        throw new RuntimeException("Cannot determine InfoModel Interface parameters.");
    }

    public int getIMGatewaySicAddress() {
        return connector.getIMGatewaySicAddress();
    }

    /**
     * Signs in with an invalid IM version and reads the IM version
     * from the version conflict response.
     *
     * @throws java.io.IOException when no proper response is received
     */
    private int findInfoModelVersion() throws IOException {
        LOG.info("Trying to find InfoModel version...");
        int invalidImVersion = -1;
        int myDummyPid = 15;
        send(InfoModelProtocol2.IM_SIGN_IN, imProtocol.buildIMSignIn(invalidImVersion, myDummyPid, updateIntervalMs));
        int MAX_GARBAGE_MSG_RECEIVED = 20;
        int MAX_WAIT_FOR_MESSAGE_IN_SECONDS = 30;
        int receivedMsgCount = 0;
        ISerializable resp;
        do {
            SicMessage sicMessage;
            try {
                sicMessage = controlMessageQueue.poll(MAX_WAIT_FOR_MESSAGE_IN_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw Throwables.propagate(e);
            }

            if (sicMessage == null) {
                LOG.error("Timeout on receiving message while determining IM version.");
                throw new IOException("Cannot determine IM version.");
            }

            resp = sicMessage.getPayload();
            LOG.info("Received something");
            receivedMsgCount++;
        }
        while (!((resp instanceof InfoModelInterfaceMessage) || (receivedMsgCount >= MAX_GARBAGE_MSG_RECEIVED)));

        if (!(resp instanceof InfoModelInterfaceMessage)) {
            LOG.info("No proper response received. Cannot determine IM version.");
            throw new IOException("Cannot determine IM version.");
        }

        send(InfoModelProtocol2.IM_SIGN_OUT, imProtocol.buildIMSignOut());
        LOG.info("Retrieving IM version from received data");

        int imVersion = imProtocol.decodeVersionConflict(resp.getDataAsByteArray());
        LOG.info("InfoModel version: IM.v{}", imVersion);
        return imVersion;
    }

    @Override
    public void messageReceived(SicMessage message) {
        switch (message.getHeader().id) {
            case AaConfigSvcRegGetRspMsg.ID:
            case InfoModelProtocol2.IM_VERSION_CONFLICT:
                controlMessageQueue.add(message);
                break;

            case InfoModelProtocol2.IM_CHANGE_NOTIF:
            case InfoModelProtocol2.IM_OPERATION_EXECUTED:
            case InfoModelProtocol2.IM_EXECUTOR_REGISTERED:
            case InfoModelProtocol2.IM_EXECUTION_REQUEST:
                infoModelMessageQueue.add(message);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleNonFinalDisconnect() {
        /**
         * Disconnection message is put to queue to be handled in receive() in separate thread
         */
        infoModelMessageQueue.add(nonFinalDisconnectMessage);
    }

    public SicConnector getConnector() {
        return connector;
    }

    private static class DisconnectMessage extends SicMessage {
        private boolean finalDisconnect;

        public DisconnectMessage(boolean isFinal) {
            super(null, null);
            this.finalDisconnect = isFinal;
        }

        public boolean isFinal() {
            return finalDisconnect;
        }
    }

    public SicConnector getSicConnector() {
        return connector;
    }
}
