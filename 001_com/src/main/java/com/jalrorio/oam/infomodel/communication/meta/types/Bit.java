/*
 * Read-only view of one bit: its number, default, text and fixed flag.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface Bit {
  Integer getNumber();

  Integer getDefaultValue();

  String getText();

  Boolean getFixed();
}
