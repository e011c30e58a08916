package com.jalrorio.oam.infomodel.communication.network;

/**
 * Interface which should be implemented by every listener of connection status.
 */
public interface ConnectionStatusListener {

    /**
     * The method which is launched every time when connection status is
     * changed.
     * 
     * @param event The connection status event.
     * @see ConnectionEvent
     */
    void onConnectionStatusChanged(ConnectionEvent event);
}
