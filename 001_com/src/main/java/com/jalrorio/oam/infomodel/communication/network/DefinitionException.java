package com.jalrorio.oam.infomodel.communication.network;

/**
 * Object definitions could not be loaded.
 */
public class DefinitionException extends Exception {

    public DefinitionException(String msg) {
        super(msg);
    }

    public DefinitionException(Throwable cause) {
        super(cause);
    }
}
