/*
 * Inclusive minimum and maximum with a step, all as Double values.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface Range {
  Double getMinIncl();

  Double getMaxIncl();

  Double getStep();
}
