package com.jalrorio.oam.infomodel.communication.network.sic;

/**
 * Thrown from
 * {@link com.jalrorio.oam.infomodel.communication.network.ConnectionProtocol#receive()}
 * when the connection has been closed by a final disconnect.
 */
public class FinalConnectionClosedException extends ConnectionClosedException {

    public FinalConnectionClosedException(String msg) {
        super(msg);
    }

    public FinalConnectionClosedException(String msg, Throwable e) {
        super(msg, e);
    }

    @Override
    public boolean isFinalDisconnect() {
        return true;
    }
}
