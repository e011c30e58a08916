/*
 * Watches a SIC connection with echo pings. startPing sends an echo and arms a 0.5 s timeout. An
 * echo reply arriving through messageReceived resets the failure count and schedules the next ping
 * 5 s later, while each timeout counts a failure and pings again at once. After
 * maxConnectionAttempts consecutive failures it disconnects the connector and tells the non-final
 * disconnect listeners. The timer and failCount are guarded by this object's monitor, and the
 * listener list by its own lock.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.communication.network.sic.SicConnector;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.NonFinalDisconnectListener;
import com.jalrorio.oam.infomodel.communication.network.sic.dispatcher.SicMessageListener;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.AaSysComEcho;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.DefinedMessages;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionControl implements SicMessageListener {

    private static final Logger LOG = LoggerFactory.
            getLogger(ConnectionControl.class);
    /**
     * With this default, six unanswered echoes in a row, about 3 s of timeouts, end the
     * connection.
     */
    static final int DEFAULT_MAX_CONNECTION_ATTEMPTS = 6;
    private Timer timer;
    private static final int PING_DELAY = 5 * 1000; // 5s
    private static final int PING_TIMEOUT = 500; // 0.5s
    private int failCount;
    private int maxConnectionAttempts;
    private SicConnector sicConnector;
    private final LinkedList<NonFinalDisconnectListener> disconnectListeners =
            Lists.newLinkedList();

    public ConnectionControl(int maxConnectionAttempts,
            SicConnector sicConnector) {
        failCount = 0;
        this.maxConnectionAttempts = maxConnectionAttempts;
        this.sicConnector = sicConnector;
    }

    public ConnectionControl(SicConnector sicConnector) {
        this(DEFAULT_MAX_CONNECTION_ATTEMPTS, sicConnector);
    }

    /**
     * The old timer is cancelled before a new one is armed, so only one timeout or next-ping task
     * is pending. The timeout is scheduled before sending, so a send that throws IOException still
     * counts as a failure when the timeout fires.
     */
    public synchronized void startPing() {
        try {
            ISerializable msg = new AaSysComEcho();
            cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    connectionFailed();
                }
            }, PING_TIMEOUT);
            sicConnector.send(DefinedMessages.AASYSCOM_ECHO_CPID, msg);
        } catch (IOException e) {
            LOG.warn("Failed to send echo message", e);
        }
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Called from receivedPing, which already holds the monitor and has cancelled the previous
     * timer.
     */
    private void scheduleNextPing() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startPing();
            }
        }, PING_DELAY);
    }

    @VisibleForTesting
    synchronized void connectionFailed() {
        LOG.info("Ping failed");
        // Only receivedPing resets this count, so the failures must be consecutive to reach the
        // limit.
        failCount++;

        if (failCount >= maxConnectionAttempts) {
            // limit failed ping requests
            try {
                LOG.warn("Reached unresponded pings limit");
                sicConnector.disconnect();
                notifyNonFinalDisconnect();
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
            }
        } else {
            startPing();
        }
    }

    public synchronized void receivedPing() {
        failCount = 0;
        LOG.info("Ping OK");
        timer.cancel();
        scheduleNextPing();
    }

    @Override
    public void messageReceived(SicMessage message) {
        // Any message other than an echo is ignored here.
        if (message.getHeader().id == AaSysComEcho.ID) {
            receivedPing();
        }
    }

    public void addDisconnectListener(NonFinalDisconnectListener listener) {
        synchronized (disconnectListeners) {
            disconnectListeners.add(listener);
        }
    }

    /**
     * Removes disconnect listener.
     * 
     * @param listener message listener which should be removed.
     * @return true if listener was removed.
     */
    public boolean removeDisconnectListener(NonFinalDisconnectListener listener) {
        synchronized (disconnectListeners) {
            return disconnectListeners.remove(listener);
        }
    }

    /**
     * Listeners run while the list lock is held. A listener that adds or removes a listener during
     * this call changes the list mid-iteration, and the iterator then throws
     * ConcurrentModificationException, which connectionFailed logs.
     */
    private void notifyNonFinalDisconnect() {
        synchronized (disconnectListeners) {
            for (NonFinalDisconnectListener listener : disconnectListeners) {
                listener.handleNonFinalDisconnect();
            }
        }
    }
}
