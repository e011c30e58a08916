package com.jalrorio.oam.infomodel.communication.network.sic;

/**
 * Thrown from
 * {@link com.jalrorio.oam.infomodel.communication.network.ConnectionProtocol#receive()}
 * when the connection has been broken, i.e. a non-final disconnect happened.
 */
public class NonFinalConnectionClosedException extends ConnectionClosedException {

    public NonFinalConnectionClosedException(String msg) {
        super(msg);
    }

    public NonFinalConnectionClosedException(String msg, Throwable e) {
        super(msg, e);
    }

    @Override
    public boolean isFinalDisconnect() {
        return false;
    }
}
