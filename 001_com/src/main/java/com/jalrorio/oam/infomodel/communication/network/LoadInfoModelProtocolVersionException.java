package com.jalrorio.oam.infomodel.communication.network;

/**
 * Checked, so callers must catch or declare it. The constructors mirror those of Exception.
 */
public class LoadInfoModelProtocolVersionException extends Exception {

    /**
     * Creates a new instance of
     * <code>LoadInfoModelProtocolVersionException</code> without detail
     * message.
     */
    public LoadInfoModelProtocolVersionException() {
    }

    /**
     * Constructs an instance of
     * <code>LoadInfoModelProtocolVersionException</code> with the specified
     * detail message.
     *
     * @param msg the detail message.
     */
    public LoadInfoModelProtocolVersionException(String msg) {
        super(msg);
    }

    public LoadInfoModelProtocolVersionException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public LoadInfoModelProtocolVersionException(Throwable cause) {
        super(cause);
    }
}
