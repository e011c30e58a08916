/*
 * An enumeration entry whose string form is its text, or its integer value such as "3" when the
 * text is null.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public abstract class Enumeration {

  public abstract Integer getValue();

  public abstract String getText();

  @Override
  public String toString() {
    if (getText() != null) {
      return getText();
    } else {
      return String.valueOf(getValue());
    }
  }
}
