package com.jalrorio.oam.infomodel.communication.network.sic;

import java.io.IOException;

/**
 * Extension of IOException for situations, when connection has been closed.
 */
public abstract class ConnectionClosedException extends IOException {

    public ConnectionClosedException(String msg) {
        super(msg);
    }

    public ConnectionClosedException(String msg, Throwable e) {
        super(msg, e);
    }

    /**
     * Tells whether the connection was closed by a final disconnect
     * or broken by a non-final one.
     */
    public abstract boolean isFinalDisconnect();
}
