/*
 * Pairs an integer value with its text label.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface Special {
  Integer getValue();

  String getText();
}
