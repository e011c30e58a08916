/*
 * Checked exception for failures while building a meta model, with an optional cause.
 */
package com.jalrorio.oam.infomodel.communication.meta.model;

public class MetaParsingException extends Exception {

  public MetaParsingException(String message) {
    super(message);
  }

  public MetaParsingException(String message, Throwable cause) {
    super(message, cause);
  }
}
