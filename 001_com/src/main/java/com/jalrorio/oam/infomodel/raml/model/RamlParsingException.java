/*
 * Checked exception from RamlFactory.createModel when a stream cannot become a Raml model; takes a
 * message, a cause, or both.
 */
package com.jalrorio.oam.infomodel.raml.model;

public class RamlParsingException extends Exception {

    public RamlParsingException(String message) {
        super(message);
    }

    public RamlParsingException(String message, Throwable cause) {
        super(message, cause);
    }

    public RamlParsingException(Throwable cause) {
        super(cause);
    }
}
