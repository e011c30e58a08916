/*
 * isReadOnly compares the type with "unmodifiable", case sensitive.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public abstract class Modification {

  public abstract String getType();

  public boolean isReadOnly() {
    return getType().equals("unmodifiable");
  }
}
