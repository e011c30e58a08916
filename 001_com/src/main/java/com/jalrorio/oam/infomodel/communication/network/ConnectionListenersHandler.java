package com.jalrorio.oam.infomodel.communication.network;

import java.util.HashSet;
import java.util.Set;

/**
 * This class handles all listeners for connection status changing.
 */
public class ConnectionListenersHandler {

    /**
     * A HashSet, so a listener registered twice is kept once and notified once. Notification order
     * is not defined.
     */
    private Set<ConnectionStatusListener> listeners;

    public ConnectionListenersHandler() {
        listeners = new HashSet<ConnectionStatusListener>();
    }

    /**
     * Registers connection listener for launching of onConnectionStatusChanged
     * method.
     * 
     * @param listener The connection status listener.
     */
    public void register(ConnectionStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Stops calling onConnectionStatusChanged on passes listener.
     * 
     * @param listener The connection status listener.
     */
    public void unregister(ConnectionStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Launches onConnectionStatusChanged method for all registered listeners.
     * 
     * @param event The connection status event.
     */
    public void notify(ConnectionEvent event) {
        // An exception thrown by one listener ends the loop, so the listeners after it are not
        // notified.
        for (ConnectionStatusListener listener : listeners) {
            listener.onConnectionStatusChanged(event);
        }
    }

}
