/*
 * Checked exception for target description parsing failures, built with a message and a cause.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.model;

public class TargetBdParsingException extends Exception{

    public TargetBdParsingException(String message, Throwable cause){
        super(message, cause);
    }

}
