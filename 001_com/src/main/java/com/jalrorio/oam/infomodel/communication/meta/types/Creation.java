/*
 * Exposes the creation priority string that Parameter uses to classify how a value is created.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface Creation {
  String getPriority();
}
