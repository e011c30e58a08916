/*
 * Callback that SicDispatcher runs for each message with its registered id.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.dispatcher;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;

public interface SicMessageListener {
    void messageReceived(SicMessage message);
}
