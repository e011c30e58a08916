/*
 * Wraps one connection event and a listener handler as a Runnable, so the notification can run on
 * another thread. run logs any exception instead of letting it end that thread.
 */
package com.jalrorio.oam.infomodel.communication.network;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class allows notifying of connection status listeners in separate
 * threads.
 */
public class ConnectionStatusNotificator implements Runnable {

    private static final Logger LOG = LoggerFactory.
            getLogger(ConnectionStatusNotificator.class);
    private ConnectionEvent event;
    private ConnectionListenersHandler handler;

    public ConnectionStatusNotificator(ConnectionEvent event,
            ConnectionListenersHandler handler) {
        this.event = event;
        this.handler = handler;
    }

    public void run() {
        try {
            // A listener that throws stops the loop, so the listeners after it miss this event.
            handler.notify(event);
        } catch (Exception ex) {
            LOG.info("Connection status - critical section Exception");
            LOG.error(ex.getMessage(), ex);
        }
    }
}
