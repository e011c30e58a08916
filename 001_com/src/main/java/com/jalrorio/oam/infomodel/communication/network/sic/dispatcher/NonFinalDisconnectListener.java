package com.jalrorio.oam.infomodel.communication.network.sic.dispatcher;

/**
 * Listener notified about disconnects that are not necessarily final;
 * the stack still has to discover an actual error condition itself.
 */
public interface NonFinalDisconnectListener {

    void handleNonFinalDisconnect();
}
